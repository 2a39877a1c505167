package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetLyricConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfigV2;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicQueryCacheConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicQueryCacheConfigV2;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfigV2;

/** Native entry points of copyrighted music. Request natives return the key their answer uses. */
public class ZegoCopyrightedMusicJniAPI {
    public static native int createCopyrightedMusicJni();

    /**
     * Returns an int, unlike the void destroy natives of the media player, audio effect player and
     * AI voice changer.
     */
    public static native int destroyCopyrightedMusicJni(int idx);

    /**
     * Takes the config object whole; no instance index is passed here or in any call below.
     */
    public static native int initCopyrightedMusic(ZegoCopyrightedMusicConfig config);

    /**
     * The cache size comes back as a long, while clearCache below returns nothing.
     */
    public static native long getCacheSize();

    public static native void clearCache();

    public static native int sendExtendedRequest(String command, String params);

    /**
     * Three overloads: by resourceID, by resourceID with a vendorID, or by a config object. Adding
     * or changing one needs a native bound to the new parameter types.
     */
    public static native int getLrcLyric(String resourceID);

    public static native int getLrcLyric(String resourceID, int vendorID);

    public static native int getLrcLyric(ZegoCopyrightedMusicGetLyricConfig config);

    public static native int getKrcLyricByToken(String resourceID);

    public static native int requestSong(ZegoCopyrightedMusicRequestConfig requestConfig);

    public static native int requestAccompaniment(ZegoCopyrightedMusicRequestConfig requestConfig);

    public static native int requestAccompanimentClip(ZegoCopyrightedMusicRequestConfig requestConfig);

    public static native int getMusicByToken(String resourceID);

    /**
     * The first form pairs a ZegoCopyrightedMusicRequestConfig with a separate int resourceType;
     * the V2 form takes only its config.
     */
    public static native int requestResource(ZegoCopyrightedMusicRequestConfig requestConfig, int resourceType);

    public static native int requestResource(ZegoCopyrightedMusicRequestConfigV2 requestConfig);

    public static native int getSharedResource(ZegoCopyrightedMusicGetSharedConfig getSharedConfig, int resourceType);

    public static native int getSharedResource(ZegoCopyrightedMusicGetSharedConfigV2 config);

    public static native int download(String resourceID);

    public static native void cancelDownload(String resourceID);

    /**
     * Four overloads, and all of them answer with a boolean return value.
     */
    public static native boolean queryCache(String resourceID, int type);

    public static native boolean queryCache(String resourceID, int type, int vendorID);

    public static native boolean queryCache(ZegoCopyrightedMusicQueryCacheConfig config);

    public static native boolean queryCache(ZegoCopyrightedMusicQueryCacheConfigV2 config);

    public static native long getDuration(String resourceID);

    public static native void setScoringLevel(int level);

    /**
     * standardPitch is an int passed together with the resourceID; the score calls below take only
     * a resourceID and return an int.
     */
    public static native int startScore(String resourceID, int standardPitch);

    public static native int pauseScore(String resourceID);

    public static native int resumeScore(String resourceID);

    public static native int stopScore(String resourceID);

    public static native int resetScore(String resourceID);

    public static native int getPreviousScore(String resourceID);

    public static native int getAverageScore(String resourceID);

    public static native int getTotalScore(String resourceID);

    public static native int getFullScore(String resourceID);

    public static native int getStandardPitch(String resourceID);

    public static native int getCurrentPitch(String resourceID);
}
