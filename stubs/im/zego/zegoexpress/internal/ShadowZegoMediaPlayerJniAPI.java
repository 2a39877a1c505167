/*
 * Slots go to the lowest free index, so with 0 and 1 created and 0 destroyed the next create gets
 * 0, and a fifth live player gets -1. Every call but the loads reads players.get(idx) directly, so
 * on a destroyed or never-made index it throws NullPointerException instead of returning an error.
 * Load, seek and snapshot answers are posted and arrive only when the main looper is run.
 */
package im.zego.zegoexpress.internal;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.entity.ZegoAccurateSeekConfig;
import im.zego.zegoexpress.entity.ZegoMediaPlayerMediaInfo;
import im.zego.zegoexpress.entity.ZegoMediaPlayerStatisticsInfo;
import im.zego.zegoexpress.entity.ZegoNetWorkResourceCache;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's media player: a Robolectric shadow of ZegoMediaPlayerJniAPI.
 * It hands out player indexes, keeps what the setters set so the getters return it, and answers
 * each accepted load, each seek and each snapshot through ZegoMediaPlayerJniCallback after the
 * call returns, on the main looper, as the engine would. Playback itself is not simulated: state
 * events, progress, frames and the media facts (duration, tracks, info, statistics, cache) come
 * from the host, which sets them here or calls the callback entries.
 */
@Implements(ZegoMediaPlayerJniAPI.class)
public class ShadowZegoMediaPlayerJniAPI {

    /** Number of player slots. */
    public static final int MAX_PLAYERS = 4;
    /** Returned for a load of an empty resource or on an unknown player. */
    public static final int ERROR_LOAD = 1;

    /**
     * State of one native player slot. state is a ZegoMediaPlayerState ordinal; duration,
     * trackCount, mediaInfo, statistics and cache are set by the host.
     */
    public static class Player {
        public int state;
        public int playVolume;
        public int publishVolume;
        public long progress;
        public long duration;
        public long progressInterval;
        public float playSpeed;
        public boolean repeat, aux, mute, localCache, voiceChanger, accurateSeek;
        public String localCachePath;
        public int trackCount, trackIndex, trackPublishIndex, trackMode, voiceChannel;
        public float pitch;
        public long accurateSeekTimeout;
        public HashMap<String, String> httpHeader;
        public int maxCacheCount, maxCacheSize;
        public final ZegoMediaPlayerMediaInfo mediaInfo = new ZegoMediaPlayerMediaInfo();
        public final ZegoMediaPlayerStatisticsInfo statistics = new ZegoMediaPlayerStatisticsInfo();
        public final ZegoNetWorkResourceCache cache = new ZegoNetWorkResourceCache();
        public boolean videoData, audioData, blockData;
        public int videoFormat, blockFormat;
    }

    private static final Map<Integer, Player> players = new HashMap<>();

