/*
 * Holds engine-wide static state for native callbacks and runs the engine's life cycle.
 * createEngine loads the native library, binds mUIHandler to the main looper and stores the event
 * handler before it creates the native engine. destroyEngine keeps the completion callback,
 * destroys every player, voice changer and range-scene instance, destroys the native engine, and
 * only then clears eventHandler and mUIHandler. The setters each overwrite one volatile field.
 * Every request draws a seq, files its callback in the map for its kind and passes the same seq to
 * its native call.
 */
package im.zego.zegoexpress.internal;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoApiCalledEventHandler;
import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoAudioMixingHandler;
import im.zego.zegoexpress.callback.IZegoCustomAudioProcessHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendBarrageMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendBroadcastMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoMixerStartCallback;
import im.zego.zegoexpress.callback.IZegoMixerStopCallback;
import im.zego.zegoexpress.callback.IZegoNetworkProbeResultCallback;
import im.zego.zegoexpress.callback.IZegoPlayerTakeSnapshotCallback;
import im.zego.zegoexpress.callback.IZegoPublisherSetStreamExtraInfoCallback;
import im.zego.zegoexpress.callback.IZegoPublisherTakeSnapshotCallback;
import im.zego.zegoexpress.callback.IZegoPublisherUpdateCdnUrlCallback;
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback;
import im.zego.zegoexpress.callback.IZegoRoomLogoutCallback;
import im.zego.zegoexpress.callback.IZegoRoomSendTransparentMessageCallback;
import im.zego.zegoexpress.callback.IZegoRoomSetRoomExtraInfoCallback;
import im.zego.zegoexpress.callback.IZegoTestNetworkConnectivityCallback;
import im.zego.zegoexpress.callback.IZegoUploadLogResultCallback;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Engine state shared with the native callbacks: the UI handler, the registered handlers and the
 * pending result callbacks, with the calls that create and destroy the engine, set the handlers
 * and make the requests that are answered through those callbacks.
 */
public class ZegoExpressEngineInternalImpl {
    // Posted events are dropped while this is null.
    public static volatile Handler mUIHandler;

    /**
     * Set by createEngine and setEventHandler and cleared by destroyEngine; volatile, so a write
     * on one thread is seen by the next read on any other thread.
     */
    public static volatile IZegoEventHandler eventHandler;
    /**
     * destroyEngine clears only eventHandler and mUIHandler, so this field and the other handler
     * fields below keep their values into a later createEngine.
     */
    public static volatile IZegoApiCalledEventHandler apiCalledEventHandler;
    public static volatile IZegoAudioDataHandler iZegoAudioDataHandler;
    public static volatile IZegoAudioMixingHandler iZegoAudioMixingHandler;
    public static volatile IZegoCustomAudioProcessHandler iZegoCustomAudioProcessHandler;
    public static volatile IZegoDataRecordEventHandler iZegoDataRecordEventHandler;
    /**
     * Assigned first in destroyEngine and never reset in this class.
     */
    public static volatile IZegoDestroyCompletionCallback iZegoDestroyCompletionCallback;
    /**
     * ZegoCustomVideoCaptureStartTask reads this once per run; null skips the start notification.
     */
    public static volatile IZegoCustomVideoCaptureHandler mCustomVideoCaptureHandler;
    public static volatile IZegoCustomVideoProcessHandler mCustomVideoProcessHandler;
    public static volatile IZegoCustomVideoRenderHandler mCustomVideoRenderHandler;

    // Pending result callbacks, keyed by the request's seq (the player snapshot by stream ID).
    public static ConcurrentHashMap<Integer, IZegoRoomLoginCallback> sRoomLoginResultHandler = new ConcurrentHashMap<>();
    /**
     * The maps are static and outlive destroyEngine. This class only adds to them, and put
     * replaces any callback already stored under the same key.
     */
    public static ConcurrentHashMap<Integer, IZegoRoomLogoutCallback> sRoomLogoutResultHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoRoomSetRoomExtraInfoCallback> sRoomSetExtraInfoHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoRoomSendTransparentMessageCallback> sIMSendTransparentMessageHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoIMSendBroadcastMessageCallback> sIMSendBroadcastMessageHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoIMSendBarrageMessageCallback> sIMSendBarrageMessageHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoIMSendCustomCommandCallback> sIMSendCustomCommandHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoMixerStartCallback> sMixerStartResultHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoMixerStopCallback> sMixerStopResultHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoNetworkProbeResultCallback> sNetworkProbeResultHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoTestNetworkConnectivityCallback> sTestNetworkConnectivityHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoUploadLogResultCallback> sUploadLogResultHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoPublisherTakeSnapshotCallback> sPublisherTakeSnapshotResultHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoPublisherUpdateCdnUrlCallback> sPublisherUpdateCDNURLHandler = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, IZegoPublisherSetStreamExtraInfoCallback> sPublisherUpdateStreamExtraInfoHandler = new ConcurrentHashMap<>();
    /**
     * Keyed by stream ID instead of seq; see takePlayStreamSnapshot.
     */
    public static ConcurrentHashMap<String, IZegoPlayerTakeSnapshotCallback> sPlayerTakeSnapshotResultHandler = new ConcurrentHashMap<>();

