/*
 * Single-method interface that receives only the error code of a custom command send.
 */
package im.zego.zegoexpress.callback;

/** Result of sending a custom command. */
public interface IZegoIMSendCustomCommandCallback {
    void onIMSendCustomCommandResult(int errorCode);
}
