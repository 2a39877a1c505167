/*
 * Four ints, all 0 until set; this class fixes no units for them.
 */
package im.zego.zegoexpress.entity;

/** Traffic-control values for encoded custom video capture. */
public class ZegoTrafficControlInfo {
    public int width;
    public int height;
    public int bitrate;
    public int fps;
}