    public static void createEngine(Application application, IZegoEventHandler handler) {
        // Must come before the first native call in this method, or createEngineJni has no native
        // implementation and throws UnsatisfiedLinkError. A second load of the same library by the
        // same class loader is ignored.
        System.loadLibrary("mediaengine");
        // A new Handler on the main looper each time, so whatever is posted through it runs on the
        // main thread, whichever thread posts it.
        mUIHandler = new Handler(Looper.getMainLooper());
        eventHandler = handler;
        // Runs last, once mUIHandler and eventHandler are already stored.
        ZegoExpressEngineJniAPI.createEngineJni(application);
    }

    /** The engine calls onEngineUninitUpdate when it is down, which calls the callback. */
    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        // Stored before any teardown starts; a second destroyEngine call replaces it.
        iZegoDestroyCompletionCallback = callback;
        // All four teardown calls complete before destroyEngineJni starts.
        ZegoMediaPlayerInternalImpl.destroyAllMediaPlayer();
        ZegoAudioEffectPlayerInternalImpl.destroyAllAudioEffectPlayer();
        ZegoAIVoiceChangerInternalImpl.destroyAllAIVoiceChangerInstance();
        ZegoRangeSceneInternalImpl.destroyAllRangeSceneInstance();
        ZegoExpressEngineJniAPI.destroyEngineJni();
        // Cleared only after destroyEngineJni returns; the maps and the other handler fields are
        // left untouched.
        eventHandler = null;
        mUIHandler = null;
    }

    /**
     * Overwrites the handler stored by createEngine; passing null leaves no event handler.
     */
    public static void setEventHandler(IZegoEventHandler handler) {
        eventHandler = handler;
    }

    public static void setApiCalledCallback(IZegoApiCalledEventHandler handler) {
        apiCalledEventHandler = handler;
    }

    /**
     * Takes effect at the next ZegoCustomVideoCaptureStartTask run, because that task reads the
     * field inside run.
     */
    public static void setCustomVideoCaptureHandler(IZegoCustomVideoCaptureHandler handler) {
        mCustomVideoCaptureHandler = handler;
    }

    public static void setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler handler) {
        mCustomVideoProcessHandler = handler;
    }

    public static void setCustomVideoRenderHandler(IZegoCustomVideoRenderHandler handler) {
        mCustomVideoRenderHandler = handler;
    }

    public static void setCustomAudioProcessHandler(IZegoCustomAudioProcessHandler handler) {
        iZegoCustomAudioProcessHandler = handler;
    }

    public static void setAudioDataHandler(IZegoAudioDataHandler handler) {
        iZegoAudioDataHandler = handler;
    }

    public static void setAudioMixingHandler(IZegoAudioMixingHandler handler) {
        iZegoAudioMixingHandler = handler;
    }

    public static void setDataRecordEventHandler(IZegoDataRecordEventHandler handler) {
        iZegoDataRecordEventHandler = handler;
    }

    // Each request stores its callback under a fresh seq before the native call, so even an
    // immediate answer finds it. A null callback is not stored (the maps reject null values).
    private static <T> int storeUnderNewSeq(ConcurrentHashMap<Integer, T> callbacks, T callback) {
        // Drawn even when callback is null, so every native request still receives a seq.
        int seq = ZegoExpressEngineJniAPI.getIncreaseSeq();
        if (callback != null) {
            // Example: if getIncreaseSeq returned 12, the callback sits under key 12 and the
            // caller passes 12 to its native call.
            callbacks.put(seq, callback);
        }
        return seq;
    }

    /**
     * roomID and user go to loginRoomJni unchanged; this method checks neither.
     */
    public static void loginRoom(String roomID, ZegoUser user, IZegoRoomLoginCallback callback) {
        int seq = storeUnderNewSeq(sRoomLoginResultHandler, callback);
        ZegoExpressEngineJniAPI.loginRoomJni(roomID, user, seq);
    }

    /**
     * Logout callbacks go into their own map, apart from login callbacks, even for the same
     * roomID.
     */
    public static void logoutRoom(String roomID, IZegoRoomLogoutCallback callback) {
        int seq = storeUnderNewSeq(sRoomLogoutResultHandler, callback);
        ZegoExpressEngineJniAPI.logoutRoomJni(roomID, seq);
    }

    public static void setRoomExtraInfo(String roomID, String key, String value, IZegoRoomSetRoomExtraInfoCallback callback) {
        int seq = storeUnderNewSeq(sRoomSetExtraInfoHandler, callback);
        ZegoExpressEngineJniAPI.setRoomExtraInfoJni(roomID, key, value, seq);
    }

    /**
     * The caller's content array is passed on as it is; this method makes no copy.
     */
    public static void sendTransparentMessage(String roomID, byte[] content, IZegoRoomSendTransparentMessageCallback callback) {
        int seq = storeUnderNewSeq(sIMSendTransparentMessageHandler, callback);
        ZegoExpressEngineJniAPI.sendTransparentMessageJni(roomID, content, seq);
    }

    public static void sendBroadcastMessage(String roomID, String message, IZegoIMSendBroadcastMessageCallback callback) {
        int seq = storeUnderNewSeq(sIMSendBroadcastMessageHandler, callback);
        ZegoExpressEngineJniAPI.sendBroadcastMessageJni(roomID, message, seq);
    }

    public static void sendBarrageMessage(String roomID, String message, IZegoIMSendBarrageMessageCallback callback) {
        int seq = storeUnderNewSeq(sIMSendBarrageMessageHandler, callback);
        ZegoExpressEngineJniAPI.sendBarrageMessageJni(roomID, message, seq);
    }

    /**
     * toUserList goes to the native call unchanged, whether it is null, empty or full.
     */
    public static void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList, IZegoIMSendCustomCommandCallback callback) {
        int seq = storeUnderNewSeq(sIMSendCustomCommandHandler, callback);
        ZegoExpressEngineJniAPI.sendCustomCommandJni(roomID, command, toUserList, seq);
    }

    /**
     * Start and stop answers are kept in separate maps, sMixerStartResultHandler and
     * sMixerStopResultHandler.
     */
    public static void startMixerTask(String taskID, IZegoMixerStartCallback callback) {
        int seq = storeUnderNewSeq(sMixerStartResultHandler, callback);
        ZegoExpressEngineJniAPI.startMixerTaskJni(taskID, seq);
    }

    public static void stopMixerTask(String taskID, IZegoMixerStopCallback callback) {
        int seq = storeUnderNewSeq(sMixerStopResultHandler, callback);
        ZegoExpressEngineJniAPI.stopMixerTaskJni(taskID, seq);
    }

    public static void setStreamExtraInfo(String extraInfo, IZegoPublisherSetStreamExtraInfoCallback callback) {
        int seq = storeUnderNewSeq(sPublisherUpdateStreamExtraInfoHandler, callback);
        ZegoExpressEngineJniAPI.setStreamExtraInfoJni(extraInfo, seq);
    }

    /** Adds targetURL to the stream's CDN relays when add is true, removes it otherwise. */
    public static void updatePublishCdnUrl(String streamID, String targetURL, boolean add, IZegoPublisherUpdateCdnUrlCallback callback) {
        // Adding and removing share sPublisherUpdateCDNURLHandler; only the native call sees add.
        int seq = storeUnderNewSeq(sPublisherUpdateCDNURLHandler, callback);
        ZegoExpressEngineJniAPI.updatePublishCdnUrlJni(streamID, targetURL, add, seq);
    }

    /**
     * No stream or channel argument is passed; the seq is the only value given to the native call.
     */
    public static void takePublishStreamSnapshot(IZegoPublisherTakeSnapshotCallback callback) {
        int seq = storeUnderNewSeq(sPublisherTakeSnapshotResultHandler, callback);
        ZegoExpressEngineJniAPI.takePublishStreamSnapshotJni(seq);
    }

    /** The answer carries the stream ID, not the seq, so the callback is kept under the stream ID. */
    public static void takePlayStreamSnapshot(String streamID, IZegoPlayerTakeSnapshotCallback callback) {
        // Still drawn and passed to the native call, though it is not used as a map key here.
        int seq = ZegoExpressEngineJniAPI.getIncreaseSeq();
        if (callback != null) {
            // A null streamID throws NullPointerException here, before takePlayStreamSnapshotJni
            // runs. A callback already stored for the same streamID is replaced by this one.
            sPlayerTakeSnapshotResultHandler.put(streamID, callback);
        }
        ZegoExpressEngineJniAPI.takePlayStreamSnapshotJni(streamID, seq);
    }

    /**
     * Takes only the callback; the seq is the only value given to startNetworkProbeJni.
     */
    public static void startNetworkProbe(IZegoNetworkProbeResultCallback callback) {
        int seq = storeUnderNewSeq(sNetworkProbeResultHandler, callback);
        ZegoExpressEngineJniAPI.startNetworkProbeJni(seq);
    }

    /**
     * Same shape as startNetworkProbe, with its own map.
     */
    public static void testNetworkConnectivity(IZegoTestNetworkConnectivityCallback callback) {
        int seq = storeUnderNewSeq(sTestNetworkConnectivityHandler, callback);
        ZegoExpressEngineJniAPI.testNetworkConnectivityJni(seq);
    }

    public static void uploadLog(IZegoUploadLogResultCallback callback) {
        int seq = storeUnderNewSeq(sUploadLogResultHandler, callback);
        ZegoExpressEngineJniAPI.uploadLogJni(seq);
    }
}
