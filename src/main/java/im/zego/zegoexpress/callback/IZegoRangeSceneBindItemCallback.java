/*
 * Callback that pairs the error code with the long ID of the bound item.
 */
package im.zego.zegoexpress.callback;

/** Result of binding a range-scene item. */
public interface IZegoRangeSceneBindItemCallback {
    void onBindItemCallback(int errorCode, long itemID);
}
