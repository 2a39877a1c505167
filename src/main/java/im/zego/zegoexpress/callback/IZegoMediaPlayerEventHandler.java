/*
 * Base class for the events of one ZegoMediaPlayer. Every hook receives the player instance, so
 * one handler can serve several players. All bodies are empty, so a subclass overrides only what
 * it needs. The hooks cover state with an error code, network and first-frame events, progress,
 * video size, SEI bytes, sound level, spectrum and local caching.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.constants.ZegoMediaPlayerFirstFrameEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerNetworkEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

/** Event handler of a ZegoMediaPlayer instance. */
public abstract class IZegoMediaPlayerEventHandler {
    public void onMediaPlayerStateUpdate(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerState state, int errorCode) {
    }

    public void onMediaPlayerNetworkEvent(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerNetworkEvent networkEvent) {
    }

    /**
     * Playing progress and rendering progress are reported separately, both as long millisecond
     * positions.
     */
    public void onMediaPlayerPlayingProgress(ZegoMediaPlayer mediaPlayer, long millisecond) {
    }

    public void onMediaPlayerRenderingProgress(ZegoMediaPlayer mediaPlayer, long millisecond) {
    }

    public void onMediaPlayerVideoSizeChanged(ZegoMediaPlayer mediaPlayer, int width, int height) {
    }

    public void onMediaPlayerRecvSEI(ZegoMediaPlayer mediaPlayer, byte[] data) {
    }

    public void onMediaPlayerSoundLevelUpdate(ZegoMediaPlayer mediaPlayer, float soundLevel) {
    }

    /**
     * The spectrum arrives as a float array; its length is not checked here.
     */
    public void onMediaPlayerFrequencySpectrumUpdate(ZegoMediaPlayer mediaPlayer, float[] spectrumList) {
    }

    public void onMediaPlayerFirstFrameEvent(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerFirstFrameEvent event) {
    }

    /**
     * The cache state is a plain int rather than an enum, passed with the resource and the cached
     * file path.
     */
    public void onMediaPlayerLocalCache(ZegoMediaPlayer mediaPlayer, int state, String resource, String cachedFile) {
    }
}
