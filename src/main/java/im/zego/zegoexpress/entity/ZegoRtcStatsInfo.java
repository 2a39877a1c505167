package im.zego.zegoexpress.entity;

/** Real-time communication statistics. */
public class ZegoRtcStatsInfo {
}
