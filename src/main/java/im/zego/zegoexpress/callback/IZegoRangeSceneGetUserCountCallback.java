/*
 * Callback that hands back the error code and the user count as an int.
 */
package im.zego.zegoexpress.callback;

/** Result of a range-scene user count request. */
public interface IZegoRangeSceneGetUserCountCallback {
    void onGetUserCountCallback(int errorCode, int count);
}
