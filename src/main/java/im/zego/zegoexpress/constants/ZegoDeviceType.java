/*
 * Device kinds, declared without int codes; UNKNOWN is first.
 */
package im.zego.zegoexpress.constants;

public enum ZegoDeviceType {
    UNKNOWN,
    CAMERA,
    MICROPHONE,
    SPEAKER,
    AUDIO_DEVICE;
}
