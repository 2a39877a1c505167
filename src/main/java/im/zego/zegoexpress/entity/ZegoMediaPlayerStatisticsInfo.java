/*
 * Passed whole to getPlaybackStatisticsJni in ZegoMediaPlayerJniAPI; both rates start at 0.0.
 */
package im.zego.zegoexpress.entity;

/** Playback statistics of a media player, filled in by native code. */
public class ZegoMediaPlayerStatisticsInfo {
    public double videoFps;
    public double audioFps;
}
