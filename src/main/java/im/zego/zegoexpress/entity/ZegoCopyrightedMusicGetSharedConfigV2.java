package im.zego.zegoexpress.entity;

/** Configuration for getting a shared resource, carrying its type. */
public class ZegoCopyrightedMusicGetSharedConfigV2 {
}
