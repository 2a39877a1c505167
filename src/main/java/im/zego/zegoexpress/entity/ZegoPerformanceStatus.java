package im.zego.zegoexpress.entity;

/** The engine's performance status. */
public class ZegoPerformanceStatus {
}
