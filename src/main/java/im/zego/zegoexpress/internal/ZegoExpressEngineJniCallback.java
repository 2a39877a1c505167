/*
 * Receives events pushed in by the native engine as static calls and forwards them to whatever
 * listeners and per-request callbacks are stored in static fields of
 * ZegoExpressEngineInternalImpl. Most events are wrapped in a Runnable and posted to mUIHandler,
 * so the listener runs later on that handler's thread and is looked up again when the task runs;
 * when mUIHandler is null, those events are dropped and nothing is queued for later. Audio frames,
 * raw and encoded video frames, the audio-mixing pull and a few other hooks call their handler
 * directly on the caller's thread instead. Integer codes from the caller become enum constants
 * either by ordinal through values() or through each enum's own lookup method. One-shot result
 * callbacks are taken from keyed registries by serial, sequence, request ID or stream ID and
 * removed after delivery.
 */
package im.zego.zegoexpress.internal;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoApiCalledEventHandler;
import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoAudioMixingHandler;
import im.zego.zegoexpress.callback.IZegoCustomAudioProcessHandler;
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
import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioRoute;
import im.zego.zegoexpress.constants.ZegoAudioSampleRate;
import im.zego.zegoexpress.constants.ZegoAudioVADStableStateMonitorType;
import im.zego.zegoexpress.constants.ZegoAudioVADType;
import im.zego.zegoexpress.constants.ZegoDataRecordState;
import im.zego.zegoexpress.constants.ZegoDataRecordType;
import im.zego.zegoexpress.constants.ZegoDeviceExceptionType;
import im.zego.zegoexpress.constants.ZegoDeviceType;
import im.zego.zegoexpress.constants.ZegoEngineState;
import im.zego.zegoexpress.constants.ZegoNetworkMode;
import im.zego.zegoexpress.constants.ZegoNetworkSpeedTestType;
import im.zego.zegoexpress.constants.ZegoObjectSegmentationState;
import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoScreenCaptureExceptionType;
import im.zego.zegoexpress.constants.ZegoStreamEvent;
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;
import im.zego.zegoexpress.constants.ZegoSuperResolutionState;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoBackendType;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.constants.ZegoVideoEncodedFrameFormat;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoAudioMixingData;
import im.zego.zegoexpress.entity.ZegoBarrageMessageInfo;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordProgress;
import im.zego.zegoexpress.entity.ZegoFaceDetectionInfo;
import im.zego.zegoexpress.entity.ZegoFacePositionInfo;
import im.zego.zegoexpress.entity.ZegoMediaSideInfo;
import im.zego.zegoexpress.entity.ZegoNetworkProbeResult;
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestQuality;
import im.zego.zegoexpress.entity.ZegoPerformanceStatus;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoRoomExtraInfo;
import im.zego.zegoexpress.entity.ZegoRoomRecvTransparentMessage;
import im.zego.zegoexpress.entity.ZegoRtcStatsInfo;
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoStreamRelayCDNInfo;
import im.zego.zegoexpress.entity.ZegoTestNetworkConnectivityResult;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;
import im.zego.zegoexpress.utils.ZegoCallbackHelpers;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own. Every method reads the shared static fields of
 * ZegoExpressEngineInternalImpl at the moment it runs, so registering, replacing or clearing a
 * listener there takes effect for the next event without any call into this class.
 */
class ZegoExpressEngineJniCallback {
    /**
     * Used by the result and state callbacks below to turn extended-data text into a JSONObject.
     * It never returns null, because text that does not parse comes back as an empty object.
     */
    public static JSONObject parseJsonObject(String content) {
        return getJsonObject(content);
    }

    /**
     * Returns null when no custom video process handler is registered, so the caller has to accept
     * a missing surface texture. channelIndex is used as an ordinal of ZegoPublishChannel. It must
     * lie between 0 and the number of constants minus one, or values()[channelIndex] throws
     * ArrayIndexOutOfBoundsException on the calling thread.
     */
    public static SurfaceTexture getCustomVideoProcessInputSurfaceTexture(int width, int height, int channelIndex) {
        // The handler is kept as a plain Object, so the call is routed through
        // ZegoCallbackHelpers, which receives the stored object as it is.
        Object handler = ZegoExpressEngineInternalImpl.mCustomVideoProcessHandler;
        if (handler == null) {
            return null;
        } else {
            return ZegoCallbackHelpers.getCustomVideoProcessInputSurfaceTexture(handler, width, height, ZegoPublishChannel.values()[channelIndex]);
        }
    }

    // Falls back to an empty object when the text is not valid JSON
    private static JSONObject getJsonObject(String content) {
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            // The stack trace goes to standard error and the exception does not propagate, so
            // callers cannot tell an empty JSON object from unparsable text. For example, both ""
            // and "abc" end here and come back as {}.
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Runs synchronously on the calling thread. The param object it receives is passed through
     * unchanged, and the frame is ignored when no custom audio process handler is set.
     */
    public static void onAlignedAudioAuxData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
        IZegoCustomAudioProcessHandler handler = ZegoExpressEngineInternalImpl.iZegoCustomAudioProcessHandler;
        if (handler != null) {
            handler.onAlignedAudioAuxData(data, dataLength, param);
        }
    }

