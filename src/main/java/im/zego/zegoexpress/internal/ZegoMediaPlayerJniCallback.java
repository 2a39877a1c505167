/*
 * Routes results and events that arrive with a numeric player instance index to whatever is
 * registered for the matching ZegoMediaPlayer. Each entry point scans the static map
 * ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler for an entry whose index equals the
 * one passed in. It then reads the handler or pending callback stored on that entry.
 * Event-handler, load, seek and snapshot results are posted as runnables to a UI Handler, while
 * audio, video and block-data handlers are called at once on the calling thread. Integer codes for
 * channel, format, state and events become enums by ordinal before delivery, and extra video info
 * arrives as JSON text.
 */
package im.zego.zegoexpress.internal;

import android.graphics.Bitmap;
import android.os.Handler;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoMediaPlayerAudioHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerBlockDataHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioSampleRate;
import im.zego.zegoexpress.constants.ZegoMediaPlayerFirstFrameEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerNetworkEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;
import im.zego.zegoexpress.utils.ZegoCallbackHelpers;

import java.nio.ByteBuffer;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* package */class ZegoMediaPlayerJniCallback {

    /**
     * Reverse lookup from instance index to player. The map is keyed by player, so this walks the
     * entries and returns the first whose index matches, or null when no registered player carries
     * that index.
     */
    public static ZegoMediaPlayer getMediaPlayerWithInstanceIndex(int instanceIndex) {
        for (Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if (entry.getValue().index == instanceIndex) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Completes the oldest outstanding load request of the matching player with the given error
     * code, delivered through the media player UI handler.
     */
    public static void onLoadResourceCallback(int instanceIndex, final int errorCode) {
        for (Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                //拿出callback
                if (entry.getValue().loadResourceCallbacks.isEmpty()) {
                    // With no queued request there is nothing to complete, so the result is
                    // dropped and the scan stops.
                    return;
                }
                // Taking position 0 treats the list as first-in, first-out. If loads A and then B
                // are pending, the first result goes to A and leaves only B, so each result
                // consumes one callback.
                final IZegoMediaPlayerLoadResourceCallback loadResourceCallback = entry.getValue().loadResourceCallbacks.remove(0);
                // The callback is removed before posting, so it has already left the queue when
                // the runnable runs and cannot be handed this result twice.
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null element, if one was queued, is still consumed, but nothing is
                        // called.
                        if (loadResourceCallback != null) {
                            loadResourceCallback.onLoadResourceCallback(errorCode);
                        }
                    }
                });
            }
        }
    }

    /**
     * Delivers one audio frame to the player's audio handler synchronously on the calling thread,
     * so the time the handler takes delays the caller.
     */
    public static void onMediaPlayerAudioHandlerCallback(int instanceIndex, ByteBuffer data, int dataLength, int channel, int sampleRate) {

        // Built once before the scan and shared by every matching entry.
        ZegoAudioFrameParam paramObj = new ZegoAudioFrameParam();
        // channel is used as an ordinal of ZegoAudioChannel. A value outside 0 to values().length
        // - 1 throws ArrayIndexOutOfBoundsException before any handler is looked up.
        paramObj.channel = ZegoAudioChannel.values()[channel];
        // The sample rate goes through a lookup by value rather than by ordinal.
        paramObj.sampleRate = ZegoAudioSampleRate.getZegoAudioSampleRate(sampleRate);

        for (Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                IZegoMediaPlayerAudioHandler audioHandler = entry.getValue().audioHandler;
                if (audioHandler == null) {
                    // With no audio handler on the first matching entry the method returns, ending
                    // the scan, so the frame is dropped without notice.
                    return;
                }
                // data and dataLength are passed on as received, and the buffer is not copied
                // here.
                audioHandler.onAudioFrame(entry.getKey(), data, dataLength, paramObj);
            }
        }
    }

    /**
     * Signals the start of a block to the block-data handler synchronously on the calling thread,
     * passing info unchanged.
     */
    public static void onMediaPlayerBlockBeginCallback(String info, int instanceIndex) {
        for (Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if (entry.getValue().index == instanceIndex) {
                IZegoMediaPlayerBlockDataHandler blockDataHandler = entry.getValue().blockDataHandler;
                if (blockDataHandler == null) {
                    return;
                }
                blockDataHandler.onBlockBegin(entry.getKey(), info);
            }
        }
    }

    /**
     * Asks the block-data handler to read from dataSource and returns its int result straight to
     * the caller, without posting.
     */
    public static int onMediaPlayerBlockDataCallback(ByteBuffer dataSource, int instanceIndex) {
        for (Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if (entry.getValue().index == instanceIndex) {
                IZegoMediaPlayerBlockDataHandler blockDataHandler = entry.getValue().blockDataHandler;
                if (blockDataHandler == null) {
                    // Unlike the other entry points, a missing handler skips this entry and the
                    // scan goes on instead of returning.
                    continue;
                }
                return blockDataHandler.onBlockData(entry.getKey(), dataSource);
            }
        }
        // -1 is the result when no matching entry has a block-data handler, including when no
        // entry matches the index at all.
        return -1;
    }

    public static void onMediaPlayerFirstFrameEventCallback(int firstFrameEvent, int instanceIndex) {
        // Converted by ordinal before the scan, so an out-of-range code throws even when no player
        // matches.
        final ZegoMediaPlayerFirstFrameEvent eventValue = ZegoMediaPlayerFirstFrameEvent.values()[firstFrameEvent];
        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                final IZegoMediaPlayerEventHandler eventHandler = entry.getValue().eventHandler;
                if (eventHandler == null) {
                    return;
                }
                // The handler is read here and captured by the runnable, so assigning a new
                // handler to the entry afterwards does not redirect this already queued event.
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler != null && entry != null) {
                            eventHandler.onMediaPlayerFirstFrameEvent(entry.getKey(), eventValue);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the spectrum to the event handler. The float array is passed on as is, with no copy
     * made here, so the handler reads whatever it holds when the runnable runs.
     */
    public static void onMediaPlayerFrequencySpectrumUpdateCallback(float[] frequencySpectrum, int instanceIndex) {
        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                final IZegoMediaPlayerEventHandler eventHandler = entry.getValue().eventHandler;
                if (eventHandler == null) {
                    return;
                }
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler != null && entry != null) {
                            eventHandler.onMediaPlayerFrequencySpectrumUpdate(entry.getKey(), frequencySpectrum);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts a local cache report. state stays a raw int, not an enum, and network and path are
     * forwarded unchanged.
     */
    public static void onMediaPlayerLocalCache(int state, String network, String path, int instanceIndex) {
        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                final IZegoMediaPlayerEventHandler eventHandler = entry.getValue().eventHandler;
                if (eventHandler == null) {
                    return;
                }
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler != null && entry != null) {
                            eventHandler.onMediaPlayerLocalCache(entry.getKey(), state, network, path);
                        }
                    }
                });
            }
        }
    }

    public static void onMediaPlayerNetWorkEventCallback(int networkEvent, int instanceIndex) {
        // The network event code is used as an ordinal of ZegoMediaPlayerNetworkEvent and throws
        // ArrayIndexOutOfBoundsException if out of range.
        final ZegoMediaPlayerNetworkEvent eventValue = ZegoMediaPlayerNetworkEvent.values()[networkEvent];
        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                final IZegoMediaPlayerEventHandler eventHandler = entry.getValue().eventHandler;
                if (eventHandler == null) {
                    return;
                }
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler != null && entry != null) {
                            eventHandler.onMediaPlayerNetworkEvent(entry.getKey(), eventValue);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the playing position. The long timestamp is forwarded unchanged, with no unit
     * conversion here.
     */
    public static void onMediaPlayerPlayingProgressCallback(int instanceIndex, final long timestamp) {
        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                final IZegoMediaPlayerEventHandler eventHandler = entry.getValue().eventHandler;
                if (eventHandler == null) {
                    return;
                }
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler != null && entry != null) {
                            eventHandler.onMediaPlayerPlayingProgress(entry.getKey(), timestamp);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts received SEI bytes to the event handler. The byte array is handed on as received.
     */
    public static void onMediaPlayerRecvSEICallback(int instanceIndex, final byte[] data) {
        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                final IZegoMediaPlayerEventHandler eventHandler = entry.getValue().eventHandler;
                if (eventHandler == null) {
                    return;
                }
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler != null && entry != null) {
                            eventHandler.onMediaPlayerRecvSEI(entry.getKey(), data);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same path as the playing progress method, but it ends in onMediaPlayerRenderingProgress.
     */
    public static void onMediaPlayerRenderingProgressCallback(int instanceIndex, final long timestamp) {
        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                final IZegoMediaPlayerEventHandler eventHandler = entry.getValue().eventHandler;
                if (eventHandler == null) {
                    return;
                }
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler != null && entry != null) {
                            eventHandler.onMediaPlayerRenderingProgress(entry.getKey(), timestamp);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the sound level float unchanged to the event handler of the matching player.
     */
    public static void onMediaPlayerSoundLevelUpdateCallback(final float soundLevel, int instanceIndex) {
        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                final IZegoMediaPlayerEventHandler eventHandler = entry.getValue().eventHandler;
                if (eventHandler == null) {
                    return;
                }
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler != null && entry != null) {
                            eventHandler.onMediaPlayerSoundLevelUpdate(entry.getKey(), soundLevel);
                        }
                    }
                });
            }
        }
    }

    public static void onMediaPlayerStateUpdateCallback(int state, int errorCode, int instanceIndex) {
        // The state code is used as an ordinal of ZegoMediaPlayerState, while errorCode is
        // forwarded as a plain int beside it.
        final ZegoMediaPlayerState stateValue = ZegoMediaPlayerState.values()[state];
        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                final IZegoMediaPlayerEventHandler eventHandler = entry.getValue().eventHandler;
                if (eventHandler == null) {
                    return;
                }
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler != null && entry != null) {
                            eventHandler.onMediaPlayerStateUpdate(entry.getKey(), stateValue, errorCode);
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns raw video frame planes into a ZegoVideoFrameParam plus a JSON extras object and hands
     * them synchronously to the player's video handler on the calling thread.
     */
    public static void onMediaPlayerVideoHandlerCallback(int instanceIndex, ByteBuffer[] data, int[] dataLength, int[] dataStride, int format, int width, int height, int rotation, String extraInfo) {
        ZegoVideoFrameParam paramObj = new ZegoVideoFrameParam();
        paramObj.height = height;
        // Copies one stride per plane. paramObj.strides must have at least dataStride.length
        // slots, or this throws ArrayIndexOutOfBoundsException.
        for (int i=0; i<dataStride.length; i++) {
            paramObj.strides[i] = dataStride[i];
        }
        paramObj.width = width;
        // format is used as an ordinal of ZegoVideoFrameFormat. A code outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException here.
        paramObj.format = ZegoVideoFrameFormat.values()[format];
        paramObj.rotation = rotation;

        JSONObject extra;
        // extraInfo is expected to hold the text of a JSON object.
        try {
            extra = new JSONObject(extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed text the stack trace is printed and an empty object is used, so the
            // frame is still delivered, just with no extras.
            extra = new JSONObject();
        }

        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                // The video handler is held as a plain Object and is dispatched through
                // ZegoCallbackHelpers rather than called directly.
                Object videoHandler = entry.getValue().videoHandler;
                if (videoHandler == null) {
                    return;
                }
                // The plane buffers and lengths go on as received. The parsed extras and paramObj
                // are built once and shared by matching entries.
                ZegoCallbackHelpers.callMediaVideoFrameMethod(videoHandler, entry.getKey(), data, dataLength, paramObj, extra);
            }
        }
    }

    /**
     * Posts the new video width and height unchanged to the event handler of the matching player.
     */
    public static void onMediaPlayerVideoSizeChangedCallback(int instanceIndex, final int width, final int height) {
        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex) {
                final IZegoMediaPlayerEventHandler eventHandler = entry.getValue().eventHandler;
                if (eventHandler == null) {
                    return;
                }
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler!= null && entry != null) {
                            eventHandler.onMediaPlayerVideoSizeChanged(entry.getKey(), width, height);
                        }
                    }
                });
            }
        }
    }

    /**
     * The seek callback is looked up by the sequence number passed in, not taken from the head of a
     * queue as load callbacks are. It stays registered until the posted runnable removes it, so a
     * repeat call for the same sequence number before then finds it again.
     */
    public static void onSeekToTimeCallback(final int seq, int instanceIndex, final int timestamp) {
        // An entry needs both a matching index and a non-null seek callback collection. Any other
        // entry is skipped and the scan continues.
        for (final Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if(entry.getValue().index == instanceIndex && entry.getValue().seekToCallbacks != null) {
                final IZegoMediaPlayerSeekToCallback seekToCallback = entry.getValue().seekToCallbacks.get(seq);
                if (seekToCallback == null) {
                    // An unknown seq returns at once, which ends the scan for all remaining
                    // entries.
                    return;
                }
                // On the UI handler the callback runs first and is only unregistered afterwards,
                // so a throwing callback leaves it registered.
                ZegoMediaPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seekToCallback != null) {
                            seekToCallback.onSeekToTimeCallback(timestamp);
                        }
                        if (entry != null && entry.getValue() != null && entry.getValue().seekToCallbacks != null) {
                            // The boxed seq makes this remove by key or object, not by list
                            // position.
                            entry.getValue().seekToCallbacks.remove(Integer.valueOf(seq));
                        }
                    }
                });
            }
        }
    }

    /**
     * Delivers a snapshot result through the engine's UI handler, not the media player one.
     */
    public static void onTakeSnapshotResult(int instanceIndex, int errorCode, Bitmap bitmap) {
        Handler uiHandler = ZegoExpressEngineInternalImpl.mUIHandler;
        // If the engine UI handler is not set, the result is dropped before any player lookup
        // happens.
        if (uiHandler == null) {
            return;
        }

        for (Map.Entry<ZegoMediaPlayer, ZegoMediaPlayerInternalImpl.IdxAndHandler> entry : ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.entrySet()) {
            if (entry.getValue().index == instanceIndex) {
                // Typed as Object and dispatched through ZegoCallbackHelpers. This method does not
                // clear it, so it stays on the entry for later snapshot results.
                Object snapshotCallback = entry.getValue().snapshotCallback;
                if (snapshotCallback == null) {
                    return;
                }

                // errorCode and bitmap are captured together and delivered as one call when the
                // runnable runs.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed snapshot reaches the callback too, with its error code and a
                        // null bitmap.
                        if (snapshotCallback != null) {
                            ZegoCallbackHelpers.callMediaPlayerSnapshotMethod(snapshotCallback, errorCode, bitmap);
                        }
                    }
                });
            }
        }
    }
}
