/*
 * Callback that reports just the error code of a scene logout.
 */
package im.zego.zegoexpress.callback;

/** Result of a range-scene logout. */
public interface IZegoRangeSceneLogoutSceneCallback {
    void onLogoutSceneCallback(int errorCode);
}
