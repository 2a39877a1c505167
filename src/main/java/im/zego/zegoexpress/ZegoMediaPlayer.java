package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoMediaPlayerAudioHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerBlockDataHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerTakeSnapshotCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerVideoHandler;
import im.zego.zegoexpress.constants.ZegoLiveAudioEffectMode;
import im.zego.zegoexpress.constants.ZegoMediaPlayerAudioChannel;
import im.zego.zegoexpress.constants.ZegoMediaPlayerAudioTrackMode;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoMediaStreamType;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.entity.ZegoAccurateSeekConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoMediaPlayerMediaInfo;
import im.zego.zegoexpress.entity.ZegoMediaPlayerResource;
import im.zego.zegoexpress.entity.ZegoMediaPlayerStatisticsInfo;
import im.zego.zegoexpress.entity.ZegoNetWorkResourceCache;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;

import java.util.HashMap;

/** Media player API; instances come from ZegoMediaPlayerInternalImpl.createMediaPlayer. */
public abstract class ZegoMediaPlayer {
    public abstract int getIndex();

    public abstract void setPlayerCanvas(ZegoCanvas canvas);

    public abstract void clearView();

    public abstract void enableViewMirror(boolean enable);

    public abstract void loadResource(String path, IZegoMediaPlayerLoadResourceCallback callback);

    public abstract void loadResourceWithPosition(String path, long startPos, IZegoMediaPlayerLoadResourceCallback callback);

    public abstract void loadCopyrightedMusicResourceWithPosition(String path, long startPos, IZegoMediaPlayerLoadResourceCallback callback);

    public abstract void loadResourceWithConfig(ZegoMediaPlayerResource resource, IZegoMediaPlayerLoadResourceCallback callback);

    public abstract void setNetWorkBufferThreshold(int threshold);

    public abstract void setNetWorkResourceMaxCache(int count, int size);

    public abstract ZegoNetWorkResourceCache getNetWorkResourceCache();

    public abstract void setHttpHeader(HashMap<String, String> header);

    public abstract void loadResourceFromMediaData(byte[] data, long length, IZegoMediaPlayerLoadResourceCallback callback);

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void seekTo(long millisecond, IZegoMediaPlayerSeekToCallback callback);

    public abstract void setPlayVolume(int volume);

    public abstract void setPublishVolume(int volume);

    public abstract int getPlayVolume();

    public abstract int getPublishVolume();

    public abstract void setVolume(int volume);

    public abstract void setEventHandler(IZegoMediaPlayerEventHandler handler);

    public abstract void setVideoHandler(IZegoMediaPlayerVideoHandler handler, ZegoVideoFrameFormat format);

    public abstract void setAudioHandler(IZegoMediaPlayerAudioHandler handler);

    public abstract void setBlockDataHandler(IZegoMediaPlayerBlockDataHandler handler, int format);

    public abstract void takeSnapshot(IZegoMediaPlayerTakeSnapshotCallback callback);

    public abstract void setProgressInterval(long millisecond);

    public abstract void enableRepeat(boolean enable);

    public abstract void enableAux(boolean enable);

    public abstract void enableLocalCache(boolean enable, String path);

    public abstract void muteLocal(boolean mute);

    public abstract void enableLiveAudioEffect(boolean enable, ZegoLiveAudioEffectMode audioEffectMode);

    public abstract long getCurrentProgress();

    public abstract long getCurrentRenderingProgress();

    public abstract long getTotalDuration();

    public abstract void setActiveAudioChannel(ZegoMediaPlayerAudioChannel audioChannel);

    public abstract void setVoiceChangerParam(ZegoMediaPlayerAudioChannel audioChannel, ZegoVoiceChangerParam param);

    public abstract void enableVoiceChanger(ZegoMediaPlayerAudioChannel audioChannel, boolean enable, ZegoVoiceChangerParam param);

    public abstract void enableFrequencySpectrumMonitor(boolean enable, int millisecond);

    public abstract void enableSoundLevelMonitor(boolean enable, int millisecond);

    public abstract int getAudioTrackCount();

    public abstract void setAudioTrackIndex(int audioTrackIndex);

    public abstract void setAudioTrackPublishIndex(int index);

    public abstract void setAudioTrackMode(ZegoMediaPlayerAudioTrackMode trackMode);

    public abstract void setPlaySpeed(float playSpeed);

    public abstract void enableAccurateSeek(boolean enable, ZegoAccurateSeekConfig accurateSeekConfig);

    public abstract ZegoMediaPlayerStatisticsInfo getPlaybackStatistics();

    public abstract void updatePosition(float[] positions);

    public abstract void setPlayMediaStreamType(ZegoMediaStreamType streamType);

    public abstract ZegoMediaPlayerState getCurrentState();

    public abstract ZegoMediaPlayerMediaInfo getMediaInfo();
}
