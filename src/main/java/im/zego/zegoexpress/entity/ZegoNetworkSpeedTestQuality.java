package im.zego.zegoexpress.entity;

/** The quality measured by a network speed test. */
public class ZegoNetworkSpeedTestQuality {
}
