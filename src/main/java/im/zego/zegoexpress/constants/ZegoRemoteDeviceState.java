/*
 * Remote device states, declared without int codes.
 */
package im.zego.zegoexpress.constants;

public enum ZegoRemoteDeviceState {
    OPEN,
    GENERIC_ERROR,
    NO_AUTHORIZATION,
    IN_USE_BY_OTHER,
    UNPLUGGED,
    DISABLE,
    MUTE,
    INTERRUPTION;
}
