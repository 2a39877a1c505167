/*
 * Callback that reports only the error code of a log upload.
 */
package im.zego.zegoexpress.callback;

/** Result of uploading the log. */
public interface IZegoUploadLogResultCallback {
    void onUploadLogResult(int errorCode);
}
