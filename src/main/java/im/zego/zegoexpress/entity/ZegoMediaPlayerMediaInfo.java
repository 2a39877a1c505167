/*
 * Holds the plain int width, height and frame rate of the loaded media.
 */
package im.zego.zegoexpress.entity;

/** Information on the loaded media, filled in by native code. */
public class ZegoMediaPlayerMediaInfo {
    public int width;
    public int height;
    public int frameRate;
}
