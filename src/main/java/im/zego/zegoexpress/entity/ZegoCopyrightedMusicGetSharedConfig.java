package im.zego.zegoexpress.entity;

/** Configuration for getting a shared resource. */
public class ZegoCopyrightedMusicGetSharedConfig {
}
