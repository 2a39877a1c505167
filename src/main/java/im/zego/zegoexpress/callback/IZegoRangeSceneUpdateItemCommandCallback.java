/*
 * Callback that returns the error code and the ID of the item whose command changed.
 */
package im.zego.zegoexpress.callback;

/** Result of updating a range-scene item's command. */
public interface IZegoRangeSceneUpdateItemCommandCallback {
    void onUpdateItemCommandCallback(int errorCode, long itemID);
}
