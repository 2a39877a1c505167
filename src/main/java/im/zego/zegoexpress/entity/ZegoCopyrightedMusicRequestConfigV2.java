package im.zego.zegoexpress.entity;

/** Request configuration for a resource, carrying its type. */
public class ZegoCopyrightedMusicRequestConfigV2 {
}
