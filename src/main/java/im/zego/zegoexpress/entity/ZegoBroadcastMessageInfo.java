package im.zego.zegoexpress.entity;

/** A received broadcast message. */
public class ZegoBroadcastMessageInfo {
}
