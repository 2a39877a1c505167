package im.zego.zegoexpress.entity;

/** Configuration for getting lyrics. */
public class ZegoCopyrightedMusicGetLyricConfig {
}
