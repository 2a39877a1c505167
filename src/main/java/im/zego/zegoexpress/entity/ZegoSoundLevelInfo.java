package im.zego.zegoexpress.entity;

/** A sound level reading. */
public class ZegoSoundLevelInfo {
}
