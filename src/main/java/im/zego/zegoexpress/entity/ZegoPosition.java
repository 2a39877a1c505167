package im.zego.zegoexpress.entity;

/** A position in a range scene. */
public class ZegoPosition {
}
