/*
 * Delivers native audio effect events to Java callbacks on the main thread. Each method scans the
 * player registry in ZegoAudioEffectPlayerInternalImpl for the entry whose index matches, then
 * posts a Runnable through its main-looper Handler. Load and seek completions run under the class
 * lock, pairing with the registration in loadResource and seekTo and with the destroy methods.
 * Each one-shot request callback is removed from its map only after it has run. Play-state events
 * take no lock and read the event handler directly.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.ZegoAudioEffectPlayer;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerSeekToCallback;
import im.zego.zegoexpress.constants.ZegoAudioEffectPlayState;

import java.util.Map;

class ZegoAudioEffectPlayerJniCallback {

    // 上层EventHandler回调
    public static void onAudioEffectPlayerPlayStateUpdate(int audioEffectId, int intState, int errorCode, int index) {
        // intState is used as the enum ordinal, so it must lie between 0 and values().length - 1,
        // or the array access throws.
        ZegoAudioEffectPlayState state = ZegoAudioEffectPlayState.values()[intState];
        // Linear scan over all players; only entries whose index equals the event's index are
        // handled.
        for (Map.Entry<ZegoAudioEffectPlayer, ZegoAudioEffectPlayerInternalImpl.IdxAndHandler> entry : ZegoAudioEffectPlayerInternalImpl.audioEffectPlayerToIdxAndEventhandler.entrySet()) {
            if (entry.getValue().index == index) {
                final IZegoAudioEffectPlayerEventHandler eventHandler = entry.getValue().eventHandler;
                if (eventHandler == null) {
                    // This return leaves the whole method, skipping any later entries, when no
                    // handler is set or the player was destroyed.
                    return;
                }
                final Map.Entry<ZegoAudioEffectPlayer, ZegoAudioEffectPlayerInternalImpl.IdxAndHandler> finalEntry = entry;
                // The handler reference is captured now, so a handler swapped before the Runnable
                // runs does not receive this event.
                ZegoAudioEffectPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventHandler != null) {
                            if (finalEntry != null) {
                                eventHandler.onAudioEffectPlayStateUpdate(finalEntry.getKey(), audioEffectId, state, errorCode);
                            }
                        }
                    }
                });
            }
        }
    }

    // AudioEffectPlayer内部回调
    public static void onLoadResourceCallback(int requestId, int index, int errorCode) {
        synchronized (ZegoAudioEffectPlayerInternalImpl.class) {
            for (Map.Entry<ZegoAudioEffectPlayer, ZegoAudioEffectPlayerInternalImpl.IdxAndHandler> entry : ZegoAudioEffectPlayerInternalImpl.audioEffectPlayerToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().index == index) {
                    // Request ids are unique only within one player's map, which is why the index
                    // is matched first.
                    final IZegoAudioEffectPlayerLoadResourceCallback loadCallback = (IZegoAudioEffectPlayerLoadResourceCallback) entry.getValue().loadResourceCallbacks.get(requestId);
                    if (loadCallback == null) {
                        // An unknown request id, a request made with a null callback, or one
                        // already consumed produces no post.
                        return;
                    }
                    final Map.Entry<ZegoAudioEffectPlayer, ZegoAudioEffectPlayerInternalImpl.IdxAndHandler> finalEntry = entry;
                    ZegoAudioEffectPlayerInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(loadCallback != null) {
                                loadCallback.onLoadResourceCallback(errorCode);
                            }

                            // Between posting and running, a destroy can set the map to null, so
                            // the removal checks for that first.
                            if(finalEntry != null && finalEntry.getValue() != null && finalEntry.getValue().loadResourceCallbacks != null)
                            {
                                finalEntry.getValue().loadResourceCallbacks.remove(requestId);
                            }
                        }
                    });
                }
            }
        }
    }


    public static void onSeekToTimeCallback(int requestId, int index, int errorCode) {
        synchronized (ZegoAudioEffectPlayerInternalImpl.class) {
            for (Map.Entry<ZegoAudioEffectPlayer, ZegoAudioEffectPlayerInternalImpl.IdxAndHandler> entry : ZegoAudioEffectPlayerInternalImpl.audioEffectPlayerToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().index == index) {
                    // Seek completions follow the same lookup, post and remove sequence as load
                    // completions.
                    final IZegoAudioEffectPlayerSeekToCallback seekCallback = (IZegoAudioEffectPlayerSeekToCallback) entry.getValue().seekToCallbacks.get(requestId);
                    if (seekCallback == null) {
                        return;
                    }
                    final Map.Entry<ZegoAudioEffectPlayer, ZegoAudioEffectPlayerInternalImpl.IdxAndHandler> finalEntry = entry;
                    ZegoAudioEffectPlayerInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(seekCallback != null) {
                                seekCallback.onSeekToCallback(errorCode);
                            }
                            if(finalEntry != null && finalEntry.getValue() != null && finalEntry.getValue().seekToCallbacks != null)
                            {
                                // Removal after the call means a seek callback stays registered
                                // until the main thread has run it.
                                finalEntry.getValue().seekToCallbacks.remove(requestId);
                            }
                        }
                    });
                }
            }
        }
    }
}
