/*
 * Device exception kinds without int codes; their order sets their ordinals.
 */
package im.zego.zegoexpress.constants;

public enum ZegoDeviceExceptionType {
    UNKNOWN,
    GENERIC,
    INVALID_ID,
    PERMISSION_NOT_GRANTED,
    ZERO_CAPTURE_FPS,
    DEVICE_OCCUPIED,
    DEVICE_UNPLUGGED;
}