    /**
     * Unlike the other posted notifications in this class, this one does not drop the event when
     * mUIHandler is null. It falls back to a new Handler bound to the main looper and creates that
     * Handler again on every such call.
     */
    public static void onApiCalledResult(int errorCode, String funcName, String info) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The API-called listener is a separate field from eventHandler. It is read inside
                // run(), so a listener registered or cleared between the post and the execution
                // decides whether anything is delivered.
                IZegoApiCalledEventHandler eventHandler = ZegoExpressEngineInternalImpl.apiCalledEventHandler;
                if (eventHandler != null) {
                    eventHandler.onApiCalledResult(errorCode, funcName, info);
                }
            }
        });
    }

    /**
     * A pull rather than a notification: the engine asks for expectedDataLength bytes of mixing
     * audio and gets the handler's answer back on the calling thread. It returns null when no
     * mixing handler is registered, and the caller must treat that as no data to mix.
     */
    public static ZegoAudioMixingData onAudioMixingCopyData(int expectedDataLength) {
        IZegoAudioMixingHandler handler = ZegoExpressEngineInternalImpl.iZegoAudioMixingHandler;
        if (handler != null) {
            return handler.onAudioMixingCopyData(expectedDataLength);
        }
        return null;
    }



    /**
     * Returns at once when mUIHandler is null, so the route change is lost rather than deferred.
     * audioRouteIndex is an ordinal of ZegoAudioRoute and is converted only inside run(). An
     * out-of-range value therefore throws on the handler thread, not here.
     */
    public static void onAudioRouteChange(int audioRouteIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onAudioRouteChange(ZegoAudioRoute.values()[audioRouteIndex]);
                }
            }
        });
    }

    /**
     * Both codes go through the enums' own lookup methods, ZegoAudioVADStableStateMonitorType and
     * ZegoAudioVADType, rather than values(), so here they are not read as ordinals.
     */
    public static void onAudioVADStateUpdate(int typeIndex, int stateIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onAudioVADStateUpdate(ZegoAudioVADStableStateMonitorType.getZegoAudioVADStableStateMonitorType(typeIndex), ZegoAudioVADType.getZegoAudioVADType(stateIndex));
                }
            }
        });
    }

    /**
     * The map is captured by reference, not copied. The listener sees its contents as they are
     * when the task runs on the handler thread, not as they were at the time of this call.
     */
    public static void onAutoMixerSoundLevelUpdate(HashMap<String, Float> soundLevels) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onAutoMixerSoundLevelUpdate(soundLevels);
                }
            }
        });
    }

    /**
     * Builds a fresh ZegoAudioFrameParam for each frame from the raw sample rate and channel
     * count, both converted through the enums' lookup methods. No param is built when the handler
     * is absent, and the handler runs on the calling thread before this method returns.
     */
    public static void onBeforeAudioPrepAudioData(ByteBuffer data, int dataLength, int sampleRate, int channel) {
        IZegoCustomAudioProcessHandler handler = ZegoExpressEngineInternalImpl.iZegoCustomAudioProcessHandler;
        if (handler != null) {
            ZegoAudioFrameParam param = new ZegoAudioFrameParam();
            param.sampleRate = ZegoAudioSampleRate.getZegoAudioSampleRate(sampleRate);
            param.channel = ZegoAudioChannel.getZegoAudioChannel(channel);
            handler.onBeforeAudioPrepAudioData(data, dataLength, param);
        }
    }

    /**
     * Uses the same param building as the pre-processing hook above, but it goes to the audio data
     * handler, iZegoAudioDataHandler, instead of the custom audio process handler. The two hooks
     * are registered and cleared independently.
     */
    public static void onCapturedAudioData(ByteBuffer data, int dataLength, int sampleRate, int channel) {
        IZegoAudioDataHandler handler = ZegoExpressEngineInternalImpl.iZegoAudioDataHandler;
        if (handler != null) {
            ZegoAudioFrameParam param = new ZegoAudioFrameParam();
            param.sampleRate = ZegoAudioSampleRate.getZegoAudioSampleRate(sampleRate);
            param.channel = ZegoAudioChannel.getZegoAudioChannel(channel);
            handler.onCapturedAudioData(data, dataLength, param);
        }
    }

    /**
     * Rebuilds the progress and config objects from flat arguments on the handler thread.
     * duration, currentFileSize and quality go into ZegoDataRecordProgress, while filePath and the
     * record type go into ZegoDataRecordConfig. Only these config fields are set here, and every
     * other config field keeps whatever the ZegoDataRecordConfig constructor gives it.
     */
    public static void onCapturedDataRecordProgressUpdate(long duration, long currentFileSize, ZegoPublishStreamQuality quality, String filePath, int recordTypeIndex, int channelIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Recording events go to iZegoDataRecordEventHandler, a listener field separate
                // from eventHandler, so an application that sets only the general event handler
                // receives none of them.
                IZegoDataRecordEventHandler recordHandler = ZegoExpressEngineInternalImpl.iZegoDataRecordEventHandler;
                if (recordHandler != null) {
                    ZegoDataRecordProgress zegoDataRecordProgress = new ZegoDataRecordProgress();
                    zegoDataRecordProgress.currentFileSize = currentFileSize;
                    zegoDataRecordProgress.duration = duration;
                    zegoDataRecordProgress.quality = quality;

                    ZegoDataRecordConfig config = new ZegoDataRecordConfig();
                    config.filePath = filePath;
                    config.recordType = ZegoDataRecordType.getZegoDataRecordType(recordTypeIndex);
                    recordHandler.onCapturedDataRecordProgressUpdate(zegoDataRecordProgress, config, ZegoPublishChannel.getZegoPublishChannel(channelIndex));
                }
            }
        });
    }

    /**
     * Mirrors the progress callback. A new config holding filePath and the record type is
     * delivered with the state, the error code and the channel, and the state, record type and
     * channel are each resolved through their enum's lookup method rather than by ordinal.
     */
    public static void onCapturedDataRecordStateUpdate(int stateIndex, int errorCode, String filePath, int recordTypeIndex, int channelIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoDataRecordEventHandler recordHandler = ZegoExpressEngineInternalImpl.iZegoDataRecordEventHandler;
                if (recordHandler != null) {
                    ZegoDataRecordConfig config = new ZegoDataRecordConfig();
                    config.filePath = filePath;
                    config.recordType = ZegoDataRecordType.getZegoDataRecordType(recordTypeIndex);
                    recordHandler.onCapturedDataRecordStateUpdate(ZegoDataRecordState.getZegoDataRecordState(stateIndex), errorCode, config, ZegoPublishChannel.getZegoPublishChannel(channelIndex));
                }
            }
        });
    }

    /**
     * Forwarded as onCapturedAudioSpectrumUpdate. The float array itself is handed to the posted
     * task, so writes to it made after this method returns would be visible to the listener.
     */
    public static void onCapturedFrequencySpectrumUpdate(float[] audioSpectrum){

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onCapturedAudioSpectrumUpdate(audioSpectrum);
                }
            }
        });
    }

    /**
     * The sound level info object is passed by reference into the task without any conversion and
     * reaches the listener exactly as received.
     */
    public static void onCapturedSoundLevelInfoUpdate(ZegoSoundLevelInfo soundLevelInfo){
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onCapturedSoundLevelInfoUpdate(soundLevelInfo);
                }
            }
        });
    }

    /**
     * A primitive float is captured here, so the value the listener sees is fixed at the time of
     * this call, unlike the map-based sound level updates.
     */
    public static void onCapturedSoundLevelUpdate(float soundLevel) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onCapturedSoundLevelUpdate(soundLevel);
                }
            }
        });
    }

    /**
     * Raw captured frames do not pass through the UI handler. The process handler is called on the
     * calling thread through ZegoCallbackHelpers, with the data, the length array and the param
     * passed through and channelIndex converted by ordinal.
     */
    public static void onCapturedUnprocessedRawData(ByteBuffer data, int[] dataLength, ZegoVideoFrameParam param, long referenceTimeMills, int channelIndex) {
        Object processHandler = ZegoExpressEngineInternalImpl.mCustomVideoProcessHandler;
        if (processHandler != null) {
            ZegoCallbackHelpers.onCapturedUnprocessedRawData(processHandler, data, dataLength, param, referenceTimeMills,
                    ZegoPublishChannel.values()[channelIndex]);
        }
    }

    /**
     * Texture counterpart of the raw-data hook, dispatched the same way on the calling thread.
     * Only the texture ID, the frame size, the timestamp and the channel are passed, with no
     * buffer.
     */
    public static void onCapturedUnprocessedTextureData(int textureID, int width, int height, long referenceTimeMills, int channelIndex) {
        Object processHandler = ZegoExpressEngineInternalImpl.mCustomVideoProcessHandler;
        if (processHandler != null) {
            ZegoCallbackHelpers.onCapturedUnprocessedTextureData(processHandler, textureID, width, height,
                    referenceTimeMills, ZegoPublishChannel.values()[channelIndex]);
        }
    }

    /**
     * The start notification is posted as a ZegoCustomVideoCaptureStartTask whose channelIndex
     * field is set before posting, while the stop notification below uses an anonymous Runnable.
     * Both are dropped when mUIHandler is null.
     */
    public static void onCustomVideoCaptureWillStart(int channelIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }
        ZegoCustomVideoCaptureStartTask task = new ZegoCustomVideoCaptureStartTask();
        task.channelIndex = channelIndex;
        handler.post(task);
    }

    /**
     * The capture handler is read when the task runs, and the channel index is converted by
     * ordinal there, so an out-of-range index fails on the handler thread rather than on the
     * caller's thread.
     */
    public static void onCustomVideoCaptureWillStop(int channelIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Object captureHandler = ZegoExpressEngineInternalImpl.mCustomVideoCaptureHandler;
                if (captureHandler != null) {
                    ZegoCallbackHelpers.callCustomVideoCaptureOnStopMethod(captureHandler,
                            ZegoPublishChannel.values()[channelIndex]);
                }
            }
        });
    }

    /**
     * The start and stop hooks for custom video processing run on the calling thread without
     * posting. Their channel goes through ZegoPublishChannel.getZegoPublishChannel, whereas the
     * frame hooks above index values() directly.
     */
    public static void onCustomVideoProcessStart(int channel) {
        Object processHandler = ZegoExpressEngineInternalImpl.mCustomVideoProcessHandler;
        if (processHandler != null) {
            ZegoCallbackHelpers.callCustomVideoProcessOnStartMethod(processHandler,
                    ZegoPublishChannel.getZegoPublishChannel(channel));
        }
    }

    public static void onCustomVideoProcessStop(int channel) {
        Object processHandler = ZegoExpressEngineInternalImpl.mCustomVideoProcessHandler;
        if (processHandler != null) {
            ZegoCallbackHelpers.callCustomVideoProcessOnStopMethod(processHandler,
                    ZegoPublishChannel.getZegoPublishChannel(channel));
        }
    }

    /**
     * Runs on the calling thread. It builds a new ZegoVideoFrameParam from the flat arguments,
     * while data and dataLengths are passed through untouched. format, flipMode and channelIndex
     * are each ordinals into their enums and must be within range.
     */
    public static void onCustomVideoRenderCapturedFrameData(ByteBuffer[] data, int[] dataLengths, int[] strides, int width, int height, int format, int flipMode, int orientation, int channelIndex) {

        Object renderHandler = ZegoExpressEngineInternalImpl.mCustomVideoRenderHandler;
        if (renderHandler != null) {
            ZegoVideoFrameParam param = new ZegoVideoFrameParam();
            // Writes strides.length entries into the param's existing strides array, so that array
            // needs at least as many slots as the caller sends, or the loop throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < strides.length; i++) {
                param.strides[i] = strides[i];
            }
            param.format = ZegoVideoFrameFormat.values()[format];
            param.width = width;
            param.height = height;
            // orientation is stored unchanged as the rotation.
            param.rotation = orientation;

            ZegoCallbackHelpers.callCustomVideoRenderOnCapturedVideoFrameRawDataMethod(renderHandler, data, dataLengths, param,
                    ZegoVideoFlipMode.values()[flipMode], ZegoPublishChannel.values()[channelIndex]);
        }
    }

    /**
     * Counterpart for remote frames. It builds the param the same way as for captured frames but
     * has no flip mode, and it is identified by streamID instead of a publish channel.
     */
    public static void onCustomVideoRenderRemoteFrameData(ByteBuffer[] data, int[] dataLengths, int[] strides, int width, int height, int format, int orientation, String streamID) {

        Object renderHandler = ZegoExpressEngineInternalImpl.mCustomVideoRenderHandler;
        if (renderHandler != null) {
            ZegoVideoFrameParam param = new ZegoVideoFrameParam();
            for (int i = 0; i < strides.length; i++) {
                param.strides[i] = strides[i];
            }
            param.format = ZegoVideoFrameFormat.values()[format];
            param.width = width;
            param.height = height;
            param.rotation = orientation;

            ZegoCallbackHelpers.callCustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod(renderHandler, data, dataLengths, param, streamID);
        }
    }

    /**
     * Debug errors are posted like other events, so they are lost when mUIHandler is null, unlike
     * onApiCalledResult, which falls back to the main looper.
     */
    public static void onDebugError(int errorCode, String funcName, String info) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onDebugError(errorCode, funcName, info);
                }
            }
        });
    }

    /**
     * The arguments arrive as bitrate, frameRate, width and height, but they are handed to the
     * helper as width, height, frameRate and bitrate. For example, a call with 1200, 15, 640, 360
     * and channel 0 reaches the helper as 640, 360, 15, 1200 with the channel resolved by lookup.
     * Keep this mapping if either signature changes.
     */
    public static void onEncodedDataTrafficControl(final int bitrate, final int frameRate, final int width, final int height, final int channelIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (null == handler) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Object captureHandler = ZegoExpressEngineInternalImpl.mCustomVideoCaptureHandler;
                if (captureHandler != null) {
                    ZegoCallbackHelpers.callCustomVideoCaptureOnEncodedDataTrafficControlMethod(captureHandler, width, height,
                            frameRate, bitrate, ZegoPublishChannel.getZegoPublishChannel(channelIndex));
                }
            }
        });
    }

    /**
     * The engine state is resolved through ZegoEngineState's lookup method inside the posted task,
     * so it reaches the listener only after the handler thread gets to it.
     */
    public static void onEngineStateUpdate(int stateIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onEngineStateUpdate(ZegoEngineState.getZegoEngineState(stateIndex));
                }
            }
        });
    }

    /**
     * Runs on the calling thread and fires only once. The destroy-completion callback is cleared
     * after it runs, so a repeated uninit notification does nothing. The field is cleared only
     * after onDestroyCompletion returns, so if that call throws, the callback stays stored.
     */
    public static void onEngineUninitUpdate() {
        IZegoDestroyCompletionCallback destroyCallback = ZegoExpressEngineInternalImpl.iZegoDestroyCompletionCallback;
        if (destroyCallback != null) {
            destroyCallback.onDestroyCompletion();
            ZegoExpressEngineInternalImpl.iZegoDestroyCompletionCallback = null;
        }
    }


    /**
     * Fatal errors are posted like ordinary events, so with no mUIHandler set, a fatal error code
     * is not delivered anywhere.
     */
    public static void onFatalError(int errorCode) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onFatalError(errorCode);
                }
            }
        });
    }

    /**
     * The array is copied into a new ArrayList on the calling thread before the handler check. An
     * empty array gives an empty list, while a null array makes Arrays.asList throw here.
     */
    public static void onIMRecvBarrageMessage(String roomID, ZegoBarrageMessageInfo[] messageList) {

        ArrayList<ZegoBarrageMessageInfo> reportList = new ArrayList<ZegoBarrageMessageInfo>();
        reportList.addAll(Arrays.asList(messageList));
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onIMRecvBarrageMessage(roomID, reportList);
                }
            }
        });
    }

    /**
     * Makes the same copy as for barrage messages, using an index loop. The list is built even
     * when the event is then dropped because mUIHandler is missing.
     */
    public static void onIMRecvBroadcastMessage(String roomID, ZegoBroadcastMessageInfo[] messageList) {

        ArrayList<ZegoBroadcastMessageInfo> reportList = new ArrayList<ZegoBroadcastMessageInfo>();
        for (int index = 0; index < messageList.length; index++) {
            reportList.add(messageList[index]);
        }
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onIMRecvBroadcastMessage(roomID, reportList);
                }
            }
        });
    }

    /**
     * The sender and the command text are captured as they are and delivered together with roomID.
     * Nothing is converted or copied.
     */
    public static void onIMRecvCustomCommand(String roomID, ZegoUser fromUser, String command) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onIMRecvCustomCommand(roomID, fromUser, command);
                }
            }
        });
    }

    /**
     * The result is matched by sendSerial against sIMSendBarrageMessageHandler. The entry is
     * removed whether or not a callback was found, so a second result with the same serial finds
     * nothing and does nothing.
     */
    @SuppressWarnings("unchecked")
    public static void onIMSendBarrageMessageResult(int sendSerial, int errorCode, String messageID) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                IZegoIMSendBarrageMessageCallback sendBarrageMessageCallback = ZegoExpressEngineInternalImpl.sIMSendBarrageMessageHandler.get(sendSerial);
                if (sendBarrageMessageCallback != null) {
                    sendBarrageMessageCallback.onIMSendBarrageMessageResult(errorCode, messageID);
                }
                ZegoExpressEngineInternalImpl.sIMSendBarrageMessageHandler.remove(sendSerial);
            }
        });
    }

    /**
     * Runs the same lookup, delivery and removal sequence while holding the
     * ZegoExpressEngineInternalImpl class lock. That keeps it from interleaving with other code
     * that synchronizes on the same class object, and the callback itself runs under that lock.
     */
    @SuppressWarnings("unchecked")
    public static void onIMSendBroadcastMessageResult(String roomID, int errorCode, int sendSerial, long messageID) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ZegoExpressEngineInternalImpl.class) {
                    IZegoIMSendBroadcastMessageCallback sendBroadcastMessageCallback = ZegoExpressEngineInternalImpl.sIMSendBroadcastMessageHandler.get(sendSerial);
                    if (sendBroadcastMessageCallback != null) {
                        sendBroadcastMessageCallback.onIMSendBroadcastMessageResult(errorCode, messageID);
                    }
                    ZegoExpressEngineInternalImpl.sIMSendBroadcastMessageHandler.remove(sendSerial);
                }
            }
        });
    }

    /**
     * Custom command results are keyed by sendSerial, and the callback receives only the error
     * code. As with barrage messages, the registry entry is removed unconditionally after the
     * lookup.
     */
    @SuppressWarnings("unchecked")
    public static void onIMSendCustomCommandResult(String roomID, int errorCode, int sendSerial) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoIMSendCustomCommandCallback sendCustomCommandCallback = ZegoExpressEngineInternalImpl.sIMSendCustomCommandHandler.get(sendSerial);
                if (sendCustomCommandCallback != null) {
                    sendCustomCommandCallback.onIMSendCustomCommandResult(errorCode);
                }
                ZegoExpressEngineInternalImpl.sIMSendCustomCommandHandler.remove(sendSerial);
            }
        });
    }

    /**
     * Both codes are ordinals: exceptionTypeIndex into ZegoDeviceExceptionType and deviceTypeIndex
     * into ZegoDeviceType. The device name is passed unchanged.
     */
    public static void onLocalDeviceExceptionOccurred(int exceptionTypeIndex, int deviceTypeIndex, String deviceName) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onLocalDeviceExceptionOccurred(ZegoDeviceExceptionType.values()[exceptionTypeIndex], ZegoDeviceType.values()[deviceTypeIndex], deviceName);
                }
            }
        });
    }

    /**
     * Mixed audio is handled like captured and playback audio: a param is built from the sample
     * rate and channel count, and the handler is called synchronously on the calling thread.
     */
    public static void onMixedAudioData(ByteBuffer data, int dataLength, int sampleRate, int channel) {
        IZegoAudioDataHandler handler = ZegoExpressEngineInternalImpl.iZegoAudioDataHandler;
        if (handler != null) {
            ZegoAudioFrameParam param = new ZegoAudioFrameParam();
            param.sampleRate = ZegoAudioSampleRate.getZegoAudioSampleRate(sampleRate);
            param.channel = ZegoAudioChannel.getZegoAudioChannel(channel);
            handler.onMixedAudioData(data, dataLength, param);
        }
    }

    /**
     * The argument order changes on the way out. The caller passes the info array first and taskID
     * second, while the listener receives taskID first and the copied list second.
     */
    public static void onMixerRelayCDNStateUpdate(ZegoStreamRelayCDNInfo[] infos, String taskID) {

        ArrayList<ZegoStreamRelayCDNInfo> list = new ArrayList<ZegoStreamRelayCDNInfo>();
        for (int i = 0; i < infos.length; i++) {
            list.add(infos[i]);
        }
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onMixerRelayCDNStateUpdate(taskID, list);
                }
            }
        });
    }

    /**
     * Mixer sound levels are keyed by Integer rather than by stream ID String as in the auto-mixer
     * variant. The map is passed by reference into the task.
     */
    public static void onMixerSoundLevelUpdate(HashMap<Integer, Float> soundLevels) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onMixerSoundLevelUpdate(soundLevels);
                }
            }
        });
    }

    /**
     * extraInfo is parsed only when a callback exists. Unlike the room login path, an empty string
     * is not replaced with "{}", so "" takes the parse-failure path and reaches the callback as an
     * empty object after a printed stack trace.
     */
    @SuppressWarnings("unchecked")
    public static void onMixerStartResult(int seq, int errorCode, String extraInfo) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoMixerStartCallback callback = ZegoExpressEngineInternalImpl.sMixerStartResultHandler.get(seq);
                if (callback != null) {
                    callback.onMixerStartResult(errorCode, ZegoExpressEngineJniCallback.parseJsonObject(extraInfo));

                }
                // The entry for seq is cleared even when no callback was registered under it,
                // which matches the mixer stop path below.
                ZegoExpressEngineInternalImpl.sMixerStartResultHandler.remove(seq);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static void onMixerStopResult(int seq, int errorCode) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoMixerStopCallback callback = ZegoExpressEngineInternalImpl.sMixerStopResultHandler.get(seq);
                if (callback != null) {
                    callback.onMixerStopResult(errorCode);

                }
                ZegoExpressEngineInternalImpl.sMixerStopResultHandler.remove(seq);
            }
        });
    }

    public static void onNetworkModeChanged(int modeIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onNetworkModeChanged(ZegoNetworkMode.values()[modeIndex]);
                }
            }
        });
    }

    /**
     * Probe results are removed from sNetworkProbeResultHandler only when a callback was found. A
     * requestID with no callback is left as it is, unlike the message-send results, which always
     * remove.
     */
    @SuppressWarnings("unchecked")
    public static void onNetworkProbeResultCallback(int requestID, int errorCode, ZegoNetworkProbeResult probeResult) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                IZegoNetworkProbeResultCallback callback = ZegoExpressEngineInternalImpl.sNetworkProbeResultHandler.get(requestID);
                if (callback != null) {
                    callback.onNetworkProbeResult(errorCode, probeResult);
                    ZegoExpressEngineInternalImpl.sNetworkProbeResultHandler.remove(requestID);
                }
            }
        });
    }

    /**
     * Both quality codes go through ZegoStreamQualityLevel's lookup method, and userID is passed
     * unchanged, so upstream and downstream are converted the same way.
     */
    public static void onNetworkQuality(String userID, int upstreamQuality, int downstreamQuality) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onNetworkQuality(userID, ZegoStreamQualityLevel.getZegoStreamQualityLevel(upstreamQuality), ZegoStreamQualityLevel.getZegoStreamQualityLevel(downstreamQuality));
                }
            }
        });
    }

    /**
     * typeIndex is an ordinal of ZegoNetworkSpeedTestType and is converted inside the posted task.
     * The error path and the quality path below share this conversion.
     */
    public static void onNetworkSpeedTestError(int errorCode, int typeIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onNetworkSpeedTestError(errorCode, ZegoNetworkSpeedTestType.values()[typeIndex]);
                }
            }
        });
    }

    /**
     * The quality object is passed by reference, and only the test type is converted, by ordinal,
     * when the task runs.
     */
    public static void onNetworkSpeedTestQualityUpdate(ZegoNetworkSpeedTestQuality speedTestQuality, int typeIndex) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onNetworkSpeedTestQualityUpdate(speedTestQuality, ZegoNetworkSpeedTestType.values()[typeIndex]);
                }
            }
        });
    }

    /**
     * Carries no data; only the posting to mUIHandler and the listener lookup at run time apply.
     */
    public static void onNetworkTimeSynchronized() {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onNetworkTimeSynchronized();
                }
            }
        });
    }

    /**
     * The performance status object is handed over without copying or conversion.
     */
    public static void onPerformanceStatusUpdate(ZegoPerformanceStatus zegoPerformanceStatus) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPerformanceStatusUpdate(zegoPerformanceStatus);
                }
            }
        });
    }

    /**
     * Playback audio follows the same synchronous pattern as captured audio, with a new param
     * built per frame.
     */
    public static void onPlaybackAudioData(ByteBuffer data, int dataLength, int sampleRate, int channel) {
        IZegoAudioDataHandler handler = ZegoExpressEngineInternalImpl.iZegoAudioDataHandler;
        if (handler != null) {
            ZegoAudioFrameParam param = new ZegoAudioFrameParam();
            param.sampleRate = ZegoAudioSampleRate.getZegoAudioSampleRate(sampleRate);
            param.channel = ZegoAudioChannel.getZegoAudioChannel(channel);
            handler.onPlaybackAudioData(data, dataLength, param);
        }
    }

    /**
     * The handler receives streamID after the param, even though streamID comes before the sample
     * rate and channel count in this method's own parameters.
     */
    public static void onPlayerAudioData(ByteBuffer data, int dataLength, String streamID, int sampleRate, int channel) {
        IZegoAudioDataHandler handler = ZegoExpressEngineInternalImpl.iZegoAudioDataHandler;
        if (handler != null) {
            ZegoAudioFrameParam param = new ZegoAudioFrameParam();
            param.sampleRate = ZegoAudioSampleRate.getZegoAudioSampleRate(sampleRate);
            param.channel = ZegoAudioChannel.getZegoAudioChannel(channel);
            handler.onPlayerAudioData(data, dataLength, param, streamID);
        }
    }

    /**
     * Forwarded as onRemoteAudioSpectrumUpdate. The player-to-remote renaming also applies to the
     * sound level updates further down.
     */
    public static void onPlayerFrequencySpectrumUpdate(HashMap<String, float[]> playerAudioSpectrum) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRemoteAudioSpectrumUpdate(playerAudioSpectrum);
                }
            }
        });
    }

    /**
     * codecID is indexed by ordinal into ZegoVideoCodecID, whereas the publisher low-FPS warning
     * resolves it through getZegoVideoCodecID, so the same number can be read differently on the
     * two paths.
     */
    public static void onPlayerLowFpsWarning(int codecID, String streamID) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnPlayerLowFpsWarningMethod(eventHandler, ZegoVideoCodecID.values()[codecID], streamID);
                }
            }
        });
    }

    /**
     * eventIndex is an ordinal of ZegoPlayerMediaEvent and must be within range when the task
     * runs.
     */
    public static void onPlayerMediaEvent(String streamID, int eventIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPlayerMediaEvent(streamID, ZegoPlayerMediaEvent.values()[eventIndex]);
                }
            }
        });
    }

    /**
     * The quality object and streamID are delivered unchanged on the handler thread.
     */
    public static void onPlayerQualityUpdate(String streamID, ZegoPlayStreamQuality streamQuality) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPlayerQualityUpdate(streamID, streamQuality);
                }
            }
        });

    }

    /**
     * Delivers one event twice. The sync variant is called directly on the calling thread before
     * the task is posted, and the regular variant runs later on the handler thread. Both are
     * skipped when mUIHandler is null, because that check comes first.
     */
    public static void onPlayerRecvAudioFirstFrame(String streamID) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        // The listener is read separately for each delivery. If it is replaced between the two
        // reads, the sync and the posted variants can reach different listeners.
        IZegoEventHandler syncEventHandler = ZegoExpressEngineInternalImpl.eventHandler;
        if (syncEventHandler != null) {
            syncEventHandler.onPlayerSyncRecvAudioFirstFrame(streamID);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPlayerRecvAudioFirstFrame(streamID);
                }
            }
        });
    }

    /**
     * Delivered synchronously with no mUIHandler check, so it reaches the listener even when no UI
     * handler exists. The content array is passed as received.
     */
    public static void onPlayerRecvAudioSideInfo(String streamID, byte[] content, int contentLen) {
        IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
        if (eventHandler != null) {
            eventHandler.onPlayerRecvAudioSideInfo(streamID, content);
        }
    }

    public static void onPlayerRecvMediaSideInfo(ZegoMediaSideInfo mediaSideInfo) {

        String streamID = mediaSideInfo.streamID;
        // remaining() is limit minus position, so only the unread part of the buffer is copied.
        // For example, with position 4 and limit 16, twelve bytes are copied, the position moves
        // to 16, and the rewind that follows sets it to 0, not back to 4.
        int sei_len = mediaSideInfo.SEIData.remaining();
        final byte[] sei = new byte[sei_len];
        // The cast to Buffer on the next line makes rewind() bind to Buffer.rewind(), which exists
        // on every Java version, rather than the covariant ByteBuffer override added in Java 9.
        mediaSideInfo.SEIData.get(sei, 0, sei_len);
        ((Buffer) mediaSideInfo.SEIData).rewind();

        // The copy is made before this check, so it happens even when the event is then dropped.
        // Because sei is a separate array, the posted task does not depend on the buffer's later
        // state.
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPlayerRecvSEI(streamID, sei);

                }
            }
        });

        // These sync callbacks run on the calling thread after the task has been posted. Whether
        // they come before or after the posted onPlayerRecvSEI depends on when the handler thread
        // picks the task up. Both receive the same sei array, and onPlayerRecvMediaSideInfo
        // receives the original object with its buffer rewound.
        IZegoEventHandler syncEventHandler = ZegoExpressEngineInternalImpl.eventHandler;
        if (syncEventHandler != null) {
            syncEventHandler.onPlayerSyncRecvSEI(streamID, sei);
            syncEventHandler.onPlayerRecvMediaSideInfo(mediaSideInfo);
        }
    }

    /**
     * Uses the same two-stage delivery as the audio first frame: a sync variant on the calling
     * thread, then a posted one. Both go through ZegoCallbackHelpers, and both are skipped when
     * mUIHandler is null.
     */
    public static void onPlayerRecvVideoFirstFrame(String streamID) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        IZegoEventHandler syncEventHandler = ZegoExpressEngineInternalImpl.eventHandler;
        if (syncEventHandler != null) {
            ZegoCallbackHelpers.callOnPlayerSyncRecvVideoFirstFrameMethod(syncEventHandler, streamID);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnPlayerRecvVideoFirstFrameMethod(eventHandler, streamID);
                }
            }
        });
    }

    /**
     * Only a posted delivery, with no synchronous variant, unlike the received and rendered
     * first-frame events.
     */
    public static void onPlayerRenderCameraVideoFirstFrame(String streamID) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnPlayerRenderCameraVideoFirstFrameMethod(eventHandler, streamID);
                }
            }
        });
    }

    /**
     * viewID is passed alongside streamID, so a listener can tell apart several views that render
     * the same stream.
     */
    public static void onPlayerRenderMultiViewFirstFrame(String streamID, String viewID) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnPlayerRenderMultiViewFirstFrameMethod(eventHandler, streamID, viewID);
                }
            }
        });
    }

    /**
     * The third event with two-stage delivery. The sync render variant runs on the calling thread,
     * and the regular one follows on the handler thread.
     */
    public static void onPlayerRenderVideoFirstFrame(String streamID) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        IZegoEventHandler syncEventHandler = ZegoExpressEngineInternalImpl.eventHandler;
        if (syncEventHandler != null) {
            ZegoCallbackHelpers.callOnPlayerSyncRecvRenderVideoFirstFrameMethod(syncEventHandler, streamID);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnPlayerRenderVideoFirstFrameMethod(eventHandler, streamID);
                }
            }
        });
    }

    /**
     * Forwarded as onRemoteSoundLevelInfoUpdate, with the map passed by reference.
     */
    public static void onPlayerSoundLevelInfoUpdate(HashMap<String, ZegoSoundLevelInfo> soundLevelInfos) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRemoteSoundLevelInfoUpdate(soundLevelInfos);
                }
            }
        });
    }

    /**
     * Forwarded as onRemoteSoundLevelUpdate. The map is not copied, so its contents are those
     * present when the task runs.
     */
    public static void onPlayerSoundLevelUpdate(HashMap<String, Float> soundLevels) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRemoteSoundLevelUpdate(soundLevels);
                }
            }
        });
    }

    /**
     * stateIndex is an ordinal of ZegoPlayerState. extendedData is parsed with no empty-text
     * substitution: "" gives an empty object after a printed stack trace, while {"k":1} gives an
     * object holding k.
     */
    public static void onPlayerStateUpdate(String streamID, int stateIndex, int errorCode, String extendedData) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPlayerStateUpdate(streamID, ZegoPlayerState.values()[stateIndex], errorCode, ZegoExpressEngineJniCallback.parseJsonObject(extendedData));
                }
            }
        });
    }

    /**
     * extendedData is passed on as raw text here, not parsed, unlike the player state update
     * above. The event code goes through ZegoStreamEvent's lookup method.
     */
    public static void onPlayerStreamEvent(int eventIndex, String streamID, String extendedData) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPlayerStreamEvent(ZegoStreamEvent.getZegoStreamEvent(eventIndex), streamID, extendedData);
                }
            }
        });
    }



    /**
     * The switch result and its error code are posted unchanged.
     */
    public static void onPlayerSwitched(String streamID, int errorCode) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPlayerSwitched(streamID, errorCode);
                }
            }
        });
    }

    /**
     * Snapshot results are looked up by streamID rather than by a serial number. The registry
     * entry is removed only after a callback was found and called, and the Bitmap is passed by
     * reference.
     */
    public static void onPlayerTakeSnapshotResult(String streamID, int errorCode, Bitmap snapShot) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                IZegoPlayerTakeSnapshotCallback snapshotCallback = ZegoExpressEngineInternalImpl.sPlayerTakeSnapshotResultHandler.get(streamID);
                if (snapshotCallback != null) {
                    snapshotCallback.onPlayerTakeSnapshotResult(errorCode, snapShot);
                    ZegoExpressEngineInternalImpl.sPlayerTakeSnapshotResultHandler.remove(streamID);
                }

            }
        });
    }

    /**
     * Width and height are forwarded through ZegoCallbackHelpers exactly as received.
     */
    public static void onPlayerVideoSizeChanged(String streamID, int width, int height) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnPlayerVideoSizeChangedMethod(eventHandler, streamID, width, height);
                }
            }
        });
    }

    /**
     * The super-resolution state is resolved by lookup method, not by ordinal.
     */
    public static void onPlayerVideoSuperResolutionUpdate(String streamID, int stateIndex, int errorCode) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPlayerVideoSuperResolutionUpdate(streamID, ZegoSuperResolutionState.getZegoSuperResolutionState(stateIndex), errorCode);
                }
            }
        });
    }

    /**
     * These four custom audio process hooks run synchronously on the calling thread and pass the
     * received param and reference clock straight through. The remote variant adds streamID before
     * the clock.
     */
    public static void onProcessCapturedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, double referenceClock) {
        IZegoCustomAudioProcessHandler handler = ZegoExpressEngineInternalImpl.iZegoCustomAudioProcessHandler;
        if (handler != null) {
            handler.onProcessCapturedAudioData(data, dataLength, param, referenceClock);
        }
    }

    public static void onProcessCapturedAudioDataAfterUsedHeadphoneMonitor(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, double referenceClock) {
        IZegoCustomAudioProcessHandler handler = ZegoExpressEngineInternalImpl.iZegoCustomAudioProcessHandler;
        if (handler != null) {
            handler.onProcessCapturedAudioDataAfterUsedHeadphoneMonitor(data, dataLength, param, referenceClock);
        }
    }

    public static void onProcessPlaybackAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, double referenceClock) {
        IZegoCustomAudioProcessHandler handler = ZegoExpressEngineInternalImpl.iZegoCustomAudioProcessHandler;
        if (handler != null) {
            handler.onProcessPlaybackAudioData(data, dataLength, param, referenceClock);
        }
    }

    public static void onProcessRemoteAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, String streamID, double referenceClock) {
        IZegoCustomAudioProcessHandler handler = ZegoExpressEngineInternalImpl.iZegoCustomAudioProcessHandler;
        if (handler != null) {
            handler.onProcessRemoteAudioData(data, dataLength, param, streamID, referenceClock);
        }
    }

    /**
     * The image path and error code are forwarded, with the channel resolved through the enum's
     * lookup method.
     */
    public static void onPublisherDummyCaptureImagePathError(int errorCode, String path, int channelIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPublisherDummyCaptureImagePathError(errorCode, path, ZegoPublishChannel.getZegoPublishChannel(channelIndex));
                }
            }
        });
    }

    /**
     * Builds the detection info before the handler check: the image size plus a list copy of the
     * face positions. An empty array gives an empty list, and the object is built even when the
     * event is then dropped.
     */
    public static void onPublisherFaceDetectInfo(int imageWidth, int imageHeight, ZegoFacePositionInfo[] facePositions, int channelIndex) {

        final ZegoFaceDetectionInfo zegoFaceDetectionInfo = new ZegoFaceDetectionInfo();
        zegoFaceDetectionInfo.imageWidth = imageWidth;
        zegoFaceDetectionInfo.imageHeight = imageHeight;
        zegoFaceDetectionInfo.facePositionList = new ArrayList<ZegoFacePositionInfo>();
        for (int index = 0; index < facePositions.length; index++) {
            zegoFaceDetectionInfo.facePositionList.add(facePositions[index]);
        }

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPublisherFaceDetectInfo(zegoFaceDetectionInfo, ZegoPublishChannel.getZegoPublishChannel(channelIndex));
                }
            }
        });

    }

    /**
     * Resolves codecID through getZegoVideoCodecID, whereas the player low-FPS warning indexes
     * values() by ordinal.
     */
    public static void onPublisherLowFpsWarning(int codecID, int channelIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPublisherLowFpsWarning(ZegoVideoCodecID.getZegoVideoCodecID(codecID), ZegoPublishChannel.getZegoPublishChannel(channelIndex));
                }
            }
        });
    }

    public static void onPublisherMediaEvent(int eventIndex, int channelIndex, String streamID) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                }
            }
        });
    }

    /**
     * The publish quality object is delivered by reference on the handler thread.
     */
    public static void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality streamQuality) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPublisherQualityUpdate(streamID, streamQuality);
                }
            }
        });
    }

    /**
     * Forwarded under the name onPublisherCapturedAudioFirstFrame and carries no channel, unlike
     * the video first-frame events.
     */
    public static void onPublisherRecvAudioFirstFrame() {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPublisherCapturedAudioFirstFrame();
                }
            }
        });
    }

    /**
     * Forwarded through the helper as the captured-video first frame, with channelIndex converted
     * by ordinal.
     */
    public static void onPublisherRecvVideoFirstFrame(int channelIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnPublisherCapturedVideoFirstFrameMethod(eventHandler, ZegoPublishChannel.values()[channelIndex]);
                }
            }
        });
    }

    /**
     * Copies the relay info array into a list before the handler check, then delivers streamID
     * first and the list second.
     */
    public static void onPublisherRelayCDNStateUpdate(String streamID, ZegoStreamRelayCDNInfo[] infos) {

        ArrayList<ZegoStreamRelayCDNInfo> list = new ArrayList<ZegoStreamRelayCDNInfo>();

        for (int i = 0; i < infos.length; i++) {
            list.add(infos[i]);
        }
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPublisherRelayCDNStateUpdate(streamID, list);
                }
            }
        });
    }

    /**
     * The rendered first frame on the publishing side goes through ZegoCallbackHelpers, with the
     * channel taken by ordinal.
     */
    public static void onPublisherRenderVideoFirstFrame(int channelIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnPublisherRenderVideoFirstFrameMethod(eventHandler, ZegoPublishChannel.values()[channelIndex]);
                }
            }
        });
    }

    /**
     * The audio first-frame send event calls the listener directly, while the video counterpart
     * below goes through ZegoCallbackHelpers.
     */
    public static void onPublisherSendAudioFirstFrame(int channelIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPublisherSendAudioFirstFrame(ZegoPublishChannel.values()[channelIndex]);
                }
            }
        });
    }

    public static void onPublisherSendVideoFirstFrame(int channelIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnPublisherSendVideoFirstFrameMethod(eventHandler, ZegoPublishChannel.values()[channelIndex]);
                }
            }
        });
    }

    /**
     * stateIndex is an ordinal of ZegoPublisherState. extendedData is parsed into a JSONObject,
     * and empty text gives an empty object.
     */
    public static void onPublisherStateUpdate(String streamID, int stateIndex, int errorCode, String extendedData) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPublisherStateUpdate(streamID, ZegoPublisherState.values()[stateIndex], errorCode, ZegoExpressEngineJniCallback.parseJsonObject(extendedData));
                }
            }
        });
    }

    /**
     * As on the player side, the stream event's extendedData stays a raw String.
     */
    public static void onPublisherStreamEvent(int eventIndex, String streamID, String extendedData) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onPublisherStreamEvent(ZegoStreamEvent.getZegoStreamEvent(eventIndex), streamID, extendedData);
                }
            }
        });
    }

    /**
     * Publisher snapshots are keyed by sendSerial, and the entry is removed only when a callback
     * was found and called.
     */
    @SuppressWarnings("unchecked")
    public static void onPublisherTakeSnapshotResult(int sendSerial, int errorCode, Bitmap snapShot) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoPublisherTakeSnapshotCallback snapShotCallback = ZegoExpressEngineInternalImpl.sPublisherTakeSnapshotResultHandler.get(sendSerial);
                if (null != snapShotCallback) {
                    snapShotCallback.onPublisherTakeSnapshotResult(errorCode, snapShot);
                    ZegoExpressEngineInternalImpl.sPublisherTakeSnapshotResultHandler.remove(sendSerial);
                }
            }
        });
    }


    /**
     * The CDN URL update result is looked up by sendSerial, and the callback receives only the
     * error code. Removal happens only on a hit.
     */
    @SuppressWarnings("unchecked")
    public static void onPublisherUpdateCdnUrlResult(String streamID, int errorCode, int sendSerial) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoPublisherUpdateCdnUrlCallback updateCdnUrlCallback = ZegoExpressEngineInternalImpl.sPublisherUpdateCDNURLHandler.get(sendSerial);
                if (updateCdnUrlCallback != null) {
                    updateCdnUrlCallback.onPublisherUpdateCdnUrlResult(errorCode);
                    ZegoExpressEngineInternalImpl.sPublisherUpdateCDNURLHandler.remove(sendSerial);
                }
            }
        });
    }

    /**
     * Delivered as onPublisherSetStreamExtraInfoResult. The registry entry is removed only after a
     * callback ran.
     */
    @SuppressWarnings("unchecked")
    public static void onPublisherUpdateStreamExtraInfoResult(int errorCode, int sendSerial) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoPublisherSetStreamExtraInfoCallback updateExtraInfoCallback = ZegoExpressEngineInternalImpl.sPublisherUpdateStreamExtraInfoHandler.get(sendSerial);
                if (updateExtraInfoCallback != null) {
                    updateExtraInfoCallback.onPublisherSetStreamExtraInfoResult(errorCode);
                    ZegoExpressEngineInternalImpl.sPublisherUpdateStreamExtraInfoHandler.remove(sendSerial);
                }
            }
        });
    }

    /**
     * All three codes are ordinals. For example, fromCodecID 0 and toCodecID 1 select the first
     * and second declared ZegoVideoCodecID constants.
     */
    public static void onPublisherVideoEncoderChanged(int fromCodecID, int toCodecID, int channel) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnPublisherVideoEncoderChangedMethod(eventHandler, ZegoVideoCodecID.values()[fromCodecID], ZegoVideoCodecID.values()[toCodecID],
                            ZegoPublishChannel.values()[channel]);
                }
            }
        });
    }

    /**
     * The size is forwarded with the channel taken by ordinal from ZegoPublishChannel.
     */
    public static void onPublisherVideoSizeChanged(int width, int height, int channel) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnPublisherVideoSizeChangedMethod(eventHandler, width, height, ZegoPublishChannel.values()[channel]);
                }
            }
        });
    }

    /**
     * The content is passed on as raw text and not parsed as JSON, unlike the state callbacks.
     */
    public static void onRecvExperimentalAPI(String content) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRecvExperimentalAPI(content);
                }
            }
        });
    }

    /**
     * Unlike most methods here, the message object is built after the handler check, so nothing is
     * allocated when the event is dropped. data is stored as received in content.
     */
    public static void onRecvRoomTransparentMessage(String roomID, ZegoUser fromUser, byte[] data) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        final ZegoRoomRecvTransparentMessage message = new ZegoRoomRecvTransparentMessage();
        message.content = data;
        message.sendUser = fromUser;

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRecvRoomTransparentMessage(roomID, message);
                }
            }
        });
    }

    /**
     * stateIndex is an ordinal of ZegoRemoteDeviceState. The camera variant goes through
     * ZegoCallbackHelpers, while the mic and speaker variants call the listener directly.
     */
    public static void onRemoteCameraStateUpdate(String streamID, int stateIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    ZegoCallbackHelpers.callOnRemoteCameraStateUpdateMethod(eventHandler, streamID, ZegoRemoteDeviceState.values()[stateIndex]);
                }
            }
        });
    }

    /**
     * Forwarded as onRemoteMicStateUpdate, with the device state converted by ordinal.
     */
    public static void onRemoteMICStateUpdate(String streamID, int stateIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRemoteMicStateUpdate(streamID, ZegoRemoteDeviceState.values()[stateIndex]);
                }
            }
        });

    }

    public static void onRemoteSpeakerStateUpdate(String streamID, int stateIndex) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRemoteSpeakerStateUpdate(streamID, ZegoRemoteDeviceState.values()[stateIndex]);
                }
            }
        });

    }

    /**
     * Encoded remote frames go straight to the render handler on the calling thread. extraData and
     * its length become SEIData and SEIDataLength, and format is resolved with the encoded-format
     * lookup method.
     */
    public static void onRemoteVideoFrameEncodedData(ByteBuffer data, int dataLength, int format, boolean isKeyFrame, int width, int height,
                                                     ByteBuffer extraData, int extraDataLength, long referenceTimeMills, String streamID) {

        Object renderHandler = ZegoExpressEngineInternalImpl.mCustomVideoRenderHandler;
        if (renderHandler != null) {
            ZegoVideoEncodedFrameParam param = new ZegoVideoEncodedFrameParam();
            param.isKeyFrame = isKeyFrame;
            param.format = ZegoVideoEncodedFrameFormat.getZegoVideoEncodedFrameFormat(format);
            param.width = width;
            param.height = height;
            param.SEIData = extraData;
            param.SEIDataLength = extraDataLength;
            ZegoCallbackHelpers.callCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod(renderHandler,
                    data, dataLength, param, referenceTimeMills, streamID);
        }
    }

    /**
     * Carries no data and is posted like the other dump notifications.
     */
    public static void onRequestDumpData() {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRequestDumpData();
                }
            }
        });

    }

    /**
     * The file name and the upload flag are passed unchanged.
     */
    public static void onRequestUploadDumpData(String fileName, boolean uploadResult) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRequestUploadDumpData(fileName, uploadResult);
                }
            }
        });
    }

    /**
     * Copies the extra info array into a list on the calling thread, so the listener receives a
     * list of the same length even for an empty array.
     */
    public static void onRoomExtraInfoUpdate(String roomID, ZegoRoomExtraInfo[] roomExtraInfoList) {

        ArrayList<ZegoRoomExtraInfo> list = new ArrayList<ZegoRoomExtraInfo>();
        for (int i = 0; i < roomExtraInfoList.length; i++) {
            list.add(roomExtraInfoList[i]);
        }

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRoomExtraInfoUpdate(roomID, list);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static void onRoomLoginResult(int seq, int errorCode, String extendedData) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Lookup, callback and removal happen under the class lock as one step. The entry
                // for seq is removed even when no callback was registered.
                synchronized (ZegoExpressEngineInternalImpl.class) {
                    IZegoRoomLoginCallback callback = ZegoExpressEngineInternalImpl.sRoomLoginResultHandler.get(seq);
                    if (callback != null) {
                        // Empty text becomes "{}" so that it parses into an empty object without
                        // going through the exception path. For example, "" becomes "{}", which
                        // gives an empty JSONObject with nothing printed. A null extendedData
                        // would throw from isEmpty().
                        String jsonText = extendedData.isEmpty() ? "{}" : extendedData;
                        callback.onRoomLoginResult(errorCode, ZegoExpressEngineJniCallback.parseJsonObject(jsonText));
                    }
                    ZegoExpressEngineInternalImpl.sRoomLoginResultHandler.remove(seq);
                }
            }
        });
    }

    /**
     * Logout follows the same locked sequence as login: look up, deliver, then remove
     * unconditionally, with the same empty-text substitution.
     */
    @SuppressWarnings("unchecked")
    public static void onRoomLogoutResult(int seq, int errorCode, String extendedData) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ZegoExpressEngineInternalImpl.class) {
                    IZegoRoomLogoutCallback callback = ZegoExpressEngineInternalImpl.sRoomLogoutResultHandler.get(seq);
                    if (callback != null) {
                        String jsonText = extendedData.isEmpty() ? "{}" : extendedData;
                        callback.onRoomLogoutResult(errorCode, ZegoExpressEngineJniCallback.parseJsonObject(jsonText));
                    }
                    ZegoExpressEngineInternalImpl.sRoomLogoutResultHandler.remove(seq);
                }
            }
        });
    }

    /**
     * The count is delivered as a plain int, with no conversion.
     */
    public static void onRoomOnlineUserCountUpdate(String roomID, int count) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRoomOnlineUserCountUpdate(roomID, count);
                }
            }
        });
    }

    /**
     * The result is matched by seq in sIMSendTransparentMessageHandler, and the entry is removed
     * whether or not a callback was found.
     */
    public static void onRoomSendTransparentMessageResult(String roomID, int errorCode, int seq) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoRoomSendTransparentMessageCallback callback = ZegoExpressEngineInternalImpl.sIMSendTransparentMessageHandler.get(seq);
                if (callback != null) {
                    callback.onRoomSendTransparentMessageResult(errorCode);
                }
                ZegoExpressEngineInternalImpl.sIMSendTransparentMessageHandler.remove(seq);
            }
        });
    }

    /**
     * Runs under the class lock like login and logout. The callback is found by sendSeq and
     * receives only the error code.
     */
    @SuppressWarnings("unchecked")
    public static void onRoomSetRoomExtraInfoResult(String roomID, String key, int errorCode, int sendSeq) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ZegoExpressEngineInternalImpl.class) {
                    IZegoRoomSetRoomExtraInfoCallback callback = ZegoExpressEngineInternalImpl.sRoomSetExtraInfoHandler.get(sendSeq);
                    if (callback != null) {
                        callback.onRoomSetRoomExtraInfoResult(errorCode);
                    }
                    ZegoExpressEngineInternalImpl.sRoomSetExtraInfoHandler.remove(sendSeq);
                }
            }
        });
    }

    /**
     * The empty-to-"{}" substitution happens only when a listener exists, since it sits inside the
     * null check. reasonIndex is an ordinal of ZegoRoomStateChangedReason.
     */
    public static void onRoomStateChanged(String roomID, int reasonIndex, int errorCode, String extendedData) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    String jsonText = extendedData.isEmpty() ? "{}" : extendedData;
                    eventHandler.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.values()[reasonIndex], errorCode, ZegoExpressEngineJniCallback.parseJsonObject(jsonText));
                }
            }
        });
    }

    /**
     * No empty-text substitution here, unlike onRoomStateChanged, so an empty extendedData reaches
     * the listener as {} after a printed stack trace.
     */
    public static void onRoomStateUpdate(String roomID, int stateIndex, int errorCode, String extendedData) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRoomStateUpdate(roomID, ZegoRoomState.values()[stateIndex], errorCode, ZegoExpressEngineJniCallback.parseJsonObject(extendedData));
                }
            }
        });
    }

    /**
     * Copies the stream array into a list before posting and delivers it with roomID.
     */
    public static void onRoomStreamExtraInfoUpdate(String roomID, ZegoStream[] streamList) {

        ArrayList<ZegoStream> list = new ArrayList<ZegoStream>();
        for (int i = 0; i < streamList.length; i++) {
            list.add(streamList[i]);
        }

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRoomStreamExtraInfoUpdate(roomID, list);
                }
            }
        });
    }

    /**
     * updateType is an ordinal of ZegoUpdateType, so 0 selects the first declared constant. The
     * list is copied on the calling thread, and extendedData is parsed on the handler thread.
     */
    public static void onRoomStreamUpdate(String roomID, int updateType, ZegoStream[] streamList, String extendedData) {

        ArrayList<ZegoStream> list = new ArrayList<ZegoStream>();
        for (int index = 0; index < streamList.length; index++) {
            list.add(streamList[index]);
        }

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRoomStreamUpdate(roomID, ZegoUpdateType.values()[updateType], list, ZegoExpressEngineJniCallback.parseJsonObject(extendedData));
                }
            }
        });
    }

    /**
     * remainTimeInS is passed on unchanged, with no conversion of units.
     */
    public static void onRoomTokenWillExpire(String roomID, int remainTimeInS) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRoomTokenWillExpire(roomID, remainTimeInS);
                }
            }
        });
    }

    /**
     * Copies the user list and converts updateType by ordinal, as the stream update does.
     */
    public static void onRoomUserUpdate(String roomID, int updateType, ZegoUser[] userList) {

        ArrayList<ZegoUser> list = new ArrayList<ZegoUser>();
        for (int index = 0; index < userList.length; index++) {
            list.add(userList[index]);
        }

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRoomUserUpdate(roomID, ZegoUpdateType.values()[updateType], list);
                }
            }
        });
    }

    /**
     * The stats object is handed over by reference.
     */
    public static void onRtcStats(ZegoRtcStatsInfo rtcStatsInfo) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onRtcStats(rtcStatsInfo);
                }
            }
        });
    }

    /**
     * Forwarded as onScreenCaptureExceptionOccurred, with the code resolved by the enum's lookup
     * method.
     */
    public static void onScreenCaptureMobileExceptionOccurred(int exceptionIndex) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onScreenCaptureExceptionOccurred(ZegoScreenCaptureExceptionType.getZegoScreenCaptureExceptionType(exceptionIndex));
                }
            }
        });
    }

    /**
     * Forwarded as onScreenCaptureStart and carries no data.
     */
    public static void onScreenCaptureMobileStart() {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onScreenCaptureStart();
                }
            }
        });
    }

    /**
     * dataType stays a raw int and is not converted to an enum, both here and in the stop
     * notification.
     */
    public static void onStartDumpData(final int dataType) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onStartDumpData(dataType);
                }
            }
        });

    }

    /**
     * The error text is passed unchanged, together with the raw dataType.
     */
    public static void onStopDumpData(final int dataType, final String errorInfo) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onStopDumpData(dataType, errorInfo);
                }
            }
        });

    }

    public static void onStreamExtraInfoUpdate(ZegoStream[] streamList, int sequence, String extendedData) {

        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ZegoExpressEngineInternalImpl.class) {
                }
            }
        });
    }

    /**
     * Results are keyed by requestID and removed only after a callback ran, as with the network
     * probe.
     */
    @SuppressWarnings("unchecked")
    public static void onTestNetworkConnectivityCallback(int requestID, int errorCode, ZegoTestNetworkConnectivityResult result) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                IZegoTestNetworkConnectivityCallback callback = ZegoExpressEngineInternalImpl.sTestNetworkConnectivityHandler.get(requestID);
                if (callback != null) {
                    callback.onTestNetworkConnectivityCallback(errorCode, result);
                    ZegoExpressEngineInternalImpl.sTestNetworkConnectivityHandler.remove(requestID);
                }
            }
        });
    }

    /**
     * The upload error code is posted unchanged.
     */
    public static void onUploadDumpData(final int errorCode) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onUploadDumpData(errorCode);
                }
            }
        });
    }

    /**
     * Log upload results follow the same pattern: look up by requestID, call back, and remove only
     * on a hit.
     */
    @SuppressWarnings("unchecked")
    public static void onUploadLogResultCallback(int requestID, int errorCode) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                IZegoUploadLogResultCallback callback = ZegoExpressEngineInternalImpl.sUploadLogResultHandler.get(requestID);
                if (callback != null) {
                    callback.onUploadLogResult(errorCode);
                    ZegoExpressEngineInternalImpl.sUploadLogResultHandler.remove(requestID);
                }
            }
        });
    }

    /**
     * Called directly on the calling thread with no mUIHandler check, so it is delivered even when
     * no UI handler exists. The type is resolved through the enum's lookup method.
     */
    public static void onVideoBackendTypeChanged(int type) {
        IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
        if (eventHandler != null) {
            eventHandler.onVideoBackendTypeChanged(ZegoVideoBackendType.getZegoVideoBackendType(type));
        }
    }

    /**
     * stateIndex is an ordinal of ZegoObjectSegmentationState, while the channel goes through the
     * lookup method. The two codes are therefore converted differently.
     */
    public static void onVideoObjectSegmentationStateChanged(int stateIndex, int channelIndex, int errorCode) {
        Handler handler = ZegoExpressEngineInternalImpl.mUIHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler eventHandler = ZegoExpressEngineInternalImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onVideoObjectSegmentationStateChanged(ZegoObjectSegmentationState.values()[stateIndex], ZegoPublishChannel.getZegoPublishChannel(channelIndex), errorCode);
                }
            }
        });
    }
}
