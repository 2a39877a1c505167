/*
 * Callback that reports only the error code of a transparent message send.
 */
package im.zego.zegoexpress.callback;

/** Result of sending a room transparent message. */
public interface IZegoRoomSendTransparentMessageCallback {
    void onRoomSendTransparentMessageResult(int errorCode);
}
