/*
 * Static natives of the media player: createMediaPlayerJni returns an int, and every other call
 * takes an int idx. idx comes first in most calls but last in others, such as the enable calls and
 * the audio-track calls. Enum values reach native code as ints. Results come back either as return
 * values or through an object passed in, as with the cache, statistics and media-info calls.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.entity.ZegoAccurateSeekConfig;
import im.zego.zegoexpress.entity.ZegoMediaPlayerMediaInfo;
import im.zego.zegoexpress.entity.ZegoMediaPlayerStatisticsInfo;
import im.zego.zegoexpress.entity.ZegoNetWorkResourceCache;

import java.util.HashMap;

/** Native entry points of the media player. */
public class ZegoMediaPlayerJniAPI {
    public static native int createMediaPlayerJni();

    public static native void destroyMediaPlayerJni(int idx);

    /**
     * view is typed only as Object, and viewMode and backgroundColor travel as ints.
     */
    public static native void setPlayerCanvasJni(int idx, Object view, int viewMode, int backgroundColor, boolean alphaBlend);

    public static native void clearViewJni(int idx);

    public static native void enableViewMirrorJni(boolean enable, int idx);

    public static native int loadResourceJni(int idx, String path);

    public static native int loadResourceWithPositionJni(int idx, String path, long startPos);

    public static native int loadCopyrightedMusicResourceWithPositionJni(int idx, String path, long startPos);

    /**
     * The parameters after idx match the fields of ZegoMediaPlayerResource in order, with loadType
     * and alphaLayout as ints. memoryLength is passed on its own and is not taken from memory.
     */
    public static native int loadResourceWithConfigJni(int idx, int loadType, long startPosition, int alphaLayout, String filePath, byte[] memory, int memoryLength, String resourceID, String onlineResourceCachePath, long maxCachePendingLength);

    /**
     * Unlike the config path, the data length here is a long.
     */
    public static native int loadResourceFromMediaDataJni(int idx, byte[] data, long length);

    public static native void setNetWorkBufferThreshold(int idx, int threshold);

    public static native void setNetWorkResourceMaxCache(int idx, int count, int size);

    /**
     * Results come back in the cache object passed in, not as a return value.
     */
    public static native void getNetWorkResourceCache(int idx, ZegoNetWorkResourceCache cache);

    public static native void setHttpHeader(HashMap<String, String> header, int idx);

    public static native void startJni(int idx);

    public static native void stopJni(int idx);

    public static native void pauseJni(int idx);

    public static native void resumeJni(int idx);

    /**
     * The only player call here that carries a seq.
     */
    public static native void seekToJni(int idx, long millisecond, int seq);

    public static native void setPlayVolumeJni(int idx, int volume);

    public static native void setPublishVolumeJni(int idx, int volume);

    public static native int getPlayVolumeJni(int idx);

    public static native int getPublishVolumeJni(int idx);

    public static native void setVolumeJni(int idx, int volume);

    /**
     * format comes before enable here, while enableBlockDataJni takes enable first. format and idx
     * are both ints, so swapping them still compiles.
     */
    public static native void enableVideoDataJni(int format, boolean enable, int idx);

    public static native void enableAudioDataJni(boolean enable, int idx);

    public static native void enableBlockDataJni(boolean enable, int format, int idx);

    public static native void takeSnapshotJni(int idx);

    public static native void setProgressIntervalJni(int idx, long millisecond);

    public static native void enableRepeatJni(int idx, boolean enable);

    public static native void enableAuxJni(int idx, boolean enable);

    public static native void enableLocalCacheJni(boolean enable, String path, int idx);

    public static native void muteLocalJni(int idx, boolean mute);

    public static native void enableLiveAudioEffectJni(boolean enable, int mode, int idx);

    public static native long getCurrentProgressJni(int idx);

    public static native long getCurrentRenderingProgressJni(int idx);

    public static native long getTotalDurationJni(int idx);

    public static native void setActiveAudioChannelJni(int idx, int audioChannel);

    /**
     * audioChannel comes first and idx last; pitch is a plain float here, not a
     * ZegoVoiceChangerParam.
     */
    public static native void setVoiceChangerParam(int audioChannel, float pitch, int idx);

    public static native void enableVoiceChanger(int audioChannel, boolean enable, float pitch, int idx);

    /**
     * idx comes first here, with the interval as an int, while setProgressIntervalJni takes a
     * long.
     */
    public static native void enableFrequencySpectrumMonitor(int idx, boolean enable, int millisecond);

    public static native void enableSoundLevelMonitor(int idx, boolean enable, int millisecond);

    /**
     * Returns the count directly; setAudioTrackIndex and setAudioTrackPublishIndex below take the
     * track index before idx.
     */
    public static native int getAudioTrackCount(int idx);

    public static native void setAudioTrackIndex(int audioTrackIndex, int idx);

    public static native void setAudioTrackPublishIndex(int audioTrackIndex, int idx);

    public static native void setAudioTrackMode(int trackMode, int idx);

    public static native void setPlaySpeedJni(int idx, float playSpeed);

    public static native void enableAccurateSeek(int idx, boolean enable, ZegoAccurateSeekConfig config);

    public static native void getPlaybackStatisticsJni(int idx, ZegoMediaPlayerStatisticsInfo info);

    /**
     * position is a float array whose length the signature does not give.
     */
    public static native void updatePosition(float[] position, int idx);

    public static native void setPlayMediaStreamTypeJni(int streamType, int idx);

    /**
     * The state comes back as an int, not as an enum.
     */
    public static native int getCurrentStateJni(int idx);

    public static native void getMediaInfoJni(int idx, ZegoMediaPlayerMediaInfo info);
}
