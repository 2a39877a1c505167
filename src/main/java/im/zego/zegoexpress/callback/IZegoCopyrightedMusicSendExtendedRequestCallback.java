/*
 * Single-method interface that receives an error code, the command it answers and the result text.
 */
package im.zego.zegoexpress.callback;

/** Result callback of ZegoCopyrightedMusic.sendExtendedRequest. */
public interface IZegoCopyrightedMusicSendExtendedRequestCallback {
    void onSendExtendedRequestCallback(int errorCode, String command, String result);
}
