/*
 * Forwards engine events to listener objects by calling interface methods through reflection. Each
 * public call takes a cached Method handle, builds the arguments and invokes it on the listener.
 * Handles come from one of two places: the static initializer resolves the render,
 * unprocessed-frame, surface-texture, snapshot and media-player frame callbacks once at class
 * load, while the event-handler, capture, process start/stop and traffic-control callbacks are
 * looked up on first use and cached in their static field. Reflection failures and exceptions
 * thrown inside a listener are caught and dropped, so a failed dispatch gives the caller no
 * signal.
 */
package im.zego.zegoexpress.utils;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerTakeSnapshotCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerVideoHandler;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.entity.ZegoTrafficControlInfo;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * Looks up callback methods by reflection, caches them and invokes them on listener objects.
 */
public class ZegoCallbackHelpers {
    private static final String TAG = "ZegoCallbackHelpers";

    /**
     * One shared instance that every traffic-control dispatch overwrites and passes on. A listener
     * that keeps the reference will see its fields change on the next call, so it must copy any
     * values it wants to hold.
     */
    public static ZegoTrafficControlInfo trafficControlInfo = new ZegoTrafficControlInfo();
    /**
     * Holds the four-argument onVideoFrame overload and is resolved only in the static
     * initializer. It stays null if either overload lookup fails, because both lookups share one
     * try block.
     */
    public static Method videoFrameMethod = null;
    /**
     * Holds the five-argument onVideoFrame overload, which adds a JSONObject. It stays null if
     * this lookup fails, or if the four-argument lookup before it fails.
     */
    public static Method videoFrameJsonMethod = null;

    /**
     * These handles and the lazily looked-up ones below start as null. They are filled the first
     * time their call method succeeds in finding the interface method, and then reused on every
     * later call.
     */
    public static Method captureStartMethod = null;
    public static Method captureStopMethod = null;

    /**
     * These are kept apart from the capture handles because onStart/onStop are declared on a
     * different interface here, so a Method from one interface cannot stand in for the other.
     */
    public static Method processStartMethod = null;
    public static Method processStopMethod = null;

    /**
     * Resolved once in the static initializer. If a lookup fails the field stays null and the
     * matching call method returns without doing anything, with no retry.
     */
    public static Method capturedVideoFrameRawDataMethod = null;
    public static Method remoteVideoFrameRawDataMethod = null;
    public static Method remoteVideoFrameEncodedDataMethod = null;

    /**
     * Event-handler handles, all resolved lazily against IZegoEventHandler the first time they are
     * needed.
     */
    public static Method playerVideoSizeChangedMethod = null;
    public static Method publisherVideoSizeChangedMethod = null;
    public static Method publisherVideoEncoderChangedMethod = null;

    public static Method playerRenderVideoFirstFrameMethod = null;
    public static Method playerSyncRecvRenderVideoFirstFrameMethod = null;
    public static Method playerRenderCameraVideoFirstFrameMethod = null;

    public static Method playerRenderMultiViewFirstFrameMethod = null;
    public static Method playerRecvVideoFirstFrameMethod = null;
    public static Method playerSyncRecvVideoFirstFrameMethod = null;

    public static Method playerLowFpsWarningMethod = null;
    public static Method remoteCameraStateUpdateMethod = null;
    public static Method encodedDataTrafficControlMethod = null;

    public static Method publisherCapturedVideoFirstFrameMethod = null;
    public static Method publisherSendVideoFirstFrameMethod = null;
    public static Method publisherRenderVideoFirstFrameMethod = null;

    /**
     * Resolved eagerly against IZegoCustomVideoProcessHandler. When null, the unprocessed-frame
     * dispatch methods are no-ops.
     */
    public static Method capturedUnprocessedRawDataMethod = null;
    public static Method capturedUnprocessedTextureMethod = null;

    /**
     * Resolved eagerly. When null, getCustomVideoProcessInputSurfaceTexture returns null instead
     * of asking the listener for a texture.
     */
    public static Method customVideoProcessInputSurfaceTextureMethod = null;

