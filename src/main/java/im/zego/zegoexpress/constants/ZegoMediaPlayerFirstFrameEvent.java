/*
 * First-frame events for audio and video rendering, declared without int codes.
 */
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerFirstFrameEvent {
    AUDIO_RENDERED,
    VIDEO_RENDERED;
}