    /** The slot of a created player, or null when that index is free. */
    public static Player player(int idx) {
        return players.get(idx);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static int load(final int idx, boolean hasResource) {
        if (!hasResource || !players.containsKey(idx)) {
            return ERROR_LOAD;
        }
        post(() -> ZegoMediaPlayerJniCallback.onLoadResourceCallback(idx, 0));
        return 0;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    @Implementation
    protected static int createMediaPlayerJni() {
        for (int idx = 0; idx < MAX_PLAYERS; idx++) {
            if (!players.containsKey(idx)) {
                players.put(idx, new Player());
                return idx;
            }
        }
        return -1;
    }

    @Implementation
    protected static void destroyMediaPlayerJni(int idx) {
        players.remove(idx);
    }

    @Implementation
    protected static int loadResourceJni(int idx, String path) {
        return load(idx, !isEmpty(path));
    }

    @Implementation
    protected static int loadResourceWithPositionJni(int idx, String path, long startPos) {
        return load(idx, !isEmpty(path));
    }

    @Implementation
    protected static int loadCopyrightedMusicResourceWithPositionJni(int idx, String path, long startPos) {
        return load(idx, !isEmpty(path));
    }

    @Implementation
    protected static int loadResourceWithConfigJni(int idx, int loadType, long startPosition, int alphaLayout,
            String filePath, byte[] memory, int memoryLength, String resourceID, String onlineResourceCachePath,
            long maxCachePendingLength) {
        // A config load has a resource if any one of filePath, a non-empty memory buffer or
        // resourceID is given; loadType is not checked, so a memory load with only filePath set
        // still succeeds.
        boolean hasResource = !isEmpty(filePath) || (memory != null && memoryLength > 0) || !isEmpty(resourceID);
        return load(idx, hasResource);
    }

    @Implementation
    protected static int loadResourceFromMediaDataJni(int idx, byte[] data, long length) {
        return load(idx, data != null && length > 0);
    }

    @Implementation
    protected static void setNetWorkResourceMaxCache(int idx, int count, int size) {
        players.get(idx).maxCacheCount = count;
        players.get(idx).maxCacheSize = size;
    }

    @Implementation
    protected static void getNetWorkResourceCache(int idx, ZegoNetWorkResourceCache out) {
        out.time = players.get(idx).cache.time;
        out.size = players.get(idx).cache.size;
    }

    @Implementation
    protected static void setHttpHeader(HashMap<String, String> header, int idx) {
        players.get(idx).httpHeader = header;
    }

    @Implementation
    protected static void startJni(int idx) {
        players.get(idx).state = ZegoMediaPlayerState.PLAYING.value();
    }

    @Implementation
    protected static void stopJni(int idx) {
        players.get(idx).state = ZegoMediaPlayerState.NO_PLAY.value();
    }

    @Implementation
    protected static void pauseJni(int idx) {
        players.get(idx).state = ZegoMediaPlayerState.PAUSING.value();
    }

    @Implementation
    protected static void resumeJni(int idx) {
        players.get(idx).state = ZegoMediaPlayerState.PLAYING.value();
    }

    @Implementation
    protected static int getCurrentStateJni(int idx) {
        return players.get(idx).state;
    }

    @Implementation
    protected static void seekToJni(final int idx, long millisecond, final int seq) {
        // Progress jumps to the target at once, before the answer is posted, and both progress
        // getters read this one field.
        players.get(idx).progress = millisecond;
        post(() -> ZegoMediaPlayerJniCallback.onSeekToTimeCallback(seq, idx, 0));
    }

    @Implementation
    protected static void setPlayVolumeJni(int idx, int volume) {
        players.get(idx).playVolume = volume;
    }

    @Implementation
    protected static void setPublishVolumeJni(int idx, int volume) {
        players.get(idx).publishVolume = volume;
    }

    @Implementation
    protected static void setVolumeJni(int idx, int volume) {
        players.get(idx).playVolume = volume;
        players.get(idx).publishVolume = volume;
    }

    @Implementation
    protected static int getPlayVolumeJni(int idx) {
        return players.get(idx).playVolume;
    }

    @Implementation
    protected static int getPublishVolumeJni(int idx) {
        return players.get(idx).publishVolume;
    }

    @Implementation
    protected static void enableVideoDataJni(int format, boolean enable, int idx) {
        players.get(idx).videoFormat = format;
        players.get(idx).videoData = enable;
    }

    @Implementation
    protected static void enableAudioDataJni(boolean enable, int idx) {
        players.get(idx).audioData = enable;
    }

    @Implementation
    protected static void enableBlockDataJni(boolean enable, int format, int idx) {
        players.get(idx).blockFormat = format;
        players.get(idx).blockData = enable;
    }

    @Implementation
    protected static void takeSnapshotJni(final int idx) {
        ZegoMediaPlayerMediaInfo info = players.get(idx).mediaInfo;
        // A zero width or height in mediaInfo is raised to 1 because Bitmap.createBitmap rejects
        // sizes below 1, so a default info gives a 1 by 1 frame.
        final Bitmap frame = Bitmap.createBitmap(Math.max(1, info.width), Math.max(1, info.height),
                Bitmap.Config.ARGB_8888);
        post(() -> ZegoMediaPlayerJniCallback.onTakeSnapshotResult(idx, 0, frame));
    }

    @Implementation
    protected static void setProgressIntervalJni(int idx, long millisecond) {
        players.get(idx).progressInterval = millisecond;
    }

    @Implementation
    protected static void enableRepeatJni(int idx, boolean enable) {
        players.get(idx).repeat = enable;
    }

    @Implementation
    protected static void enableAuxJni(int idx, boolean enable) {
        players.get(idx).aux = enable;
    }

    @Implementation
    protected static void enableLocalCacheJni(boolean enable, String path, int idx) {
        players.get(idx).localCache = enable;
        players.get(idx).localCachePath = path;
    }

    @Implementation
    protected static void muteLocalJni(int idx, boolean mute) {
        players.get(idx).mute = mute;
    }

    @Implementation
    protected static long getCurrentProgressJni(int idx) {
        return players.get(idx).progress;
    }

    @Implementation
    protected static long getCurrentRenderingProgressJni(int idx) {
        return players.get(idx).progress;
    }

    @Implementation
    protected static long getTotalDurationJni(int idx) {
        return players.get(idx).duration;
    }

    @Implementation
    protected static void setVoiceChangerParam(int audioChannel, float pitch, int idx) {
        players.get(idx).voiceChannel = audioChannel;
        players.get(idx).pitch = pitch;
    }

    @Implementation
    protected static void enableVoiceChanger(int audioChannel, boolean enable, float pitch, int idx) {
        // Channel and pitch are stored even when enable is false.
        setVoiceChangerParam(audioChannel, pitch, idx);
        players.get(idx).voiceChanger = enable;
    }

    @Implementation
    protected static int getAudioTrackCount(int idx) {
        return players.get(idx).trackCount;
    }

    @Implementation
    protected static void setAudioTrackIndex(int audioTrackIndex, int idx) {
        players.get(idx).trackIndex = audioTrackIndex;
    }

    @Implementation
    protected static void setAudioTrackPublishIndex(int audioTrackIndex, int idx) {
        players.get(idx).trackPublishIndex = audioTrackIndex;
    }

    @Implementation
    protected static void setAudioTrackMode(int trackMode, int idx) {
        players.get(idx).trackMode = trackMode;
    }

    @Implementation
    protected static void setPlaySpeedJni(int idx, float playSpeed) {
        players.get(idx).playSpeed = playSpeed;
    }

    @Implementation
    protected static void enableAccurateSeek(int idx, boolean enable, ZegoAccurateSeekConfig config) {
        players.get(idx).accurateSeek = enable;
        players.get(idx).accurateSeekTimeout = config.timeout;
    }

    @Implementation
    protected static void getPlaybackStatisticsJni(int idx, ZegoMediaPlayerStatisticsInfo out) {
        out.videoFps = players.get(idx).statistics.videoFps;
        out.audioFps = players.get(idx).statistics.audioFps;
    }

    @Implementation
    protected static void getMediaInfoJni(int idx, ZegoMediaPlayerMediaInfo out) {
        out.width = players.get(idx).mediaInfo.width;
        out.height = players.get(idx).mediaInfo.height;
        out.frameRate = players.get(idx).mediaInfo.frameRate;
    }
}
