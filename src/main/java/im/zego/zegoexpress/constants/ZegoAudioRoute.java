/*
 * Audio output routes, declared without int codes, so their identity rests on name and ordinal.
 */
package im.zego.zegoexpress.constants;

public enum ZegoAudioRoute {
    SPEAKER,
    HEADPHONE,
    BLUETOOTH,
    RECEIVER,
    EXTERNAL_USB;
}
