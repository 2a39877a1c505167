/*
 * Local device states, declared without int codes.
 */
package im.zego.zegoexpress.constants;

public enum ZegoDeviceState {
    CLOSED,
    OPENED,
    NO_PERMISSION;
}
