/*
 * Callback that returns the error code and the long ID of the destroyed item.
 */
package im.zego.zegoexpress.callback;

/** Result of destroying a range-scene item. */
public interface IZegoRangeSceneDestroyItemCallback {
    void onDestroyItemCallback(int errorCode, long itemID);
}
