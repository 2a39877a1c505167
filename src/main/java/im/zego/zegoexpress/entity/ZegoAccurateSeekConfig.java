/*
 * Holds a single long timeout used for accurate seeking.
 */
package im.zego.zegoexpress.entity;

/** Accurate seek configuration of a media player. */
public class ZegoAccurateSeekConfig {
    public long timeout;
}
