/*
 * Single-method interface that receives an error code and the sent broadcast message's long ID.
 */
package im.zego.zegoexpress.callback;

/** Result of sending a broadcast message. */
public interface IZegoIMSendBroadcastMessageCallback {
    void onIMSendBroadcastMessageResult(int errorCode, long messageID);
}
