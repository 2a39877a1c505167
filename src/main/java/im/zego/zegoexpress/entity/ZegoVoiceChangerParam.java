/*
 * Holds only pitch, a float that starts at 0.0.
 */
package im.zego.zegoexpress.entity;

/** Voice changer parameter. */
public class ZegoVoiceChangerParam {
    public float pitch;
}
