/*
 * Single-method interface that receives the error code once loadResource finishes.
 */
package im.zego.zegoexpress.callback;

/** Result of an audio effect player loadResource. */
public interface IZegoAudioEffectPlayerLoadResourceCallback {
    void onLoadResourceCallback(int errorCode);
}
