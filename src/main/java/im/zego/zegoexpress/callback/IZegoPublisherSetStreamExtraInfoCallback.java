/*
 * Callback that carries only the error code of a stream extra-info update.
 */
package im.zego.zegoexpress.callback;

/** Result of setting the extra info of a published stream. */
public interface IZegoPublisherSetStreamExtraInfoCallback {
    void onPublisherSetStreamExtraInfoResult(int errorCode);
}