	/**
	 * Resolved eagerly against IZegoMediaPlayerTakeSnapshotCallback. When null, snapshot results
	 * are never delivered.
	 */
	public static Method playerTakeSnapshotResultMethod = null;

    static {
        initVideoFrameMethod();
        initCaptureVideoFrameRawDataMethod();
        initCustomVideoRenderRemoteFrameDataMethod();
        initCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod();

        initOnCapturedUnprocessedRawDataMethod();
        initOnCapturedUnprocessedTextureDataMethod();
        initOnGetSurfaceTextureMethod();

		initMediaPlayerSnapshotMethod();
    }

    /**
     * Copies the four numbers into the shared trafficControlInfo and invokes
     * onEncodedDataTrafficControl(info, channel). The framerate argument goes into the fps field.
     * For example, (1280, 720, 15, 1500) produces info.width=1280, height=720, fps=15 and
     * bitrate=1500.
     */
    public static void callCustomVideoCaptureOnEncodedDataTrafficControlMethod(Object listenerObject, int width, int height, int framerate, int bitrate, ZegoPublishChannel channel) {
        try {
            if (encodedDataTrafficControlMethod == null) {
                Class<?>[] classes = new Class<?>[2];
                classes[0] = ZegoTrafficControlInfo.class;
                classes[1] = ZegoPublishChannel.class;
                encodedDataTrafficControlMethod = IZegoCustomVideoCaptureHandler.class.getDeclaredMethod("onEncodedDataTrafficControl", classes);
            }
            // The array is passed as the whole varargs argument to invoke, so its two entries
            // become the two method parameters in order.
            Object[] objects = new Object[2];
            // The fields are written before the invoke and are not reset afterwards, so the object
            // keeps the last values sent.
            trafficControlInfo.height = height;
            trafficControlInfo.width = width;
            trafficControlInfo.bitrate = bitrate;
            trafficControlInfo.fps = framerate;
            objects[0] = trafficControlInfo;
            objects[1] = channel;
            // A null listenerObject is not caught here: Method.invoke throws NullPointerException
            // for an instance method, and that exception leaves this method.
            encodedDataTrafficControlMethod.invoke(listenerObject, objects);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Looks up onStart(ZegoPublishChannel) on the capture handler the first time and caches it. If
     * the lookup throws NoSuchMethodException the field stays null, so the next call tries the
     * lookup again.
     */
    public static void callCustomVideoCaptureOnStartMethod(Object listenerObject, ZegoPublishChannel channel) {
        try {
            if (captureStartMethod == null) {
                Class<?>[] classes = new Class<?>[1];
                classes[0] = ZegoPublishChannel.class;
                captureStartMethod = IZegoCustomVideoCaptureHandler.class.getDeclaredMethod("onStart", classes);
            }
            // Any exception thrown by the listener's onStart arrives as InvocationTargetException
            // and is dropped by the catch below.
            captureStartMethod.invoke(listenerObject, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Mirrors the capture start dispatch, using its own cached handle for onStop.
     */
    public static void callCustomVideoCaptureOnStopMethod(Object listenerObject, ZegoPublishChannel channel) {
        try {
            if (captureStopMethod == null) {
                Class<?>[] classes = new Class<?>[1];
                classes[0] = ZegoPublishChannel.class;
                captureStopMethod = IZegoCustomVideoCaptureHandler.class.getDeclaredMethod("onStop", classes);
            }
            captureStopMethod.invoke(listenerObject, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Same lazy lookup-and-invoke pattern, but against the process handler interface, so the
     * handle is cached separately from captureStartMethod.
     */
    public static void callCustomVideoProcessOnStartMethod(Object listenerObject, ZegoPublishChannel channel) {
        try {
            if (processStartMethod == null) {
                Class<?>[] classes = new Class<?>[1];
                classes[0] = ZegoPublishChannel.class;
                processStartMethod = IZegoCustomVideoProcessHandler.class.getDeclaredMethod("onStart", classes);
            }
            processStartMethod.invoke(listenerObject, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Dispatches the process handler's onStop with the channel, using the same lazy caching
     * pattern.
     */
    public static void callCustomVideoProcessOnStopMethod(Object listenerObject, ZegoPublishChannel channel) {
        try {
            if (processStopMethod == null) {
                Class<?>[] classes = new Class<?>[1];
                classes[0] = ZegoPublishChannel.class;
                processStopMethod = IZegoCustomVideoProcessHandler.class.getDeclaredMethod("onStop", classes);
            }
            processStopMethod.invoke(listenerObject, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Only IllegalAccessException and InvocationTargetException are caught, because no lookup
     * happens here. A null handle, meaning the load-time lookup failed, makes the method return at
     * once.
     */
    public static void callCustomVideoRenderOnCapturedVideoFrameRawDataMethod(Object listenerObject, ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, ZegoVideoFlipMode flipMode, ZegoPublishChannel channel) {
        try {
            if (capturedVideoFrameRawDataMethod == null) {
                return;
            }
            // The frame arrays and the flip mode are handed to the listener as they are. The
            // listener receives the same ByteBuffer array references that the caller passed in.
            capturedVideoFrameRawDataMethod.invoke(listenerObject, data, dataLength, param, flipMode, channel);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Forwards a remote raw frame with its stream ID, using the handle resolved at load time. It
     * does nothing when that handle is null.
     */
    public static void callCustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod(Object listenerObject, ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, String streamID) {
        try {
            if (remoteVideoFrameRawDataMethod == null) {
                return;
            }
            remoteVideoFrameRawDataMethod.invoke(listenerObject, data, dataLength, param, streamID);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * The long timestamp and the int length are boxed for invoke, and reflection unboxes them to
     * match the long and int parameters it resolved.
     */
    public static void callCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod(Object listenerObject, ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam param, long referenceTimeMillisecond, String streamID) {
        try {
            if (remoteVideoFrameEncodedDataMethod == null) {
                return;
            }
            remoteVideoFrameEncodedDataMethod.invoke(listenerObject, data, dataLength, param, referenceTimeMillisecond, streamID);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Delivers a snapshot result as (errorCode, bitmap). The bitmap is passed through unchanged,
     * so it may be null if the caller passes null.
     */
    public static void callMediaPlayerSnapshotMethod(Object listenerObject, int errorCode, Bitmap bitmap) {
        try {
            if (playerTakeSnapshotResultMethod == null) {
                return;
            }
            playerTakeSnapshotResultMethod.invoke(listenerObject, errorCode, bitmap);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Calls every onVideoFrame overload that was resolved at load. When both were found, the
     * listener gets the same frame twice: first without the JSON object, then with it. Both
     * invokes share one try, so if the first overload throws, the second is skipped for that
     * frame.
     */
    public static void callMediaVideoFrameMethod(Object listenerObject, ZegoMediaPlayer player, ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, JSONObject jsonObject) {
        try {
            if (videoFrameMethod != null) {
                videoFrameMethod.invoke(listenerObject, player, data, dataLength, param);
            }
            if (videoFrameJsonMethod != null) {
                videoFrameJsonMethod.invoke(listenerObject, player, data, dataLength, param, jsonObject);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Looks up onPlayerLowFpsWarning(ZegoVideoCodecID, String) on first use, then invokes it with
     * the codec and the stream ID.
     */
    public static void callOnPlayerLowFpsWarningMethod(Object listenerObject, ZegoVideoCodecID codecID, String streamID) {
        try {
            if (playerLowFpsWarningMethod == null) {
                Class<?>[] classes = new Class<?>[2];
                classes[0] = ZegoVideoCodecID.class;
                classes[1] = String.class;
                playerLowFpsWarningMethod = IZegoEventHandler.class.getDeclaredMethod("onPlayerLowFpsWarning", classes);
            }
            playerLowFpsWarningMethod.invoke(listenerObject, codecID, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Dispatches onPlayerRecvVideoFirstFrame with the stream ID, using the same lazy
     * cache-on-success pattern as the other event-handler calls.
     */
    public static void callOnPlayerRecvVideoFirstFrameMethod(Object listenerObject, String streamID) {
        try {
            if (playerRecvVideoFirstFrameMethod == null) {
                Class<?>[] classes = new Class<?>[1];
                classes[0] = String.class;
                playerRecvVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod("onPlayerRecvVideoFirstFrame", classes);
            }
            playerRecvVideoFirstFrameMethod.invoke(listenerObject, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Dispatches onPlayerRenderCameraVideoFirstFrame with the stream ID through a lazily cached
     * handle.
     */
    public static void callOnPlayerRenderCameraVideoFirstFrameMethod(Object listenerObject, String streamID) {
        try {
            if (playerRenderCameraVideoFirstFrameMethod == null) {
                Class<?>[] classes = new Class<?>[1];
                classes[0] = String.class;
                playerRenderCameraVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod("onPlayerRenderCameraVideoFirstFrame", classes);
            }
            playerRenderCameraVideoFirstFrameMethod.invoke(listenerObject, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Both parameters are String, so the order of the arguments in the invoke call alone decides
     * which is the stream ID and which is the view tag.
     */
    public static void callOnPlayerRenderMultiViewFirstFrameMethod(Object listenerObject, String streamID, String viewTag) {
        try {
            if (playerRenderMultiViewFirstFrameMethod == null) {
                Class<?>[] classes = new Class<?>[2];
                classes[0] = String.class;
                classes[1] = String.class;
                playerRenderMultiViewFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod("onPlayerRenderMultiViewFirstFrame", classes);
            }
            playerRenderMultiViewFirstFrameMethod.invoke(listenerObject, streamID, viewTag);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Dispatches onPlayerRenderVideoFirstFrame with the stream ID through a lazily cached handle.
     */
    public static void callOnPlayerRenderVideoFirstFrameMethod(Object listenerObject, String streamID) {
        try {
            if (playerRenderVideoFirstFrameMethod == null) {
                Class<?>[] classes = new Class<?>[1];
                classes[0] = String.class;
                playerRenderVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod("onPlayerRenderVideoFirstFrame", classes);
            }
            playerRenderVideoFirstFrameMethod.invoke(listenerObject, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Dispatches onPlayerSyncRecvRenderVideoFirstFrame with the stream ID through a lazily cached
     * handle.
     */
    public static void callOnPlayerSyncRecvRenderVideoFirstFrameMethod(Object listenerObject, String streamID) {
        try {
            if (playerSyncRecvRenderVideoFirstFrameMethod == null) {
                Class<?>[] classes = new Class<?>[1];
                classes[0] = String.class;
                playerSyncRecvRenderVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod("onPlayerSyncRecvRenderVideoFirstFrame", classes);
            }
            playerSyncRecvRenderVideoFirstFrameMethod.invoke(listenerObject, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    public static void callOnPlayerSyncRecvVideoFirstFrameMethod(Object listenerObject, String streamID) {
        try {
            if (playerSyncRecvVideoFirstFrameMethod == null) {
                // Passing String.class directly through getDeclaredMethod's varargs matches the
                // same one-parameter signature that the array form builds elsewhere.
                playerSyncRecvVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod("onPlayerSyncRecvVideoFirstFrame", String.class);
            }
            playerSyncRecvVideoFirstFrameMethod.invoke(listenerObject, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * The two ints are boxed to Integer for invoke, and reflection unboxes them to the int
     * parameters declared in the lookup.
     */
    public static void callOnPlayerVideoSizeChangedMethod(Object listenerObject, String streamID, int width, int height) {
        try {
            if (playerVideoSizeChangedMethod == null) {
                Class<?>[] classes = new Class<?>[3];
                classes[0] = String.class;
                classes[1] = int.class;
                classes[2] = int.class;
                playerVideoSizeChangedMethod = IZegoEventHandler.class.getDeclaredMethod("onPlayerVideoSizeChanged", classes);
            }
            playerVideoSizeChangedMethod.invoke(listenerObject, streamID, width, height);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Dispatches onPublisherCapturedVideoFirstFrame with the publish channel, resolving and
     * caching the handle the first time.
     */
    public static void callOnPublisherCapturedVideoFirstFrameMethod(Object listenerObject, ZegoPublishChannel channel) {
        try {
            if (publisherCapturedVideoFirstFrameMethod == null) {
                Class<?>[] classes = new Class<?>[1];
                classes[0] = ZegoPublishChannel.class;
                publisherCapturedVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod("onPublisherCapturedVideoFirstFrame", classes);
            }
            publisherCapturedVideoFirstFrameMethod.invoke(listenerObject, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Dispatches onPublisherRenderVideoFirstFrame with the publish channel, resolving and caching
     * the handle the first time.
     */
    public static void callOnPublisherRenderVideoFirstFrameMethod(Object listenerObject, ZegoPublishChannel channel) {
        try {
            if (publisherRenderVideoFirstFrameMethod == null) {
                Class<?>[] classes = new Class<?>[1];
                classes[0] = ZegoPublishChannel.class;
                publisherRenderVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod("onPublisherRenderVideoFirstFrame", classes);
            }
            publisherRenderVideoFirstFrameMethod.invoke(listenerObject, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Dispatches onPublisherSendVideoFirstFrame with the publish channel, resolving and caching
     * the handle the first time.
     */
    public static void callOnPublisherSendVideoFirstFrameMethod(Object listenerObject, ZegoPublishChannel channel) {
        try {
            if (publisherSendVideoFirstFrameMethod == null) {
                Class<?>[] classes = new Class<?>[1];
                classes[0] = ZegoPublishChannel.class;
                publisherSendVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod("onPublisherSendVideoFirstFrame", classes);
            }
            publisherSendVideoFirstFrameMethod.invoke(listenerObject, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * The two codec IDs travel in from-then-to order, matching the parameter array, followed by
     * the channel.
     */
    public static void callOnPublisherVideoEncoderChangedMethod(Object listenerObject, ZegoVideoCodecID fromCodecID, ZegoVideoCodecID toCodecID, ZegoPublishChannel channel) {
        try {
            if (publisherVideoEncoderChangedMethod == null) {
                Class<?>[] classes = new Class<?>[3];
                classes[0] = ZegoVideoCodecID.class;
                classes[1] = ZegoVideoCodecID.class;
                classes[2] = ZegoPublishChannel.class;
                publisherVideoEncoderChangedMethod = IZegoEventHandler.class.getDeclaredMethod("onPublisherVideoEncoderChanged", classes);
            }
            publisherVideoEncoderChangedMethod.invoke(listenerObject, fromCodecID, toCodecID, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Unlike the player size change, the dimensions come first and the channel last, matching the
     * parameter array built for onPublisherVideoSizeChanged.
     */
    public static void callOnPublisherVideoSizeChangedMethod(Object listenerObject, int width, int height, ZegoPublishChannel channel) {
        try {
            if (publisherVideoSizeChangedMethod == null) {
                Class<?>[] classes = new Class<?>[3];
                classes[0] = int.class;
                classes[1] = int.class;
                classes[2] = ZegoPublishChannel.class;
                publisherVideoSizeChangedMethod = IZegoEventHandler.class.getDeclaredMethod("onPublisherVideoSizeChanged", classes);
            }
            publisherVideoSizeChangedMethod.invoke(listenerObject, width, height, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Dispatches onRemoteCameraStateUpdate with the stream ID and the new device state, using a
     * lazily cached handle.
     */
    public static void callOnRemoteCameraStateUpdateMethod(Object listenerObject, String streamID, ZegoRemoteDeviceState state) {
        try {
            if (remoteCameraStateUpdateMethod == null) {
                Class<?>[] classes = new Class<?>[2];
                classes[0] = String.class;
                classes[1] = ZegoRemoteDeviceState.class;
                remoteCameraStateUpdateMethod = IZegoEventHandler.class.getDeclaredMethod("onRemoteCameraStateUpdate", classes);
            }
            remoteCameraStateUpdateMethod.invoke(listenerObject, streamID, state);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Forwards a single ByteBuffer with an int[] of lengths, unlike the render callbacks, which
     * take a ByteBuffer[]. It does nothing if the process-handler lookup failed at load.
     */
    public static void onCapturedUnprocessedRawData(Object listenerObject, ByteBuffer rawData, int[] dataLength, ZegoVideoFrameParam param, long referenceTimeMillisecond, ZegoPublishChannel channel) {
        try {
            if (capturedUnprocessedRawDataMethod == null) {
                return;
            }
            capturedUnprocessedRawDataMethod.invoke(listenerObject, rawData, dataLength, param, referenceTimeMillisecond, channel);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Forwards a texture ID together with its dimensions and timestamp. All four numbers are boxed
     * for invoke and unboxed to the resolved primitive parameters.
     */
    public static void onCapturedUnprocessedTextureData(Object listenerObject, int textureID, int width, int height, long referenceTimeMillisecond, ZegoPublishChannel channel) {
        try {
            if (capturedUnprocessedTextureMethod == null) {
                return;
            }
            capturedUnprocessedTextureMethod.invoke(listenerObject, textureID, width, height, referenceTimeMillisecond, channel);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * The only dispatcher that returns a value and the only one that catches Throwable. Any
     * failure, including a null listener or a wrong return type, becomes a null result rather than
     * an exception.
     */
    public static SurfaceTexture getCustomVideoProcessInputSurfaceTexture(Object listenerObject, int width, int height, ZegoPublishChannel channel) {
        try {
            if (customVideoProcessInputSurfaceTextureMethod == null) {
                return null;
            }
            // The cast works on whatever the listener returned; a null return stays null.
            return (SurfaceTexture) customVideoProcessInputSurfaceTextureMethod.invoke(listenerObject, width, height, channel);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Resolves onRemoteVideoFrameRawData(ByteBuffer[], int[], ZegoVideoFrameParam, String). On
     * NoSuchMethodException the field keeps its null default.
     */
    private static void initCustomVideoRenderRemoteFrameDataMethod() {
        try {
            Class<?>[] callbackParamClasses = new Class<?>[4];
            callbackParamClasses[0] = ByteBuffer[].class;
            callbackParamClasses[1] = int[].class;
            callbackParamClasses[2] = ZegoVideoFrameParam.class;
            callbackParamClasses[3] = String.class;
            remoteVideoFrameRawDataMethod = IZegoCustomVideoRenderHandler.class.getDeclaredMethod("onRemoteVideoFrameRawData", callbackParamClasses);
        } catch (NoSuchMethodException ignored) {
        }
    }

    /**
     * Resolves the five-parameter captured raw-frame callback. The parameter array must match the
     * declared order exactly, or the lookup fails and local-frame rendering dispatch turns into a
     * no-op.
     */
    private static void initCaptureVideoFrameRawDataMethod() {
        try {
            Class<?>[] callbackParamClasses = new Class<?>[5];
            callbackParamClasses[0] = ByteBuffer[].class;
            callbackParamClasses[1] = int[].class;
            callbackParamClasses[2] = ZegoVideoFrameParam.class;
            callbackParamClasses[3] = ZegoVideoFlipMode.class;
            callbackParamClasses[4] = ZegoPublishChannel.class;
            capturedVideoFrameRawDataMethod = IZegoCustomVideoRenderHandler.class.getDeclaredMethod("onCapturedVideoFrameRawData", callbackParamClasses);
        } catch (NoSuchMethodException ignored) {
        }
    }

    /**
     * Resolves the encoded-frame callback, which takes a single ByteBuffer plus an int length, not
     * the array forms used for raw frames.
     */
    private static void initCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod() {
        try {
            Class<?>[] callbackParamClasses = new Class<?>[5];
            callbackParamClasses[0] = ByteBuffer.class;
            callbackParamClasses[1] = int.class;
            callbackParamClasses[2] = ZegoVideoEncodedFrameParam.class;
            callbackParamClasses[3] = long.class;
            callbackParamClasses[4] = String.class;
            remoteVideoFrameEncodedDataMethod = IZegoCustomVideoRenderHandler.class.getDeclaredMethod("onRemoteVideoFrameEncodedData", callbackParamClasses);
        } catch (NoSuchMethodException ignored) {
        }
    }

    /**
     * Resolves onPlayerTakeSnapshotResult(int, Bitmap) on the snapshot callback interface.
     */
    private static void initMediaPlayerSnapshotMethod() {
        try {
            Class<?>[] callbackParamClasses = new Class<?>[2];
            callbackParamClasses[0] = int.class;
            callbackParamClasses[1] = Bitmap.class;
            playerTakeSnapshotResultMethod = IZegoMediaPlayerTakeSnapshotCallback.class.getDeclaredMethod("onPlayerTakeSnapshotResult", callbackParamClasses);
        } catch (NoSuchMethodException ignored) {
        }
    }

    /**
     * Resolves onCapturedUnprocessedRawData against the process handler. The ByteBuffer parameter
     * is a single buffer, not an array.
     */
    private static void initOnCapturedUnprocessedRawDataMethod() {
        try {
            Class<?>[] callbackParamClasses = new Class<?>[5];
            callbackParamClasses[0] = ByteBuffer.class;
            callbackParamClasses[1] = int[].class;
            callbackParamClasses[2] = ZegoVideoFrameParam.class;
            callbackParamClasses[3] = long.class;
            callbackParamClasses[4] = ZegoPublishChannel.class;
            capturedUnprocessedRawDataMethod = IZegoCustomVideoProcessHandler.class.getDeclaredMethod("onCapturedUnprocessedRawData", callbackParamClasses);
        } catch (NoSuchMethodException ignored) {
        }
    }

    /**
     * Resolves onCapturedUnprocessedTextureData with three ints (texture ID, width, height), then
     * a long timestamp, then the channel.
     */
    private static void initOnCapturedUnprocessedTextureDataMethod() {
        try {
            Class<?>[] callbackParamClasses = new Class<?>[5];
            callbackParamClasses[0] = int.class;
            callbackParamClasses[1] = int.class;
            callbackParamClasses[2] = int.class;
            callbackParamClasses[3] = long.class;
            callbackParamClasses[4] = ZegoPublishChannel.class;
            capturedUnprocessedTextureMethod = IZegoCustomVideoProcessHandler.class.getDeclaredMethod("onCapturedUnprocessedTextureData", callbackParamClasses);
        } catch (NoSuchMethodException ignored) {
        }
    }

    /**
     * Resolves getCustomVideoProcessInputSurfaceTexture(int, int, ZegoPublishChannel), whose
     * result is later cast to SurfaceTexture.
     */
    private static void initOnGetSurfaceTextureMethod() {
        try {
            Class<?>[] callbackParamClasses = new Class<?>[3];
            callbackParamClasses[0] = int.class;
            callbackParamClasses[1] = int.class;
            callbackParamClasses[2] = ZegoPublishChannel.class;
            customVideoProcessInputSurfaceTextureMethod = IZegoCustomVideoProcessHandler.class.getDeclaredMethod("getCustomVideoProcessInputSurfaceTexture", callbackParamClasses);
        } catch (NoSuchMethodException ignored) {
        }
    }

    /**
     * Builds the parameter lists for both onVideoFrame overloads. They differ only by the trailing
     * JSONObject, which is the only thing that lets getDeclaredMethod tell them apart.
     */
    private static void initVideoFrameMethod(){

        Class<?>[] paramsClasses = new Class<?>[4];
        paramsClasses[0] = ZegoMediaPlayer.class;
        paramsClasses[1] = ByteBuffer[].class;
        paramsClasses[2] = int[].class;
        paramsClasses[3] = ZegoVideoFrameParam.class;

        Class<?>[] paramsClassesJson = new Class<?>[5];
        paramsClassesJson[0] = ZegoMediaPlayer.class;
        paramsClassesJson[1] = ByteBuffer[].class;
        paramsClassesJson[2] = int[].class;
        paramsClassesJson[3] = ZegoVideoFrameParam.class;
        paramsClassesJson[4] = JSONObject.class;
        try {
            // Because both lookups sit in one try, a failure here skips the JSON lookup and leaves
            // both fields null. A failure on the next line leaves only the JSON handle null.
            videoFrameMethod = IZegoMediaPlayerVideoHandler.class.getDeclaredMethod("onVideoFrame", paramsClasses);
            videoFrameJsonMethod = IZegoMediaPlayerVideoHandler.class.getDeclaredMethod("onVideoFrame", paramsClassesJson);
        } catch (NoSuchMethodException ignored) {
        }
    }
}
