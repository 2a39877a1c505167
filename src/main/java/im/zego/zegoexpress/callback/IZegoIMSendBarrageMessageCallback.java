/*
 * Single-method interface that receives an error code and the sent barrage message's String ID.
 */
package im.zego.zegoexpress.callback;

/** Result of sending a barrage message. */
public interface IZegoIMSendBarrageMessageCallback {
    void onIMSendBarrageMessageResult(int errorCode, String messageID);
}
