package im.zego.zegoexpress.internal;

import android.os.Handler;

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

import java.util.concurrent.ConcurrentHashMap;

/** Engine state shared with the native callbacks: the UI handler, the registered handlers and the pending result callbacks. */
public class ZegoExpressEngineInternalImpl {
    // Posted events are dropped while this is null.
    public static volatile Handler mUIHandler;

    public static volatile IZegoEventHandler eventHandler;
    public static volatile IZegoApiCalledEventHandler apiCalledEventHandler;
    public static volatile IZegoAudioDataHandler iZegoAudioDataHandler;
    public static volatile IZegoAudioMixingHandler iZegoAudioMixingHandler;
    public static volatile IZegoCustomAudioProcessHandler iZegoCustomAudioProcessHandler;
    public static volatile IZegoDataRecordEventHandler iZegoDataRecordEventHandler;
    public static volatile IZegoDestroyCompletionCallback iZegoDestroyCompletionCallback;
    public static volatile IZegoCustomVideoCaptureHandler mCustomVideoCaptureHandler;
    public static volatile IZegoCustomVideoProcessHandler mCustomVideoProcessHandler;
    public static volatile IZegoCustomVideoRenderHandler mCustomVideoRenderHandler;

    // Pending result callbacks, keyed by the request's seq (the player snapshot by stream ID).
    public static ConcurrentHashMap<Integer, IZegoRoomLoginCallback> sRoomLoginResultHandler = new ConcurrentHashMap<>();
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
    public static ConcurrentHashMap<String, IZegoPlayerTakeSnapshotCallback> sPlayerTakeSnapshotResultHandler = new ConcurrentHashMap<>();
}
