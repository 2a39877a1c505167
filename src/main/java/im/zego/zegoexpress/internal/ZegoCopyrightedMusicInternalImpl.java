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
     * At most one instance exists at a time. It is written only while holding the class lock, and
     * volatile makes the new value visible to readers that skip the lock.
     */
    private static volatile ZegoCopyrightedMusic mCopyrightedMusic;
    /**
     * Bound to the main thread's looper, so anything posted to it runs on the UI thread.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * @brief Create a ZegoCopyrightedMusic object
     * @return Return a ZegoCopyrightedMusic object
     */
    public static ZegoCopyrightedMusic createCopyrightedMusic() {
        // The class lock serialises create, destroy and every callback registration below, so they
        // never interleave with one another.
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            if (mCopyrightedMusic != null) {
                return mCopyrightedMusic;
            }

            // A non-zero result means native creation failed. Null is returned and
            // mCopyrightedMusic stays null, so a later call tries again from scratch.
            int idx = ZegoCopyrightedMusicJniAPI.createCopyrightedMusicJni();
            if (idx != 0) {
                return null;
            } else {
                // The instance is published before its map entry exists. Other callers of
                // createCopyrightedMusic wait on this same lock, so they only receive it once the
                // entry below is in place.
                mCopyrightedMusic = new ZegoCopyrightedMusicInternalImpl();
            }

            // The index given here is the one later passed to destroyCopyrightedMusicJni.
            IdxAndHandler engineIdx = new IdxAndHandler(1);
            // Each asynchronous request kind has its own map. The request methods store a callback
            // under the int returned by the native call for that request.
            engineIdx.initCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicInitCallback>();
            engineIdx.sendExtendedRequestCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicSendExtendedRequestCallback>();
            engineIdx.getLrcLyricCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetLrcLyricCallback>();
            engineIdx.getKrcLyricByTokenCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetKrcLyricByTokenCallback>();
            engineIdx.requestSongCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestSongCallback>();
            engineIdx.requestAccompanimentCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestAccompanimentCallback>();
            engineIdx.requestAccompanimentClipCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestAccompanimentClipCallback>();
            engineIdx.getMusicByTokenCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetMusicByTokenCallback>();
            engineIdx.requestResourceCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestResourceCallback>();
            engineIdx.getSharedResourceCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetSharedResourceCallback>();
            engineIdx.downloadCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicDownloadCallback>();
            engineIdx.getStandardPitchCallbacks = new ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetStandardPitchCallback>();
            // Until this entry exists, every instance method that checks the map does nothing.
            copyrightedMusicToIdxAndEventhandler.put(mCopyrightedMusic, engineIdx);

            return mCopyrightedMusic;
        }
    }

    /**
     * @brief Destroy a ZegoCopyrightedMusic instance
     * @param copyrightedMusic should not be null
     */
    public static void destroyCopyrightedMusic(ZegoCopyrightedMusic copyrightedMusic) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            // Only the current singleton is torn down. Passing null, or an instance left over from
            // an earlier create/destroy cycle, does nothing.
            if (copyrightedMusic != null && copyrightedMusic == mCopyrightedMusic) {
                Iterator<?> iter = copyrightedMusicToIdxAndEventhandler.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // The entry is matched by reference (==), so only the exact object returned by
                    // createCopyrightedMusic qualifies.
                    if (entry.getKey() == copyrightedMusic) {
                        ((IdxAndHandler) entry.getValue()).eventHandler = null;
                        ((IdxAndHandler) entry.getValue()).initCallbacks = null;
                        ((IdxAndHandler) entry.getValue()).sendExtendedRequestCallbacks = null;
                        ((IdxAndHandler) entry.getValue()).getLrcLyricCallbacks = null;
                        ((IdxAndHandler) entry.getValue()).getKrcLyricByTokenCallbacks = null;
                        ((IdxAndHandler) entry.getValue()).requestSongCallbacks = null;
                        ((IdxAndHandler) entry.getValue()).requestAccompanimentCallbacks = null;
                        ((IdxAndHandler) entry.getValue()).requestAccompanimentClipCallbacks = null;
                        ((IdxAndHandler) entry.getValue()).getMusicByTokenCallbacks = null;
                        ((IdxAndHandler) entry.getValue()).requestResourceCallbacks = null;
                        ((IdxAndHandler) entry.getValue()).getSharedResourceCallbacks = null;
                        ((IdxAndHandler) entry.getValue()).downloadCallbacks = null;
                        ((IdxAndHandler) entry.getValue()).getStandardPitchCallbacks = null;
                        // The event handler and all pending callback maps are cleared before the
                        // native object is destroyed. Results still outstanding at that point are
                        // never delivered to their callbacks.
                        ZegoCopyrightedMusicJniAPI.destroyCopyrightedMusicJni(((IdxAndHandler) entry.getValue()).idx);
                        // Removing the entry turns every later call on this instance into a no-op
                        // that returns 0 or false, because each method looks the instance up in
                        // the map first.
                        iter.remove();
                        break;
                    }
                }
                // Resetting the singleton lets the next createCopyrightedMusic build a fresh
                // native object and a fresh map entry.
                mCopyrightedMusic = null;
            }
        }
    }

    @Override
    public void cancelDownload(String resourceID) {
        // No map lookup is done here, so this reaches the native layer even when no instance is
        // registered.
        ZegoCopyrightedMusicJniAPI.cancelDownload(resourceID);
    }

    @Override
    public void clearCache() {
        // Like cancelDownload, this does not check the map and always calls into the native layer.
        ZegoCopyrightedMusicJniAPI.clearCache();
    }

    @Override
    public void download(String resourceID, IZegoCopyrightedMusicDownloadCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            // The native call returns a handle ID and the callback is stored under it, both under
            // the class lock that the JNI completion handlers hold, so a prompt completion waits
            // for the callback. If the same ID is returned twice, the later callback replaces the
            // earlier one. A null callback is not stored, since ConcurrentHashMap rejects null.
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int handleID = ZegoCopyrightedMusicJniAPI.download(resourceID);
                if (callback != null) {
                    engineIdx.downloadCallbacks.put(handleID, callback);
                }
            }
        }
    }

    @Override
    public int getAverageScore(String resourceID) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.getAverageScore(resourceID);
        }

        // Returns 0 when the instance is not registered, which cannot be told apart from a native
        // result of 0.
        return 0;
    }

    @Override
    public long getCacheSize() {
        // Goes straight to the native layer, even after the instance has been destroyed.
        return ZegoCopyrightedMusicJniAPI.getCacheSize();
    }

    @Override
    public int getCurrentPitch(String resourceID) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.getCurrentPitch(resourceID);
        }

        return 0;
    }

    @Override
    public long getDuration(String resourceID) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.getDuration(resourceID);
        }

        return 0;
    }

    @Override
    public int getFullScore(String resourceID) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.getFullScore(resourceID);
        }

        return 0;
    }

    @Override
    public void getKrcLyricByToken(String resourceID, IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            // The returned int is used as the key for matching the result to this callback. The
            // same null and duplicate rules as download apply.
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.getKrcLyricByToken(resourceID);
                if (callback != null) {
                    engineIdx.getKrcLyricByTokenCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public void getLrcLyric(String resourceID, IZegoCopyrightedMusicGetLrcLyricCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.getLrcLyric(resourceID);
                if (callback != null) {
                    engineIdx.getLrcLyricCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public void getMusicByToken(String resourceID, IZegoCopyrightedMusicGetMusicByTokenCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.getMusicByToken(resourceID);
                if (callback != null) {
                    engineIdx.getMusicByTokenCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public int getPreviousScore(String resourceID) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.getPreviousScore(resourceID);
        }

        return 0;
    }

    @Override
    public void getSharedResource(
            ZegoCopyrightedMusicGetSharedConfig getSharedConfig, ZegoCopyrightedMusicResourceType resourceType,
            IZegoCopyrightedMusicGetSharedResourceCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            // resourceType.value() is evaluated first, so a null resourceType throws before any
            // native call is made and no callback is stored.
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.getSharedResource(getSharedConfig, resourceType.value());
                if (callback != null) {
                    engineIdx.getSharedResourceCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public void getStandardPitch(String resourceID, IZegoCopyrightedMusicGetStandardPitchCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.getStandardPitch(resourceID);
                if (callback != null) {
                    engineIdx.getStandardPitchCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public int getTotalScore(String resourceID) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.getTotalScore(resourceID);
        }

        return 0;
    }

    @Override
    public void initCopyrightedMusic(ZegoCopyrightedMusicConfig config,
                                     IZegoCopyrightedMusicInitCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.initCopyrightedMusic(config);
                if (callback != null) {
                    engineIdx.initCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public int pauseScore(String resourceID) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.pauseScore(resourceID);
        }

        // A 0 returned here may mean either that the instance is not registered or that the native
        // call itself returned 0.
        return 0;
    }

    @Override
    public boolean queryCache(String resourceID, ZegoCopyrightedMusicType type) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.queryCache(resourceID, type.value());
        }
        // Returns false when the instance is not registered, the same value as a cache miss.
        return false;
    }

    @Override
    public void requestAccompaniment(ZegoCopyrightedMusicRequestConfig requestConfig,
                                     IZegoCopyrightedMusicRequestAccompanimentCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.requestAccompaniment(requestConfig);
                if (callback != null) {
                    engineIdx.requestAccompanimentCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public void requestAccompanimentClip(ZegoCopyrightedMusicRequestConfig requestConfig,
                                         IZegoCopyrightedMusicRequestAccompanimentClipCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.requestAccompanimentClip(requestConfig);
                if (callback != null) {
                    engineIdx.requestAccompanimentClipCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public void requestResource(
            ZegoCopyrightedMusicRequestConfig requestConfig, ZegoCopyrightedMusicResourceType resourceType,
            IZegoCopyrightedMusicRequestResourceCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.requestResource(requestConfig, resourceType.value());
                if (callback != null) {
                    engineIdx.requestResourceCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public void requestSong(ZegoCopyrightedMusicRequestConfig requestConfig, IZegoCopyrightedMusicRequestSongCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.requestSong(requestConfig);
                if (callback != null) {
                    engineIdx.requestSongCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public int resetScore(String resourceID) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.resetScore(resourceID);
        }

        return 0;
    }

    @Override
    public int resumeScore(String resourceID) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.resumeScore(resourceID);
        }

        return 0;
    }

    @Override
    public void sendExtendedRequest(String command, String params,
                                    IZegoCopyrightedMusicSendExtendedRequestCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.sendExtendedRequest(command, params);
                if (callback != null) {
                    engineIdx.sendExtendedRequestCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public void setEventHandler(IZegoCopyrightedMusicEventHandler eventHandler) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            // The handler is set without the class lock. A later call replaces it, and destroy
            // clears it.
            engineIdx.eventHandler = eventHandler;
        }
    }

    @Override
    public void setScoringLevel(int level) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            // The level is silently dropped when the instance is not registered.
            ZegoCopyrightedMusicJniAPI.setScoringLevel(level);
        }
    }

    @Override
    public int startScore(String resourceID, int standardPitch) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            // Returns 0 without starting anything when the instance is not registered.
            return ZegoCopyrightedMusicJniAPI.startScore(resourceID, standardPitch);
        }

        return 0;
    }

    @Override
    public int stopScore(String resourceID) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.stopScore(resourceID);
        }

        return 0;
    }

    @Override
    public boolean queryCache(String resourceID, ZegoCopyrightedMusicType type, ZegoCopyrightedMusicVendorID vendorID) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            // A null type or vendorID throws before the native call, because value() is called on
            // it.
            return ZegoCopyrightedMusicJniAPI.queryCache(resourceID, type.value(), vendorID.value());
        }
        return false;
    }

    @Override
    public void getLrcLyric(String resourceID, ZegoCopyrightedMusicVendorID vendorID, IZegoCopyrightedMusicGetLrcLyricCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            // All three getLrcLyric overloads share getLrcLyricCallbacks, so their returned ints
            // share one key space.
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.getLrcLyric(resourceID, vendorID.value());
                if (callback != null) {
                    engineIdx.getLrcLyricCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public void getSharedResource(ZegoCopyrightedMusicGetSharedConfigV2 config, IZegoCopyrightedMusicGetSharedResourceCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.getSharedResource(config);
                // Both getSharedResource overloads register into the same getSharedResourceCallbacks
                // map.
                if (callback != null) {
                    engineIdx.getSharedResourceCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public boolean queryCache(ZegoCopyrightedMusicQueryCacheConfig config) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.queryCache(config);
        }
        return false;
    }

    @Override
    public void requestResource(ZegoCopyrightedMusicRequestConfigV2 requestConfig, IZegoCopyrightedMusicRequestResourceCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.requestResource(requestConfig);
                // Both requestResource overloads register into the same requestResourceCallbacks
                // map.
                if (callback != null) {
                    engineIdx.requestResourceCallbacks.put(ctx, callback);
                }
            }
        }
    }

    @Override
    public boolean queryCache(ZegoCopyrightedMusicQueryCacheConfigV2 config) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            return ZegoCopyrightedMusicJniAPI.queryCache(config);
        }
        return false;
    }

    @Override
    public void getLrcLyric(ZegoCopyrightedMusicGetLyricConfig config, IZegoCopyrightedMusicGetLrcLyricCallback callback) {
        IdxAndHandler engineIdx = copyrightedMusicToIdxAndEventhandler.get(this);
        if (engineIdx != null) {
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                int ctx = ZegoCopyrightedMusicJniAPI.getLrcLyric(config);
                if (callback != null) {
                    engineIdx.getLrcLyricCallbacks.put(ctx, callback);
                }
            }
        }
    }

    /**
     * This map holds at most one entry, because only createCopyrightedMusic adds to it and only
     * for the singleton. The entry is removed on destroy.
     */
    public static ConcurrentHashMap<ZegoCopyrightedMusic, IdxAndHandler> copyrightedMusicToIdxAndEventhandler = new ConcurrentHashMap<ZegoCopyrightedMusic, IdxAndHandler>();

    /**
     * Per-instance state consists of the native index, the event handler and one map of pending
     * callbacks per request kind.
     */
    public static class IdxAndHandler {
        public int idx;
        public IZegoCopyrightedMusicEventHandler eventHandler;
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
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicDownloadCallback> downloadCallbacks;
        public ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetStandardPitchCallback> getStandardPitchCallbacks;

        public IdxAndHandler(int idx) {
            this.idx = idx;
        }
    }
}
