package im.zego.zegoexpress.entity;

/** Request configuration for a song or accompaniment. */
public class ZegoCopyrightedMusicRequestConfig {
}
