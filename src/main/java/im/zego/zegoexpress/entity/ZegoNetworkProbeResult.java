package im.zego.zegoexpress.entity;

/** The result of a network probe. */
public class ZegoNetworkProbeResult {
}
