package im.zego.zegoexpress.entity;

/** The quality of a played stream. */
public class ZegoPlayStreamQuality {
}
