/*
 * Callback that returns the error code and the long ID of the created item.
 */
package im.zego.zegoexpress.callback;

/** Result of creating a range-scene item. */
public interface IZegoRangeSceneCreateItemCallback {
    void onCreateItemCallback(int errorCode, long itemID);
}
