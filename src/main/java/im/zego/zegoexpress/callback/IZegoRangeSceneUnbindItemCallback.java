/*
 * Callback that returns the error code and the long ID of the unbound item.
 */
package im.zego.zegoexpress.callback;

/** Result of unbinding a range-scene item. */
public interface IZegoRangeSceneUnbindItemCallback {
    void onUnbindItemCallback(int errorCode, long itemID);
}
