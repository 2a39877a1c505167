/*
 * Single-method callback handed the error code once a seek completes.
 */
package im.zego.zegoexpress.callback;

/** Result callback of ZegoMediaPlayer.seekTo. */
public interface IZegoMediaPlayerSeekToCallback {
    void onSeekToTimeCallback(int errorCode);
}
