/*
 * Callback that returns the error code and the ID of the item whose status changed.
 */
package im.zego.zegoexpress.callback;

/** Result of updating a range-scene item's status. */
public interface IZegoRangeSceneUpdateItemStatusCallback {
    void onUpdateItemStatusCallback(int errorCode, long itemID);
}
