/*
 * Passed whole to getNetWorkResourceCache in ZegoMediaPlayerJniAPI; time and size start at 0.
 */
package im.zego.zegoexpress.entity;

/** Network resource cache state of a media player, filled in by native code. */
public class ZegoNetWorkResourceCache {
    public int time;
    public int size;
}
