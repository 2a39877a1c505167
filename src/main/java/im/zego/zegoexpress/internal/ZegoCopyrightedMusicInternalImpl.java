package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoCopyrightedMusic;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicDownloadCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicEventHandler;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetKrcLyricByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetLrcLyricCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetMusicByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetSharedResourceCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetStandardPitchCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicInitCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestAccompanimentCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestAccompanimentClipCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestResourceCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestSongCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicSendExtendedRequestCallback;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicResourceType;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicType;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicVendorID;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetLyricConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfigV2;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicQueryCacheConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicQueryCacheConfigV2;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfigV2;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementation of Copyrighted music instance
 */
public class ZegoCopyrightedMusicInternalImpl extends ZegoCopyrightedMusic {
    /**
     * The one live instance. It is written only inside the class lock in create and destroy. It is
     * null before the first successful create, after a failed native create and after destroy. The
     * volatile modifier makes a write by one thread visible to readers on other threads.
     */
    private static volatile ZegoCopyrightedMusic mCopyrightedMusic;
    /**
     * Handler bound to the main thread's Looper, created when the class loads. Runnables posted to
     * it run on the Android main thread. It is public and static, so every user of this class
     * shares the same handler.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * @brief Create a ZegoCopyrightedMusic object
     * @return Return a ZegoCopyrightedMusic object
     */
    public static ZegoCopyrightedMusic createCopyrightedMusic() {
        // The whole check-create-register sequence runs under the class lock, the same lock
        // destroyCopyrightedMusic takes. Two concurrent first calls therefore cannot both create a
        // native instance, and a destroy cannot interleave with a half-finished creation.
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            // Repeated calls return the same object without a second native create, and the
            // existing callback maps and event handler are kept as they are.
            if (mCopyrightedMusic != null) {
                return mCopyrightedMusic;
            }

            // The native create reports success as 0, and any other value is treated as failure.
            int errorCode = ZegoCopyrightedMusicJniAPI.createCopyrightedMusicJni();
            if (errorCode != 0) {
                // On failure no Java object is made and nothing is registered, so
                // mCopyrightedMusic stays null and a later call tries the native create again.
                return null;
            } else {
                mCopyrightedMusic = new ZegoCopyrightedMusicInternalImpl();
            }

            // The index is always 1 here. It is stored so destroyCopyrightedMusic can pass it back
            // to destroyCopyrightedMusicJni; for example a create followed by a destroy calls
            // destroyCopyrightedMusicJni(1).
            IdxAndHandler idxAndHandler = new IdxAndHandler(1);
            // Every callback map is allocated before the entry is published, so the request
            // methods that find the entry can call put without a null check; only destroy sets
            // these fields back to null.
            idxAndHandler.initCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicInitCallback>();
            idxAndHandler.sendExtendedRequestCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicSendExtendedRequestCallback>();
            idxAndHandler.getLrcLyricCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetLrcLyricCallback>();
            idxAndHandler.getKrcLyricByTokenCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetKrcLyricByTokenCallback>();
            idxAndHandler.requestSongCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestSongCallback>();
            idxAndHandler.requestAccompanimentCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestAccompanimentCallback>();
            idxAndHandler.requestAccompanimentClipCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestAccompanimentClipCallback>();
            idxAndHandler.getMusicByTokenCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetMusicByTokenCallback>();
            idxAndHandler.requestResourceCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestResourceCallback>();
            idxAndHandler.getSharedResourceCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetSharedResourceCallback>();
            idxAndHandler.downloadCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicDownloadCallback>();
            idxAndHandler.getStandardPitchCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetStandardPitchCallback>();
            // Publishing the entry is what activates the instance methods. Until this put, a
            // lookup with this object as the key returns null and every method that checks for its
            // entry does nothing.
            copyrightedMusicToIdxAndEventhandler.put(mCopyrightedMusic, idxAndHandler);

            return mCopyrightedMusic;
        }
    }

    /**
     * @brief Destroy a ZegoCopyrightedMusic instance
     * @param copyrightedMusic should not be null
     */
    public static void destroyCopyrightedMusic(ZegoCopyrightedMusic copyrightedMusic) {
        // Uses the same class lock as creation, so destroy and create are serialized against each
        // other and against callback registration in the request methods.
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            // Only the current singleton is torn down. Passing null, an unrelated object, or an
            // instance left over from an earlier create/destroy cycle changes nothing. Calling
            // destroy twice with the same object is harmless, because the second call sees
            // mCopyrightedMusic already null.
            if (copyrightedMusic != null && copyrightedMusic == mCopyrightedMusic) {
                // The map is scanned with an iterator rather than a direct lookup, so the matching
                // entry can be removed through iter.remove while iterating.
                Iterator<Map.Entry<ZegoCopyrightedMusic, IdxAndHandler>> iter = copyrightedMusicToIdxAndEventhandler.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<ZegoCopyrightedMusic, IdxAndHandler> entry = iter.next();
                    // Entries are matched by reference identity, not by equals.
                    if (entry.getKey() == copyrightedMusic) {
                        // Clearing the handler and every callback map drops the references to the
                        // caller's objects, so pending callbacks and the event handler are no
                        // longer held. Code that still holds this IdxAndHandler sees null fields
                        // afterwards.
                        entry.getValue().eventHandler = null;
                        entry.getValue().initCallbacks = null;
                        entry.getValue().sendExtendedRequestCallbacks = null;
                        entry.getValue().getLrcLyricCallbacks = null;
                        entry.getValue().getKrcLyricByTokenCallbacks = null;
                        entry.getValue().requestSongCallbacks = null;
                        entry.getValue().requestAccompanimentCallbacks = null;
                        entry.getValue().requestAccompanimentClipCallbacks = null;
                        entry.getValue().getMusicByTokenCallbacks = null;
                        entry.getValue().requestResourceCallbacks = null;
                        entry.getValue().getSharedResourceCallbacks = null;
                        entry.getValue().downloadCallbacks = null;
                        entry.getValue().getStandardPitchCallbacks = null;
                        // The native instance is destroyed with the stored index only after the
                        // Java side has been cleared.
                        ZegoCopyrightedMusicJniAPI.destroyCopyrightedMusicJni(entry.getValue().idx);
                        // After removal, a lookup for this instance returns null, so its gated
                        // methods return 0 or false and its request methods neither call native
                        // code nor store callbacks.
                        iter.remove();
                        // Each instance has at most one entry, so the scan stops at the first
                        // match.
                        break;
                    }
                }
                // Clearing the singleton lets the next createCopyrightedMusic build a fresh native
                // instance and a new Java object; the destroyed object stays unregistered for
                // good.
                mCopyrightedMusic = null;
            }
        }
    }

    /**
     * Unlike most methods here, this does not look up the instance's entry, so the cancel request
     * reaches the native layer whether or not this object is still registered.
     */
    @Override
    public void cancelDownload(String resourceID) {
        ZegoCopyrightedMusicJniAPI.cancelDownload(resourceID);
    }

    /**
     * Forwarded without the registration check, so it runs even on a destroyed instance.
     */
    @Override
    public void clearCache() {
        ZegoCopyrightedMusicJniAPI.clearCache();
    }

    /**
     * Downloads are tracked by the int the native call returns. The callback in downloadCallbacks
     * is keyed by that value, and nothing is stored when the instance is unregistered.
     */
    @Override
    public void download(String resourceID, IZegoCopyrightedMusicDownloadCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The native call returns a handle ID and the callback is stored under it, both under
            // the class lock that the JNI completion handlers hold, so a prompt completion waits
            // for the callback. If the same ID is returned twice, the later callback replaces the
            // earlier one. A null callback is not stored, since ConcurrentHashMap rejects null.
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int handleID = ZegoCopyrightedMusicJniAPI.download(resourceID);
                if (callback != null) {
                    idxAndHandler.downloadCallbacks.put(handleID, callback);
                }
            }
        }
    }

    /**
     * Returns the native value only while this instance is registered and 0 otherwise. A caller
     * cannot tell that fallback 0 from a real native 0.
     */
    @Override
    public int getAverageScore(String resourceID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.getAverageScore(resourceID);
        }

        return 0;
    }

    /**
     * Not gated by registration; it always returns the native value, even after destroy.
     */
    @Override
    public long getCacheSize() {
        return ZegoCopyrightedMusicJniAPI.getCacheSize();
    }

    /**
     * Same gating as the other score getters: the native pitch while registered, 0 after destroy.
     */
    @Override
    public int getCurrentPitch(String resourceID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.getCurrentPitch(resourceID);
        }

        return 0;
    }

    /**
     * The duration comes from native code as a long. The unregistered fallback is 0, the same as
     * an empty result.
     */
    @Override
    public long getDuration(String resourceID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.getDuration(resourceID);
        }

        return 0;
    }

    /**
     * Returns the native full score or 0 when this instance has no entry.
     */
    @Override
    public int getFullScore(String resourceID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.getFullScore(resourceID);
        }

        return 0;
    }

    /**
     * Follows the shared request pattern. It looks up the entry, then under the class lock it
     * issues the native request and keeps the callback under the returned id, so one lock covers
     * issuing the request and storing its callback.
     */
    @Override
    public void getKrcLyricByToken(String resourceID, IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.getKrcLyricByToken(resourceID);
                if (callback != null) {
                    idxAndHandler.getKrcLyricByTokenCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * The resource-ID-only overload; its ids land in the same getLrcLyricCallbacks map as the two
     * other getLrcLyric overloads.
     */
    @Override
    public void getLrcLyric(String resourceID, IZegoCopyrightedMusicGetLrcLyricCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.getLrcLyric(resourceID);
                if (callback != null) {
                    idxAndHandler.getLrcLyricCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * The callback is kept in getMusicByTokenCallbacks under the returned request id; a null
     * callback means the request is still sent but nothing is stored.
     */
    @Override
    public void getMusicByToken(String resourceID, IZegoCopyrightedMusicGetMusicByTokenCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.getMusicByToken(resourceID);
                if (callback != null) {
                    idxAndHandler.getMusicByTokenCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * Returns the native previous score, or 0 once this instance is no longer registered.
     */
    @Override
    public int getPreviousScore(String resourceID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.getPreviousScore(resourceID);
        }

        return 0;
    }

    /**
     * The resource type is sent to native code as its int value. A null resourceType throws
     * NullPointerException inside the locked block before any request is issued, and the lock is
     * released as the exception leaves it.
     */
    @Override
    public void getSharedResource(
            ZegoCopyrightedMusicGetSharedConfig getSharedConfig, ZegoCopyrightedMusicResourceType resourceType,
            IZegoCopyrightedMusicGetSharedResourceCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.getSharedResource(getSharedConfig, resourceType.value());
                if (callback != null) {
                    idxAndHandler.getSharedResourceCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * The stored callback is keyed by the request id from the native call, in
     * getStandardPitchCallbacks.
     */
    @Override
    public void getStandardPitch(String resourceID, IZegoCopyrightedMusicGetStandardPitchCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.getStandardPitch(resourceID);
                if (callback != null) {
                    idxAndHandler.getStandardPitchCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * Gated like the other score getters, with 0 as the unregistered result.
     */
    @Override
    public int getTotalScore(String resourceID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.getTotalScore(resourceID);
        }

        return 0;
    }

    /**
     * Initialization is asynchronous. The config goes to native code, and the callback waits in
     * initCallbacks under the returned id. On an unregistered instance nothing is sent at all.
     */
    @Override
    public void initCopyrightedMusic(ZegoCopyrightedMusicConfig config,
                                     IZegoCopyrightedMusicInitCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.initCopyrightedMusic(config);
                if (callback != null) {
                    idxAndHandler.initCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * The native return value is passed through unchanged. The 0 returned for an unregistered
     * instance looks the same as a native 0.
     */
    @Override
    public int pauseScore(String resourceID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.pauseScore(resourceID);
        }

        return 0;
    }

    /**
     * The type is passed as its int value, so a null type throws NullPointerException. The method
     * returns false both when native reports no cache and when the instance is unregistered.
     */
    @Override
    public boolean queryCache(String resourceID, ZegoCopyrightedMusicType type) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.queryCache(resourceID, type.value());
        }
        return false;
    }

    /**
     * The callback is kept in requestAccompanimentCallbacks, a map separate from the clip
     * requests.
     */
    @Override
    public void requestAccompaniment(ZegoCopyrightedMusicRequestConfig requestConfig,
                                     IZegoCopyrightedMusicRequestAccompanimentCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.requestAccompaniment(requestConfig);
                if (callback != null) {
                    idxAndHandler.requestAccompanimentCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * Clip requests have their own map, so the same id returned by requestAccompaniment and by
     * requestAccompanimentClip does not collide.
     */
    @Override
    public void requestAccompanimentClip(ZegoCopyrightedMusicRequestConfig requestConfig,
                                         IZegoCopyrightedMusicRequestAccompanimentClipCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.requestAccompanimentClip(requestConfig);
                if (callback != null) {
                    idxAndHandler.requestAccompanimentClipCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * The resource type's int value is sent with the config, and a null type throws
     * NullPointerException. This overload shares requestResourceCallbacks with the V2 overload.
     */
    @Override
    public void requestResource(
            ZegoCopyrightedMusicRequestConfig requestConfig, ZegoCopyrightedMusicResourceType resourceType,
            IZegoCopyrightedMusicRequestResourceCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.requestResource(requestConfig, resourceType.value());
                if (callback != null) {
                    idxAndHandler.requestResourceCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * The callback is registered in requestSongCallbacks under the id the native request returns.
     */
    @Override
    public void requestSong(ZegoCopyrightedMusicRequestConfig requestConfig, IZegoCopyrightedMusicRequestSongCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.requestSong(requestConfig);
                if (callback != null) {
                    idxAndHandler.requestSongCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * Native reset result or 0 when unregistered.
     */
    @Override
    public int resetScore(String resourceID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.resetScore(resourceID);
        }

        return 0;
    }

    /**
     * Native resume result or 0 when unregistered.
     */
    @Override
    public int resumeScore(String resourceID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.resumeScore(resourceID);
        }

        return 0;
    }

    /**
     * The command and params strings are forwarded as given, with no checks here. The reply
     * callback is kept in sendExtendedRequestCallbacks under the returned id.
     */
    @Override
    public void sendExtendedRequest(String command, String params,
                                    IZegoCopyrightedMusicSendExtendedRequestCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.sendExtendedRequest(command, params);
                if (callback != null) {
                    idxAndHandler.sendExtendedRequestCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * Replaces any earlier handler, and null clears it. This runs without the class lock. A
     * handler set on a destroyed instance is silently dropped, because that instance has no entry.
     */
    @Override
    public void setEventHandler(IZegoCopyrightedMusicEventHandler eventHandler) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            idxAndHandler.eventHandler = eventHandler;
        }
    }

    /**
     * The level goes to native code unchanged, with no range check here; nothing is returned, and
     * the call is skipped once the instance is unregistered.
     */
    @Override
    public void setScoringLevel(int level) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoCopyrightedMusicJniAPI.setScoringLevel(level);
        }
    }

    /**
     * The resource ID and the caller's standard pitch are passed together. The result is the
     * native return value, or 0 when this instance is unregistered.
     */
    @Override
    public int startScore(String resourceID, int standardPitch) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.startScore(resourceID, standardPitch);
        }

        return 0;
    }

    /**
     * Native stop result, or 0 once destroyed.
     */
    @Override
    public int stopScore(String resourceID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.stopScore(resourceID);
        }

        return 0;
    }

    /**
     * The vendor overload sends both enums as ints, so a null type or vendorID throws
     * NullPointerException. An unregistered instance returns false.
     */
    @Override
    public boolean queryCache(String resourceID, ZegoCopyrightedMusicType type, ZegoCopyrightedMusicVendorID vendorID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.queryCache(resourceID, type.value(), vendorID.value());
        }
        return false;
    }

    @Override
    public void getLrcLyric(String resourceID, ZegoCopyrightedMusicVendorID vendorID, IZegoCopyrightedMusicGetLrcLyricCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // All three getLrcLyric overloads share getLrcLyricCallbacks, so their returned ints
            // share one key space.
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.getLrcLyric(resourceID, vendorID.value());
                if (callback != null) {
                    idxAndHandler.getLrcLyricCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * The V2 config carries everything, so no separate resource-type argument is converted here.
     */
    @Override
    public void getSharedResource(ZegoCopyrightedMusicGetSharedConfigV2 config, IZegoCopyrightedMusicGetSharedResourceCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.getSharedResource(config);
                // Both getSharedResource overloads register into the same getSharedResourceCallbacks
                // map.
                if (callback != null) {
                    idxAndHandler.getSharedResourceCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * The whole config object goes to native code, and the method returns false when this instance
     * has no entry.
     */
    @Override
    public boolean queryCache(ZegoCopyrightedMusicQueryCacheConfig config) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.queryCache(config);
        }
        return false;
    }

    /**
     * The V2 config replaces the separate resource-type argument. Ids from both requestResource
     * overloads are keys in one map.
     */
    @Override
    public void requestResource(ZegoCopyrightedMusicRequestConfigV2 requestConfig, IZegoCopyrightedMusicRequestResourceCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.requestResource(requestConfig);
                if (callback != null) {
                    idxAndHandler.requestResourceCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * Same gating as the other queryCache overloads, with the V2 config passed straight through.
     */
    @Override
    public boolean queryCache(ZegoCopyrightedMusicQueryCacheConfigV2 config) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoCopyrightedMusicJniAPI.queryCache(config);
        }
        return false;
    }

    /**
     * The config overload of getLrcLyric, registering into the same map as the other two
     * overloads.
     */
    @Override
    public void getLrcLyric(ZegoCopyrightedMusicGetLyricConfig config, IZegoCopyrightedMusicGetLrcLyricCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int requestId = ZegoCopyrightedMusicJniAPI.getLrcLyric(config);
                if (callback != null) {
                    idxAndHandler.getLrcLyricCallbacks.put(requestId, callback);
                }
            }
        }
    }

    /**
     * Static map from each live instance to its state, and the only way instance methods find
     * their native index, handler and callback maps. With one singleton it holds at most one
     * entry: create adds it and destroy removes it.
     */
    public static ConcurrentHashMap<ZegoCopyrightedMusic, IdxAndHandler> copyrightedMusicToIdxAndEventhandler = new ConcurrentHashMap<ZegoCopyrightedMusic, IdxAndHandler>();

    /**
     * Per-instance state consists of the native index, the event handler and one map of pending
     * callbacks per request kind.
     */
    public static class IdxAndHandler {
        /**
         * Native index set at construction, and the value handed to destroyCopyrightedMusicJni.
         */
        public int idx;
        /**
         * Handler set by setEventHandler. It is null until set and cleared to null by destroy.
         */
        public IZegoCopyrightedMusicEventHandler eventHandler;
        /**
         * Each request map is keyed by the int the matching native call returned. A key used again
         * replaces the callback stored earlier.
         */
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicInitCallback> initCallbacks;
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicSendExtendedRequestCallback> sendExtendedRequestCallbacks;
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetLrcLyricCallback> getLrcLyricCallbacks;
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetKrcLyricByTokenCallback> getKrcLyricByTokenCallbacks;
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestSongCallback> requestSongCallbacks;
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestAccompanimentCallback> requestAccompanimentCallbacks;
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestAccompanimentClipCallback> requestAccompanimentClipCallbacks;
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetMusicByTokenCallback> getMusicByTokenCallbacks;
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestResourceCallback> requestResourceCallbacks;
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetSharedResourceCallback> getSharedResourceCallbacks;
        /**
         * Keyed by the handle the native download call returned, not by resource ID, so two
         * downloads of the same resource keep separate callbacks if their handles differ.
         */
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicDownloadCallback> downloadCallbacks;
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetStandardPitchCallback> getStandardPitchCallbacks;

        /**
         * Only the index is set here. Every map starts null and must be allocated before the
         * object is published, as createCopyrightedMusic does.
         */
        public IdxAndHandler(int idx) {
            this.idx = idx;
        }
    }
}
