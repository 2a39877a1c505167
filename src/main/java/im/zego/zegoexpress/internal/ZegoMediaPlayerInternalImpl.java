/*
 * Keeps a static registry that maps each media player object to its index and to the handlers and
 * callbacks registered for it. createMediaPlayer adds an entry only when ZegoMediaPlayerJniAPI
 * returns an index of 0 or more. Each instance method looks this player up in the registry and, if
 * an entry exists, forwards its arguments with the stored index to ZegoMediaPlayerJniAPI;
 * otherwise it does nothing or returns a default such as -1, 0, NO_PLAY or an empty info object.
 * Load, seek and snapshot callbacks are stored in the entry before the JNI call that can produce
 * their result. Once destroyMediaPlayer or destroyAllMediaPlayer removes an entry, every later
 * call on that player falls into the default branch.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoMediaPlayer;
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
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ZegoMediaPlayerInternalImpl extends ZegoMediaPlayer {

    /**
     * Per-player record: the index fixed at creation plus the handlers and pending callbacks set
     * by the methods below; its fields are public and written without locking.
     */
    public static class IdxAndHandler {
        public int index;
        public IZegoMediaPlayerEventHandler eventHandler;
        public Object videoHandler;
        public IZegoMediaPlayerAudioHandler audioHandler;
        public IZegoMediaPlayerBlockDataHandler blockDataHandler;
        /**
         * Each successful load call appends exactly one entry, a placeholder if the caller gave
         * none; CopyOnWriteArrayList allows adds and iteration on different threads without
         * external locking.
         */
        public CopyOnWriteArrayList<IZegoMediaPlayerLoadResourceCallback> loadResourceCallbacks;
        public Object snapshotCallback;
        /**
         * Pending seek callbacks keyed by the sequence number that seekTo passes with the request.
         */
        public ConcurrentHashMap<Integer, IZegoMediaPlayerSeekToCallback> seekToCallbacks;

        public IdxAndHandler(int index) {
            this.index = index;
        }
    }

    /**
     * The registry that every instance method reads; it holds each player strongly, so a player
     * stays in it until one of the destroy methods removes it.
     */
    public static ConcurrentHashMap<ZegoMediaPlayer, IdxAndHandler> mediaplayerToIdxAndEventhandler = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so runnables posted here run on the main thread.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * A negative index from the JNI call means no player was made and null is returned with
     * nothing registered; for example, index 0 gives a registered player and -1 gives null.
     */
    public static ZegoMediaPlayer createMediaPlayer() {
        int idx = ZegoMediaPlayerJniAPI.createMediaPlayerJni();
        if (idx >= 0) {
            ZegoMediaPlayerInternalImpl instance = new ZegoMediaPlayerInternalImpl();
            IdxAndHandler idxAndHandler = new IdxAndHandler(idx);
            // Both collections must exist before any load or seek, because those paths add to them
            // without checking for null.
            idxAndHandler.seekToCallbacks = new ConcurrentHashMap<>();
            idxAndHandler.loadResourceCallbacks = new CopyOnWriteArrayList<>();
            mediaplayerToIdxAndEventhandler.put(instance, idxAndHandler);
            return instance;
        } else {
            return null;
        }
    }

    /**
     * The synchronous error code picks the path: with 0 the callback is stored, not invoked, so it
     * can be answered by a later result; with any other code, e.g. 1, nothing is stored and the
     * callback gets that code on the main thread.
     */
    private void handleLoadResourceCallback(IdxAndHandler idxAndHandler, int errorCode,
            IZegoMediaPlayerLoadResourceCallback callback) {
        if (errorCode == 0) {
            if (callback != null) {
                // Keep the callback to be invoked later
                idxAndHandler.loadResourceCallbacks.add(callback);
            } else {
                // Queue an empty placeholder callback when none is given
                idxAndHandler.loadResourceCallbacks.add(new IZegoMediaPlayerLoadResourceCallback() {
                    @Override
                    public void onLoadResourceCallback(int errorCode) {
                    }
                });
            }
        } else {
            // Posting means the caller's callback runs after the load method has returned, never
            // inside it; a null callback on failure is simply dropped.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Report the load error directly on the main thread
                    if (callback != null) {
                        callback.onLoadResourceCallback(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Tears down every registered player: drops its handlers, empties its pending seek callbacks,
     * passes its index to the JNI destroy call and removes the entry through the iterator, which
     * ConcurrentHashMap iterators support.
     */
    public static void destroyAllMediaPlayer() {
        Iterator<Map.Entry<ZegoMediaPlayer, IdxAndHandler>> entries = mediaplayerToIdxAndEventhandler
                .entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<ZegoMediaPlayer, IdxAndHandler> entry = entries.next();
            entry.getValue().videoHandler = null;
            entry.getValue().audioHandler = null;
            entry.getValue().eventHandler = null;
            entry.getValue().loadResourceCallbacks = null;
            entry.getValue().snapshotCallback = null;
            // Pending seek callbacks are removed one by one before the map reference itself is
            // dropped.
            Iterator<Map.Entry<Integer, IZegoMediaPlayerSeekToCallback>> seekToCallbacksIterator = entry
                    .getValue().seekToCallbacks.entrySet().iterator();
            while (seekToCallbacksIterator.hasNext()) {
                seekToCallbacksIterator.next();
                seekToCallbacksIterator.remove();
            }
            entry.getValue().seekToCallbacks = null;
            // The index is read from the entry before the entry is removed, since nothing else
            // keeps it afterwards.
            ZegoMediaPlayerJniAPI.destroyMediaPlayerJni(entry.getValue().index);
            entries.remove();
        }
    }

    /**
     * Finds the entry by reference identity (==), not equals, tears down just that one and stops
     * at the first match; a null or already destroyed player matches nothing and the call has no
     * effect.
     */
    public static void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        Iterator<Map.Entry<ZegoMediaPlayer, IdxAndHandler>> entries = mediaplayerToIdxAndEventhandler
                .entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<ZegoMediaPlayer, IdxAndHandler> entry = entries.next();
            if (entry.getKey() == mediaPlayer) {
                entry.getValue().videoHandler = null;
                entry.getValue().audioHandler = null;
                entry.getValue().eventHandler = null;
                // The list is emptied in place here, which discards any load callbacks still
                // waiting for a result.
                entry.getValue().loadResourceCallbacks.clear();
                entry.getValue().snapshotCallback = null;
                Iterator<Map.Entry<Integer, IZegoMediaPlayerSeekToCallback>> seekToCallbacksIterator = entry
                        .getValue().seekToCallbacks.entrySet().iterator();
                while (seekToCallbacksIterator.hasNext()) {
                    seekToCallbacksIterator.next();
                    seekToCallbacksIterator.remove();
                }
                ZegoMediaPlayerJniAPI.destroyMediaPlayerJni(entry.getValue().index);
                entries.remove();
                break;
            }
        }
    }

    @Override
    public int getIndex() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return idxAndHandler.index;
        } else {
            // -1 marks a player that is not registered; createMediaPlayer accepts only indexes of
            // 0 or more.
            return -1;
        }
    }

    /**
     * A null canvas is sent as a null view with mode 0, color 0 and no alpha blend; a non-null
     * canvas needs a non-null viewMode because value() is called on it.
     */
    @Override
    public void setPlayerCanvas(ZegoCanvas canvas) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            if (canvas != null) {
                ZegoMediaPlayerJniAPI.setPlayerCanvasJni(idxAndHandler.index, canvas.view,
                        canvas.viewMode.value(), canvas.backgroundColor, canvas.alphaBlend);
            } else {
                ZegoMediaPlayerJniAPI.setPlayerCanvasJni(idxAndHandler.index, null, 0, 0, false);
            }
        }
    }

    @Override
    public void clearView() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.clearViewJni(idxAndHandler.index);
        }
    }

    @Override
    public void enableViewMirror(boolean enable) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.enableViewMirrorJni(enable, idxAndHandler.index);
        }
    }

    /**
     * Whether the callback is stored or answered at once with an error depends only on the code
     * this JNI call returns synchronously.
     */
    @Override
    public void loadResource(String path, IZegoMediaPlayerLoadResourceCallback callback) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            int errorCode = ZegoMediaPlayerJniAPI.loadResourceJni(idxAndHandler.index, path);
            handleLoadResourceCallback(idxAndHandler, errorCode, callback);
        }
    }

    @Override
    public void loadResourceWithPosition(String path, long startPos,
            IZegoMediaPlayerLoadResourceCallback callback) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            int errorCode = ZegoMediaPlayerJniAPI
                    .loadResourceWithPositionJni(idxAndHandler.index, path, startPos);
            handleLoadResourceCallback(idxAndHandler, errorCode, callback);
        }
    }

    @Override
    public void loadCopyrightedMusicResourceWithPosition(String path, long startPos,
            IZegoMediaPlayerLoadResourceCallback callback) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            int errorCode =
                    ZegoMediaPlayerJniAPI.loadCopyrightedMusicResourceWithPositionJni(
                            idxAndHandler.index, path, startPos);
            handleLoadResourceCallback(idxAndHandler, errorCode, callback);
        }
    }

    /**
     * The resource is flattened into separate JNI arguments, so resource, loadType and alphaLayout
     * must be non-null or a NullPointerException is thrown before any JNI call.
     */
    @Override
    public void loadResourceWithConfig(ZegoMediaPlayerResource resource,
            IZegoMediaPlayerLoadResourceCallback callback) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            int errorCode = ZegoMediaPlayerJniAPI.loadResourceWithConfigJni(idxAndHandler.index,
                    resource.loadType.value(),
                    resource.startPosition,
                    resource.alphaLayout.value(),
                    resource.filePath,
                    resource.memory,
                    resource.memoryLength,
                    resource.resourceID,
                    resource.onlineResourceCachePath,
                    resource.maxCachePendingLength);
            handleLoadResourceCallback(idxAndHandler, errorCode, callback);
        }
    }

    @Override
    public void setNetWorkBufferThreshold(int threshold) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setNetWorkBufferThreshold(idxAndHandler.index, threshold);
        }
    }

    @Override
    public void setNetWorkResourceMaxCache(int count, int size) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setNetWorkResourceMaxCache(idxAndHandler.index, count, size);
        }
    }

    /**
     * Always returns a fresh object; it is filled by the JNI call only for a registered player and
     * otherwise keeps its default-constructed values.
     */
    @Override
    public ZegoNetWorkResourceCache getNetWorkResourceCache() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        ZegoNetWorkResourceCache info = new ZegoNetWorkResourceCache();
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.getNetWorkResourceCache(idxAndHandler.index, info);
        }
        return info;
    }

    /**
     * Unlike most calls here, the header map comes before the player index in this JNI signature.
     */
    @Override
    public void setHttpHeader(HashMap<String, String> header) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setHttpHeader(header, idxAndHandler.index);
        }
    }

    /**
     * The byte array and length are passed through unchecked; their consistency is left to the JNI
     * side.
     */
    @Override
    public void loadResourceFromMediaData(byte[] data, long length,
            IZegoMediaPlayerLoadResourceCallback callback) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            int errorCode =
                    ZegoMediaPlayerJniAPI.loadResourceFromMediaDataJni(idxAndHandler.index, data,
                            length);
            handleLoadResourceCallback(idxAndHandler, errorCode, callback);
        }
    }

    @Override
    public void start() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.startJni(idxAndHandler.index);
        }
    }

    @Override
    public void stop() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.stopJni(idxAndHandler.index);
        }
    }

    @Override
    public void pause() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.pauseJni(idxAndHandler.index);
        }
    }

    @Override
    public void resume() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.resumeJni(idxAndHandler.index);
        }
    }

    @Override
    public void seekTo(long millisecond, IZegoMediaPlayerSeekToCallback callback) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The sequence comes from the engine-wide increasing counter and keys this callback
            // until the native result returns with the same number. It is stored before the native
            // call so an immediate result can find it. ConcurrentHashMap rejects null values, so a
            // null callback is not stored and the seek is issued without one.
            int seq = ZegoExpressEngineJniAPI.getIncreaseSeq();
            if (callback != null) {
                idxAndHandler.seekToCallbacks.put(seq, callback);
            }
            // For example, if getIncreaseSeq returns 7, entry 7 holds the callback and 7 travels
            // with the target time in this call.
            ZegoMediaPlayerJniAPI.seekToJni(idxAndHandler.index, millisecond, seq);
        }
    }

    @Override
    public void setPlayVolume(int volume) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setPlayVolumeJni(idxAndHandler.index, volume);
        }
    }

    @Override
    public void setPublishVolume(int volume) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setPublishVolumeJni(idxAndHandler.index, volume);
        }
    }

    /**
     * An unregistered player reads as volume 0, whereas the progress and duration getters below
     * use -1.
     */
    @Override
    public int getPlayVolume() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoMediaPlayerJniAPI.getPlayVolumeJni(idxAndHandler.index);
        } else {
            return 0;
        }
    }

    @Override
    public int getPublishVolume() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoMediaPlayerJniAPI.getPublishVolumeJni(idxAndHandler.index);
        } else {
            return 0;
        }
    }

    @Override
    public void setVolume(int volume) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setVolumeJni(idxAndHandler.index, volume);
        }
    }

    /**
     * Only stores the handler; no JNI call is made, and null clears it.
     */
    @Override
    public void setEventHandler(IZegoMediaPlayerEventHandler handler) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            idxAndHandler.eventHandler = handler;
        }
    }


    /**
     * format.value() is evaluated even when clearing, so format must be non-null; the handler is
     * stored before video data is switched on or off according to whether it is null.
     */
    @Override
    public void setVideoHandler(IZegoMediaPlayerVideoHandler handler,
                                ZegoVideoFrameFormat format) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            idxAndHandler.videoHandler = handler;
            ZegoMediaPlayerJniAPI.enableVideoDataJni(format.value(), handler != null,
                    idxAndHandler.index);
        }
    }

    /**
     * Audio data delivery is switched on exactly when a non-null handler is given; null both
     * clears the handler and switches it off.
     */
    @Override
    public void setAudioHandler(IZegoMediaPlayerAudioHandler handler) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            idxAndHandler.audioHandler = handler;
            ZegoMediaPlayerJniAPI.enableAudioDataJni(handler != null, idxAndHandler.index);
        }
    }

    /**
     * The format is passed as a raw int without checking; a null handler switches block data off.
     */
    @Override
    public void setBlockDataHandler(IZegoMediaPlayerBlockDataHandler handler, int format) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            idxAndHandler.blockDataHandler = handler;
            ZegoMediaPlayerJniAPI.enableBlockDataJni(handler != null, format, idxAndHandler.index);
        }
    }

    @Override
    public void takeSnapshot(IZegoMediaPlayerTakeSnapshotCallback callback) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Only one snapshot callback slot exists. A second takeSnapshot replaces the callback
            // stored by the first. It is stored before the native call so an immediate result
            // finds it.
            idxAndHandler.snapshotCallback = callback;
            ZegoMediaPlayerJniAPI.takeSnapshotJni(idxAndHandler.index);
        }
    }

    /**
     * The interval is forwarded unchecked; any range rule lives behind the JNI call.
     */
    @Override
    public void setProgressInterval(long millisecond) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setProgressIntervalJni(idxAndHandler.index, millisecond);
        }
    }

    @Override
    public void enableRepeat(boolean enable) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.enableRepeatJni(idxAndHandler.index, enable);
        }
    }

    @Override
    public void enableAux(boolean enable) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.enableAuxJni(idxAndHandler.index, enable);
        }
    }

    @Override
    public void enableLocalCache(boolean enable, String path) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.enableLocalCacheJni(enable, path, idxAndHandler.index);
        }
    }

    @Override
    public void muteLocal(boolean mute) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.muteLocalJni(idxAndHandler.index, mute);
        }
    }

    /**
     * audioEffectMode must be non-null, since value() is called on it even when disabling.
     */
    @Override
    public void enableLiveAudioEffect(boolean enable, ZegoLiveAudioEffectMode audioEffectMode) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.enableLiveAudioEffectJni(enable, audioEffectMode.value(),
                    idxAndHandler.index);
        }
    }

    /**
     * -1 signals an unregistered player; a registered player returns whatever the JNI call
     * reports.
     */
    @Override
    public long getCurrentProgress() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoMediaPlayerJniAPI.getCurrentProgressJni(idxAndHandler.index);
        } else {
            return -1;
        }

    }

    @Override
    public long getCurrentRenderingProgress() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoMediaPlayerJniAPI.getCurrentRenderingProgressJni(idxAndHandler.index);
        } else {
            return -1;
        }
    }

    @Override
    public long getTotalDuration() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoMediaPlayerJniAPI.getTotalDurationJni(idxAndHandler.index);
        } else {
            return -1;
        }
    }

    @Override
    public void setActiveAudioChannel(ZegoMediaPlayerAudioChannel audioChannel) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setActiveAudioChannelJni(idxAndHandler.index,
                    audioChannel.value());
        }
    }

    /**
     * Only the pitch of the parameter is forwarded; audioChannel and param must both be non-null.
     */
    @Override
    public void setVoiceChangerParam(ZegoMediaPlayerAudioChannel audioChannel,
            ZegoVoiceChangerParam param) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setVoiceChangerParam(audioChannel.value(), param.pitch,
                    idxAndHandler.index);
        }
    }

    /**
     * Enabling needs a non-null param for its pitch; disabling accepts null and then sends pitch
     * 0.
     */
    @Override
    public void enableVoiceChanger(ZegoMediaPlayerAudioChannel audioChannel, boolean enable,
            ZegoVoiceChangerParam param) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            if (enable) {
                ZegoMediaPlayerJniAPI.enableVoiceChanger(audioChannel.value(), enable, param.pitch,
                        idxAndHandler.index);
            } else {
                ZegoMediaPlayerJniAPI.enableVoiceChanger(audioChannel.value(), enable,
                        (param != null) ? param.pitch : 0, idxAndHandler.index);
            }

        }
    }

    @Override
    public void enableFrequencySpectrumMonitor(boolean enable, int millisecond) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.enableFrequencySpectrumMonitor(idxAndHandler.index, enable,
                    millisecond);
        }
    }

    @Override
    public void enableSoundLevelMonitor(boolean enable, int millisecond) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI
                    .enableSoundLevelMonitor(idxAndHandler.index, enable, millisecond);
        }
    }

    /**
     * -1 means the player is not registered, which distinguishes it from a resource that has 0
     * tracks.
     */
    @Override
    public int getAudioTrackCount() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoMediaPlayerJniAPI.getAudioTrackCount(idxAndHandler.index);
        } else {
            return -1;
        }
    }

    /**
     * The track index comes before the player index in this JNI signature, the reverse of most
     * calls in this class; keep the order when editing.
     */
    @Override
    public void setAudioTrackIndex(int audioTrackIndex) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setAudioTrackIndex(audioTrackIndex, idxAndHandler.index);
        }
    }

    @Override
    public void setAudioTrackPublishIndex(int index) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setAudioTrackPublishIndex(index, idxAndHandler.index);
        }
    }

    @Override
    public void setAudioTrackMode(ZegoMediaPlayerAudioTrackMode trackMode) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setAudioTrackMode(trackMode.value(), idxAndHandler.index);
        }
    }

    /**
     * The speed is forwarded unchecked.
     */
    @Override
    public void setPlaySpeed(float playSpeed) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setPlaySpeedJni(idxAndHandler.index, playSpeed);
        }
    }

    /**
     * A null config is replaced by a default-constructed one, so the JNI call always receives an
     * object.
     */
    @Override
    public void enableAccurateSeek(boolean enable, ZegoAccurateSeekConfig accurateSeekConfig) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            if (accurateSeekConfig == null) {
                accurateSeekConfig = new ZegoAccurateSeekConfig();
            }
            ZegoMediaPlayerJniAPI.enableAccurateSeek(idxAndHandler.index, enable, accurateSeekConfig);
        }
    }

    /**
     * Same pattern as the cache query: a fresh object is always returned, filled only when the
     * player is registered.
     */
    @Override
    public ZegoMediaPlayerStatisticsInfo getPlaybackStatistics() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        ZegoMediaPlayerStatisticsInfo info = new ZegoMediaPlayerStatisticsInfo();
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.getPlaybackStatisticsJni(idxAndHandler.index, info);
        }
        return info;
    }

    /**
     * The positions array is forwarded as given, with no length check here.
     */
    @Override
    public void updatePosition(float[] positions) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.updatePosition(positions, idxAndHandler.index);
        }
    }

    @Override
    public void setPlayMediaStreamType(ZegoMediaStreamType streamType) {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.setPlayMediaStreamTypeJni(streamType.value(),
                    idxAndHandler.index);
        }
    }

    /**
     * Maps the JNI int back to an enum by comparing it with each constant's value(); for example,
     * a value equal to PAUSING.value() yields PAUSING, while any unknown value or an unregistered
     * player yields NO_PLAY.
     */
    @Override
    public ZegoMediaPlayerState getCurrentState() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            int state = ZegoMediaPlayerJniAPI.getCurrentStateJni(idxAndHandler.index);
            if (state == ZegoMediaPlayerState.NO_PLAY.value()) {
                return ZegoMediaPlayerState.NO_PLAY;
            } else if (state == ZegoMediaPlayerState.PLAYING.value()) {
                return ZegoMediaPlayerState.PLAYING;
            } else if (state == ZegoMediaPlayerState.PAUSING.value()) {
                return ZegoMediaPlayerState.PAUSING;
            } else if (state == ZegoMediaPlayerState.PLAY_ENDED.value()) {
                return ZegoMediaPlayerState.PLAY_ENDED;
            } else {
                return ZegoMediaPlayerState.NO_PLAY;
            }
        } else {
            return ZegoMediaPlayerState.NO_PLAY;
        }
    }
    /**
     * Returns a fresh info object, left at its default values when the player is not registered.
     */
    @Override
    public ZegoMediaPlayerMediaInfo getMediaInfo() {
        IdxAndHandler idxAndHandler = mediaplayerToIdxAndEventhandler.get(this);
        ZegoMediaPlayerMediaInfo mediaInfo = new ZegoMediaPlayerMediaInfo();
        if (idxAndHandler != null) {
            ZegoMediaPlayerJniAPI.getMediaInfoJni(idxAndHandler.index, mediaInfo);
        }
        return mediaInfo;
    }

}
