/*
 * Callback that reports only the error code of a sequential-data send.
 */
package im.zego.zegoexpress.callback;

/** Result of sending real-time sequential data. */
public interface IZegoRealTimeSequentialDataSentCallback {
    void onRealTimeSequentialDataSent(int errorCode);
}
