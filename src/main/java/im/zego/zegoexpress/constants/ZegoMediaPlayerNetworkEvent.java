/*
 * Begin and end markers for media player buffering, declared without codes.
 */
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerNetworkEvent {
    BUFFER_BEGIN,
    BUFFER_ENDED;
}
