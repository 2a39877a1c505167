/*
 * Callback that reports just the error code of sending a custom command.
 */
package im.zego.zegoexpress.callback;

/** Result of sending a range-scene custom command. */
public interface IZegoRangeSceneSendCustomCommandCallback {
    void onSendCustomCommandCallback(int errorCode);
}
