package im.zego.zegoexpress.entity;

/** The quality of a published stream. */
public class ZegoPublishStreamQuality {
}
