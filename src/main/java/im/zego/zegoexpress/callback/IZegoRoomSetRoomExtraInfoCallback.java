/*
 * Callback that reports only the error code of a room extra-info update.
 */
package im.zego.zegoexpress.callback;

/** Result of setting room extra info. */
public interface IZegoRoomSetRoomExtraInfoCallback {
    void onRoomSetRoomExtraInfoResult(int errorCode);
}
