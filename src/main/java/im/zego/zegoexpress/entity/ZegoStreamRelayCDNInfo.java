package im.zego.zegoexpress.entity;

/** The relay state of a stream on a CDN. */
public class ZegoStreamRelayCDNInfo {
}
