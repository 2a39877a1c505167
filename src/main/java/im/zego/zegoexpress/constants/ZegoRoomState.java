/*
 * Room connection states, declared without codes.
 */
package im.zego.zegoexpress.constants;

public enum ZegoRoomState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED;
}
