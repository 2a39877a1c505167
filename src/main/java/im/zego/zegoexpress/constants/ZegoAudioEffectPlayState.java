/*
 * Audio effect play states; the constants carry no explicit int code, so reordering them changes
 * their ordinals.
 */
package im.zego.zegoexpress.constants;

public enum ZegoAudioEffectPlayState {
    NO_PLAY,
    PLAYING,
    PAUSING,
    PLAY_ENDED;
}
