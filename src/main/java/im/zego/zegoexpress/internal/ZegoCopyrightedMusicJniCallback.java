package im.zego.zegoexpress.internal;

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

import java.util.Map;

/**
 * Holds only static methods and no state of its own; the maps, the idx field and mUIHandler all
 * belong to ZegoCopyrightedMusicInternalImpl.
 */
public class ZegoCopyrightedMusicJniCallback {

    /**
     * Delivers the result of the init request registered under requestId, passing errorCode
     * through unchanged.
     */
    public static void onInitCallback(int requestId, int errorCode) {
        // Every method in this class locks this same monitor, so lookups and removals on the
        // callback maps never interleave between two of these methods.
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                // Entries with any other idx are skipped entirely; if several entries have idx 1,
                // they are tried in the map's iteration order.
                if (entry.getValue().idx == 1) {

                    // The callback is looked up and then removed, which makes delivery one-shot: a
                    // second result for the same requestId finds nothing.
                    final IZegoCopyrightedMusicInitCallback callback = entry.getValue().initCallbacks.get(requestId);
                    entry.getValue().initCallbacks.remove(requestId);
                    if (callback == null) {
                        // This returns from the whole method, not just from this entry, so no
                        // later map entry is examined once one entry lacks the ID.
                        return;
                    }

                    // Posting moves the call onto the main looper's thread; the Runnable runs
                    // after the lock has been released, using the values it captured here.
                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onInitCallback(errorCode);
                        }
                    });
                }
            }
        }
    }

    /**
     * Example: with a callback stored under requestId 7, the first call posts
     * onSendExtendedRequestCallback(errorCode, command, result) and deletes key 7, and a repeat
     * call with 7 hits the null check and returns.
     */
    public static void onSendExtendedRequestCallback(int requestId, int errorCode, final String command, final String result) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    final IZegoCopyrightedMusicSendExtendedRequestCallback callback = entry.getValue().sendExtendedRequestCallbacks.get(requestId);
                    entry.getValue().sendExtendedRequestCallbacks.remove(requestId);
                    if (callback == null) {
                        // With no callback for this ID, command and result are dropped without
                        // being delivered.
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // command and result are forwarded exactly as received, including null
                            // or empty strings.
                            callback.onSendExtendedRequestCallback(errorCode, command, result);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same one-shot dispatch as init, but it also carries the lyric text received for the request.
     */
    public static void onGetLrcLyricCallback(int requestId, int errorCode, final String lyric) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    final IZegoCopyrightedMusicGetLrcLyricCallback callback = entry.getValue().getLrcLyricCallbacks.get(requestId);
                    entry.getValue().getLrcLyricCallbacks.remove(requestId);
                    if (callback == null) {
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // lyric is handed over untouched; any parsing is left to the callback.
                            callback.onGetLrcLyricCallback(errorCode, lyric);
                        }
                    });
                }
            }
        }
    }

    /**
     * Lookup uses getKrcLyricByTokenCallbacks, a table separate from the LRC one, so IDs in the
     * two tables do not interfere.
     */
    public static void onGetKrcLyricByTokenCallback(int requestId, int errorCode, final String lyric) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    final IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback = entry.getValue().getKrcLyricByTokenCallbacks.get(requestId);
                    entry.getValue().getKrcLyricByTokenCallbacks.remove(requestId);
                    if (callback == null) {
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGetKrcLyricByTokenCallback(errorCode, lyric);
                        }
                    });
                }
            }
        }
    }

    /**
     * Delivers the song request result string to the callback registered for requestId.
     */
    public static void onRequestSongCallback(int requestId, int errorCode, final String result) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    // The remove on the next line runs even when get returns null; removing an
                    // absent key leaves the map unchanged.
                    final IZegoCopyrightedMusicRequestSongCallback callback = entry.getValue().requestSongCallbacks.get(requestId);
                    entry.getValue().requestSongCallbacks.remove(requestId);
                    if (callback == null) {
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRequestSongCallback(errorCode, result);
                        }
                    });
                }
            }
        }
    }

    /**
     * The accompaniment and accompaniment-clip replies arrive through separate methods and
     * separate tables, even though both carry a config string.
     */
    public static void onRequestAccompanimentCallback(int requestId, int errorCode, final String config) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    final IZegoCopyrightedMusicRequestAccompanimentCallback callback = entry.getValue().requestAccompanimentCallbacks.get(requestId);
                    entry.getValue().requestAccompanimentCallbacks.remove(requestId);
                    if (callback == null) {
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // config is passed as received, and errorCode is not checked before
                            // delivery, so the callback sees failures too.
                            callback.onRequestAccompanimentCallback(errorCode, config);
                        }
                    });
                }
            }
        }
    }

    /**
     * Uses requestAccompanimentClipCallbacks, so a clip reply can only complete a callback stored
     * in that table.
     */
    public static void onRequestAccompanimentClipCallback(int requestId, int errorCode, final String config) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    final IZegoCopyrightedMusicRequestAccompanimentClipCallback callback = entry.getValue().requestAccompanimentClipCallbacks.get(requestId);
                    entry.getValue().requestAccompanimentClipCallbacks.remove(requestId);
                    if (callback == null) {
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRequestAccompanimentClipCallback(errorCode, config);
                        }
                    });
                }
            }
        }
    }

    /**
     * Event push rather than request reply: nothing is looked up by ID or removed, so the same
     * handler receives every progress report.
     */
    public static void onDownloadProgressUpdate(final String songID, final float progress) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    // The handler is read at dispatch time, so a handler set later receives only
                    // later updates.
                    final IZegoCopyrightedMusicEventHandler callback = entry.getValue().eventHandler;

                    if (callback == null) {
                        // A null handler ends the method, so any remaining entries are not
                        // visited.
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable captures entry, so getKey() is evaluated on the main
                            // thread when the task runs, not inside the lock.
                            callback.onDownloadProgressUpdate(entry.getKey(), songID, progress);
                        }
                    });
                }
            }
        }
    }

    /**
     * Completion of a download request, separate from the progress stream; the callback receives
     * only the error code.
     */
    public static void onDownloadCallback(int requestId, int errorCode) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    final IZegoCopyrightedMusicDownloadCallback callback = entry.getValue().downloadCallbacks.get(requestId);
                    // Removing before posting means a second completion with the same requestId is
                    // ignored.
                    entry.getValue().downloadCallbacks.remove(requestId);
                    if (callback == null) {
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadCallback(errorCode);
                        }
                    });
                }
            }
        }
    }

    /**
     * Continuous pitch updates go to the event handler like download progress, with no request ID
     * and no removal.
     */
    public static void onCurrentPitchValueUpdate(final String songID, final int currentProgress, final int currentPitchValue) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    final IZegoCopyrightedMusicEventHandler callback = entry.getValue().eventHandler;

                    if (callback == null) {
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // currentProgress and currentPitchValue are forwarded as given,
                            // without range checks.
                            callback.onCurrentPitchValueUpdate(entry.getKey(), songID, currentProgress, currentPitchValue);
                        }
                    });
                }
            }
        }
    }

    /**
     * Completes the get-music-by-token request stored under requestId and passes its config string
     * on.
     */
    public static void onGetMusicByTokenCallback(int requestId, int errorCode, final String config) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    final IZegoCopyrightedMusicGetMusicByTokenCallback callback = entry.getValue().getMusicByTokenCallbacks.get(requestId);
                    entry.getValue().getMusicByTokenCallbacks.remove(requestId);
                    if (callback == null) {
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGetMusicByTokenCallback(errorCode, config);
                        }
                    });
                }
            }
        }
    }

    /**
     * Resource replies use requestResourceCallbacks; the shared-resource reply below uses a
     * different table.
     */
    public static void onRequestResourceCallback(int requestId, int errorCode, final String config) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    final IZegoCopyrightedMusicRequestResourceCallback callback = entry.getValue().requestResourceCallbacks.get(requestId);
                    entry.getValue().requestResourceCallbacks.remove(requestId);
                    if (callback == null) {
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRequestResourceCallback(errorCode, config);
                        }
                    });
                }
            }
        }
    }

    /**
     * Completes a shared-resource request; the same one-shot lookup, removal and null check as the
     * other request replies apply.
     */
    public static void onGetSharedResourceCallback(int requestId, int errorCode, final String config) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    final IZegoCopyrightedMusicGetSharedResourceCallback callback = entry.getValue().getSharedResourceCallbacks.get(requestId);
                    entry.getValue().getSharedResourceCallbacks.remove(requestId);
                    if (callback == null) {
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGetSharedResourceCallback(errorCode, config);
                        }
                    });
                }
            }
        }
    }

    /**
     * Completes a standard-pitch request; config carries the returned data as a string for the
     * callback to interpret.
     */
    public static void onGetStandardPitchCallback(int requestId, int errorCode, final String config) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            for (Map.Entry<ZegoCopyrightedMusic, ZegoCopyrightedMusicInternalImpl.IdxAndHandler> entry : ZegoCopyrightedMusicInternalImpl.copyrightedMusicToIdxAndEventhandler.entrySet()) {
                if (entry.getValue().idx == 1) {

                    final IZegoCopyrightedMusicGetStandardPitchCallback callback = entry.getValue().getStandardPitchCallbacks.get(requestId);
                    entry.getValue().getStandardPitchCallbacks.remove(requestId);
                    if (callback == null) {
                        return;
                    }

                    ZegoCopyrightedMusicInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Like every posted call in this class, this runs on the main thread.
                            callback.onGetStandardPitchCallback(errorCode, config);
                        }
                    });
                }
            }
        }
    }
}
