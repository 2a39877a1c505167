package im.zego.zegoexpress.entity;

/** Configuration for initialising copyrighted music. */
public class ZegoCopyrightedMusicConfig {
}
