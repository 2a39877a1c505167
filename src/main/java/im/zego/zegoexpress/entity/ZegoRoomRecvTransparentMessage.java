/*
 * Pairs the raw message bytes with the sending ZegoUser; both fields start null.
 */
package im.zego.zegoexpress.entity;

/** A transparent message received in a room. */
public class ZegoRoomRecvTransparentMessage {
    public byte[] content;
    public ZegoUser sendUser;
}
