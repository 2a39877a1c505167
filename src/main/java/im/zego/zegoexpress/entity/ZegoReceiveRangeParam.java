package im.zego.zegoexpress.entity;

/** Receive range of a range-scene stream. */
public class ZegoReceiveRangeParam {
}
