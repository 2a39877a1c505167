/*
 * Single-method interface that receives the error code once seekTo finishes.
 */
package im.zego.zegoexpress.callback;

/** Result of an audio effect player seekTo. */
public interface IZegoAudioEffectPlayerSeekToCallback {
    void onSeekToCallback(int errorCode);
}
