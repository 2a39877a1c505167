/*
 * Wraps native audio effect players so callers can drive them through a Java object.
 * createAudioEffectPlayer asks the native layer for a player index and records it in a shared
 * static map, keyed by the new wrapper. Each instance method looks itself up in that map and
 * passes the stored index to ZegoAudioEffectPlayerJniAPI. Load and seek calls also store a
 * per-request callback that ZegoAudioEffectPlayerJniCallback later finds by index and request id.
 * The destroy methods detach these Java-side records before the native player is released and the
 * entry is removed.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoAudioEffectPlayer;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerSeekToCallback;
import im.zego.zegoexpress.entity.ZegoAudioEffectPlayConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZegoAudioEffectPlayerInternalImpl extends ZegoAudioEffectPlayer {

    /**
     * Bound to the main looper, so every Runnable posted by the JNI callback class runs on the
     * Android main thread.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Registry shared with ZegoAudioEffectPlayerJniCallback, which scans its values for a matching
     * native index. An instance that is absent from it turns every method into a no-op, and its
     * getters return -1.
     */
    public static ConcurrentHashMap<ZegoAudioEffectPlayer, IdxAndHandler> audioEffectPlayerToIdxAndEventhandler = new ConcurrentHashMap<>();

    // AudioEffectPlayer创建和获取
    public static ZegoAudioEffectPlayer createAudioEffectPlayer() {
        // A negative index means the native player could not be created, and the method then
        // returns null without registering anything.
        int audioEffectPlayerIndex = ZegoAudioEffectPlayerJniAPI.createZegoAudioEffectPlayerJni();
        if (audioEffectPlayerIndex >= 0) {
            ZegoAudioEffectPlayerInternalImpl audioEffectPlayerInternalImpl = new ZegoAudioEffectPlayerInternalImpl();
            IdxAndHandler idxAndHandler = new IdxAndHandler(audioEffectPlayerIndex);
            // Both request maps are created here, so loadResource and seekTo can put into them
            // without checking for null; only the destroy methods set them to null.
            idxAndHandler.seekToCallbacks = new ConcurrentHashMap<>();
            idxAndHandler.loadResourceCallbacks = new ConcurrentHashMap<>();
            // Registration is what makes the new wrapper usable; until this put, its lookups would
            // return null.
            audioEffectPlayerToIdxAndEventhandler.put(audioEffectPlayerInternalImpl, idxAndHandler);
            return audioEffectPlayerInternalImpl;
        }
        return null;
    }

    /**
     * For each player, Java-side handlers and request maps are cleared before the native player is
     * destroyed. Pending load and seek callbacks are dropped without being invoked.
     * ConcurrentHashMap lets entries be removed through the iterator while walking. The class lock
     * keeps the JNI completion handlers from reading the maps while they are set to null.
     */
    public static synchronized void destroyAllAudioEffectPlayer() {
        Iterator<Map.Entry<ZegoAudioEffectPlayer, IdxAndHandler>> iterator = audioEffectPlayerToIdxAndEventhandler.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ZegoAudioEffectPlayer, IdxAndHandler> entry = iterator.next();
            if (entry.getKey() != null) {
                entry.getValue().eventHandler = null;
                entry.getValue().loadResourceCallbacks = null;
                Iterator<Map.Entry<Integer, IZegoAudioEffectPlayerSeekToCallback>> seekToCallbacksIterator = entry.getValue().seekToCallbacks.entrySet().iterator();
                while (seekToCallbacksIterator.hasNext()) {
                    seekToCallbacksIterator.next();
                    seekToCallbacksIterator.remove();
                }
                entry.getValue().seekToCallbacks = null;

                // The native player is destroyed only after its handler and maps are detached, so
                // a play-state event racing with this finds a null handler and is dropped.
                ZegoAudioEffectPlayerJniAPI.destroyAudioEffectPlayerJni(entry.getValue().index);
                iterator.remove();
            }
        }
    }

    /**
     * Players are matched by reference, and the first match ends the scan. A player that is not
     * registered, such as one already destroyed, causes no native call.
     */
    public static synchronized void destroyAudioEffectPlayer(ZegoAudioEffectPlayer audioEffectPlayer) {
        Iterator<Map.Entry<ZegoAudioEffectPlayer, IdxAndHandler>> iterator = audioEffectPlayerToIdxAndEventhandler.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ZegoAudioEffectPlayer, IdxAndHandler> entry = iterator.next();

            if (entry.getKey() == audioEffectPlayer) {
                entry.getValue().eventHandler = null;
                entry.getValue().loadResourceCallbacks = null;
                Iterator<Map.Entry<Integer, IZegoAudioEffectPlayerSeekToCallback>> seekToCallbacksIterator = entry.getValue().seekToCallbacks.entrySet().iterator();
                while (seekToCallbacksIterator.hasNext()) {
                    seekToCallbacksIterator.next();
                    seekToCallbacksIterator.remove();
                }
                entry.getValue().seekToCallbacks = null;

                ZegoAudioEffectPlayerJniAPI.destroyAudioEffectPlayerJni(entry.getValue().index);
                iterator.remove();
                break;
            }
        }
    }
    // AudioEffectPlayer全局属性设置
    @Override
    public void setPublishVolumeAll(int volume) {
        // Every instance method begins with this lookup, which is how calls on a destroyed or
        // never-registered player are silently skipped.
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.setPublishVolumeAll(volume, idxAndHandler.index);
        }
    }

    @Override
    public void setPlayVolumeAll(int volume) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.setPlayVolumeAll(volume, idxAndHandler.index);
        }
    }

    @Override
    public void setVolumeAll(int volume) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.setVolumeAll(volume, idxAndHandler.index);
        }
    }

    @Override
    public void stopAll() {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.stopAll(idxAndHandler.index);
        }
    }

    @Override
    public void pauseAll() {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.pauseAll(idxAndHandler.index);
        }
    }


    @Override
    public void resumeAll() {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.resumeAll(idxAndHandler.index);
        }
    }
    // AudioEffectPlayer资源加载和卸载设置
    @Override
    public void loadResource(int audioEffectID, String path, IZegoAudioEffectPlayerLoadResourceCallback callback) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The native call returns the request id that its completion later reports, and the
            // callback is stored under that id. Both run under the class lock that the JNI
            // completion handlers hold while they look the id up, so a prompt completion waits
            // for the callback.
            synchronized (ZegoAudioEffectPlayerInternalImpl.class) {
                // With a null callback the request is still issued but nothing is stored, so its
                // completion finds no entry and posts nothing.
                int requestId = ZegoAudioEffectPlayerJniAPI.loadResourceJni(audioEffectID, idxAndHandler.index, path);
                if (callback != null) {
                    idxAndHandler.loadResourceCallbacks.put(requestId, callback);
                }
            }
        }
    }

    @Override
    public void unloadResource(int audioEffectID) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.unloadResource(audioEffectID, idxAndHandler.index);
        }
    }
    // AudioEffectPlayer普通设置
    @Override
    public void start(int audioEffectID, String path, ZegoAudioEffectPlayConfig config) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The path and config are passed through unchanged; effects are addressed by
            // audioEffectID within this one native player.
            ZegoAudioEffectPlayerJniAPI.start(audioEffectID, path, config, idxAndHandler.index);
        }
    }

    @Override
    public void stop(int audioEffectID) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.stop(audioEffectID, idxAndHandler.index);
        }
    }

    @Override
    public void pause(int audioEffectID) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.pause(audioEffectID, idxAndHandler.index);
        }
    }

    @Override
    public void resume(int audioEffectID) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.resume(audioEffectID, idxAndHandler.index);
        }
    }

    @Override
    public void seekTo(int audioEffectID, long millisecond, IZegoAudioEffectPlayerSeekToCallback callback) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Same pairing as loadResource: the seek is issued and its callback stored under the
            // returned request id, under the shared class lock.
            synchronized (ZegoAudioEffectPlayerInternalImpl.class) {
                // The millisecond target is forwarded as given, without a range check on the Java
                // side.
                int requestId = ZegoAudioEffectPlayerJniAPI.seekToJni(audioEffectID, idxAndHandler.index, millisecond);
                if (callback != null) {
                    idxAndHandler.seekToCallbacks.put(requestId, callback);
                }
            }
        }
    }

    @Override
    public void setPlaySpeed(int audioEffectID, float playSpeed) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.setPlaySpeed(audioEffectID, playSpeed, idxAndHandler.index);
        }
    }

    @Override
    public void setVolume(int audioEffectID, int volume) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.setVolume(audioEffectID, volume, idxAndHandler.index);
        }
    }

    @Override
    public void setPublishVolume(int audioEffectID, int volume) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.setPublishVolume(audioEffectID, volume, idxAndHandler.index);
        }
    }

    @Override
    public void setPlayVolume(int audioEffectID, int volume) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.setPlayVolume(audioEffectID, volume, idxAndHandler.index);
        }
    }

    @Override
    public void updatePosition(int audioEffectID, float[] position) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The position array is handed to native code as-is, with no length check here.
            ZegoAudioEffectPlayerJniAPI.updatePosition(audioEffectID, position, idxAndHandler.index);
        }
    }

    // AudioEffectPlayer对外参数获取接口
    @Override
    public long getTotalDuration(int audioEffectID) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoAudioEffectPlayerJniAPI.getTotalDuration(audioEffectID, idxAndHandler.index);
        }
        // -1 marks a player that is not registered; otherwise the native value is returned
        // unchanged.
        return -1;
    }

    @Override
    public long getCurrentProgress(int audioEffectID) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoAudioEffectPlayerJniAPI.getCurrentProgress(audioEffectID, idxAndHandler.index);
        }
        // Same fallback as getTotalDuration: -1 when the lookup fails.
        return -1;
    }

    @Override
    public void setEventHandler(IZegoAudioEffectPlayerEventHandler eventHandler) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Replaces any earlier handler without taking the class lock. Setting null stops
            // play-state delivery, because the JNI callback returns when it reads a null handler.
            idxAndHandler.eventHandler = eventHandler;
        }
    }

    @Override
    public int getIndex() {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // This is the value the JNI callbacks compare against to find which player an event
            // belongs to.
            return idxAndHandler.index;
        }
        return -1;
    }

    /**
     * Per-player record that pairs the native index with the Java callbacks that native events are
     * delivered to; the destroy methods null its handler and maps.
     */
    public static class IdxAndHandler {
        public int index;
        public IZegoAudioEffectPlayerEventHandler eventHandler;
        /**
         * Both maps are raw types keyed by boxed request id, so readers cast the values they get
         * to the matching callback interface.
         */
        public ConcurrentHashMap loadResourceCallbacks;
        public ConcurrentHashMap seekToCallbacks;

        public IdxAndHandler(int index) {
            this.index = index;
        }
    }
}
