package im.zego.zegoexpress.entity;

/** Configuration for querying the cache. */
public class ZegoCopyrightedMusicQueryCacheConfig {
}
