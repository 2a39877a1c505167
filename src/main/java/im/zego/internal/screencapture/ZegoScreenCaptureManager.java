/*
 * Runs one process-wide screen capture session and reports results and failures to native code as
 * numeric codes through OnScreenCaptureExceptionOccurredNative. startScreenCapture stores the
 * config and opens a helper activity, which asks the user for projection consent. On approval the
 * activity binds a foreground service. Once the service is connected, the manager obtains a
 * MediaProjection and creates or reconfigures the video and audio capturers from the stored
 * settings. All state sits on the single static instance, and stopCapture releases the binding,
 * the capturers and the projection in that order.
 */
package im.zego.internal.screencapture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;

public class ZegoScreenCaptureManager {
    /**
     * Native handle set through setThis; it is passed with each native callback and given to each
     * capturer when the capturer is created.
     */
    private static long mThis;
    private final static ZegoScreenCaptureManager instance = new ZegoScreenCaptureManager();

    private ZegoAudioCapture audioCapture;
    private ZegoScreenCapture screenCapture;
    private MediaProjection mediaProjection;
    private MediaProjectionManager projectionManager;

    private Context context;
    private boolean captureAudio;
    private boolean captureVideo;
    private int channels;
    private int sampleRate;
    private int applicationVolume;
    /**
     * A value of -1 means no audio source has been initialized yet;
     * attachAudioSourceToPublishChannel sets it to 0 on first use, and destroyScreenCapture resets
     * it to -1.
     */
    private int audioSourceIndex = -1;
    /**
     * Passed unchanged to the native attachAudioSource: 0 by default or when mixing is disabled, 1
     * after setAudioCaptureFactory, 2 when mixing is enabled.
     */
    private int audioSourceUsage = 0;

    private int captureOrientation;
    private volatile Rect cropRect;

    private ServiceConnection connection;
    /**
     * Consent result kept from the helper activity until the service connects, because the
     * projection is requested only after binding.
     */
    private Intent mediaProjectionIntent;
    private int mediaProjectionResultCode;

    public static native void attachAudioSource(int audioSourceIndex,
                                          int channelIndex,
                                          int audioSourceUsage);

    public static native void initAudioCapture(int audioSourceUsage);

    public static native void uninitAudioSource(int audioSourceIndex);


    public static ZegoScreenCaptureManager getInstance() {
        return instance;
    }

    public static long getThis() {
        return mThis;
    }


    /*
     * Screen Capture Attach Audio Source
     * */
    private static void attachAudioSourceToPublishChannel(int channelIndex) {
        ZegoScreenCaptureManager captureManager = ZegoScreenCaptureManager.getInstance();
        // Lazy init: on a fresh manager, enableScreenCaptureAudioMixing(true) sets the index from
        // -1 to 0, calls initAudioCapture(0), then attachAudioSource(0, 0, 2); later calls skip
        // the init.
        if (captureManager.audioSourceIndex == -1) {
            captureManager.audioSourceIndex = 0;
            initAudioCapture(0);
        }
        attachAudioSource(captureManager.audioSourceIndex, channelIndex, captureManager.audioSourceUsage);
        // The audio capturer exists only once a projection is held; before that,
        // setMediaProjection applies the same settings when it creates the capturer.
        if (captureManager.audioCapture != null) {
            captureManager.audioCapture.updateAudioConfig(captureManager.captureAudio, captureManager.sampleRate,
                    captureManager.channels, captureManager.applicationVolume, captureManager.audioSourceIndex);
        }
    }


    /*
     * Start Screen Capture
     * */

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startCapture() {
        // Reachable without a context through updateMediaConfig's restart path; reports code 9 and
        // stops.
        if (context == null) {
            Log.e("ScreenCapture", "context is null");
            OnScreenCaptureExceptionOccurredNative(getThis(), 9);
            return;
        }
        if (projectionManager == null) {
            projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        if (projectionManager == null) {
            Log.e("ScreenCapture", "projectionManager is null");
            OnScreenCaptureExceptionOccurredNative(getThis(), 9);
            return;
        }
        // Consent needs an activity, but the stored context is the application context, so
        // FLAG_ACTIVITY_NEW_TASK is required to start one from it.
        Intent assistantActivityIntent = new Intent(this.context, ZegoScreenCaptureAssistantActivity.class);
        assistantActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // must add
        context.startActivity(assistantActivityIntent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class ZegoScreenCaptureAssistantActivity extends Activity {
        private final int REQUEST_CODE = 1001;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Uses the manager's cached projection manager, which startCapture set before
            // launching this activity; if it is missing, reports code 9 and closes.
            if (ZegoScreenCaptureManager.getProjectionManager(ZegoScreenCaptureManager.getInstance()) == null) {
                Log.e("ScreenCapture", "ZegoScreenCaptureAssistantActivity projectionManager is null");
                OnScreenCaptureExceptionOccurredNative(getThis(), 9);
                finish();
                return;
            }
            Intent captureIntent = ZegoScreenCaptureManager.getProjectionManager(ZegoScreenCaptureManager.getInstance()).createScreenCaptureIntent();
            startActivityForResult(captureIntent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // On approval, binds the service and reports code 0, and the projection is obtained
            // later in onServiceConnected; refusal or an unexpected request code reports 4.
            if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
                ZegoScreenCaptureManager.bindForegroundServiceFor(ZegoScreenCaptureManager.getInstance(), resultCode, data);
                OnScreenCaptureExceptionOccurredNative(getThis(), 0);
            } else {
                OnScreenCaptureExceptionOccurredNative(getThis(), 4);
            }
            finish();
        }
    }

    // define native method
    public static native void OnScreenCaptureExceptionOccurredNative(long thiz, int error_code);

    /**
     * Static accessors that let the activity and anonymous callbacks reach the singleton's private
     * state and methods.
     */
    public static void bindForegroundServiceFor(ZegoScreenCaptureManager m, int resultCode, Intent data) {
        m.bindForegroundService(resultCode, data);
    }

    public static void triggerGetMediaProjection(ZegoScreenCaptureManager m) {
        m.getMediaProjection();
    }

    public static void stopCaptureFor(ZegoScreenCaptureManager m) {
        m.stopCapture();
    }

    public static MediaProjection getMediaProjectionOf(ZegoScreenCaptureManager m) {
        return m.mediaProjection;
    }

    public static ServiceConnection getConnection(ZegoScreenCaptureManager m) {
        return m.connection;
    }

    public static MediaProjection setMediaProjectionOf(ZegoScreenCaptureManager m, MediaProjection projection) {
        m.mediaProjection = projection;
        return projection;
    }

    public static MediaProjectionManager getProjectionManager(ZegoScreenCaptureManager m) {
        return m.projectionManager;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void bindForegroundService(int resultCode, Intent data) {
        // Saved so getMediaProjection can use the consent result once the asynchronous bind
        // completes.
        saveMediaProjectionIntent(resultCode, data);

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ZegoScreenCaptureService captureService = ((ZegoScreenCaptureService.ZegoScreenCaptureLocalBinder) service).getService();
                // If startForeground threw in the service, no projection is requested and the
                // binding is released. The failure is reported with code 4, the same code as
                // refused consent.
                if (captureService.occurSecurityException()) {
                    stopCaptureFor(ZegoScreenCaptureManager.getInstance());
                    OnScreenCaptureExceptionOccurredNative(getThis(), 4);
                    return;
                }
                // Reached only when the service's startForeground did not throw, so the projection
                // is requested only after the service entered the foreground.
                triggerGetMediaProjection(ZegoScreenCaptureManager.getInstance());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clears the projection so a later startScreenCapture is not rejected with code 6,
                // then reports code 7.
                if (getMediaProjectionOf(ZegoScreenCaptureManager.this) != null) {
                    getMediaProjectionOf(ZegoScreenCaptureManager.this).stop();
                    setMediaProjectionOf(ZegoScreenCaptureManager.this, null);
                }
                OnScreenCaptureExceptionOccurredNative(getThis(), 7);
            }
        };
        Intent intent = new Intent(context, ZegoScreenCaptureService.class);
        // BIND_AUTO_CREATE creates the service if needed; its onBind starts the foreground
        // notification before onServiceConnected runs.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void saveMediaProjectionIntent(int resultCode, Intent data) {
        mediaProjectionIntent = data;
        mediaProjectionResultCode = resultCode;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void getMediaProjection() {
        // projectionManager is non-null here, because the helper activity would have finished
        // before binding if it were null.
        MediaProjection projection = projectionManager.getMediaProjection(mediaProjectionResultCode, mediaProjectionIntent);
        // stopCapture clears connection before it stops the projection, so a stop it starts does
        // not report 10; only an external stop reports 10 and tears the session down.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                if (getConnection(ZegoScreenCaptureManager.this) != null) {
                    OnScreenCaptureExceptionOccurredNative(getThis(), 10);
                    stopCaptureFor(ZegoScreenCaptureManager.getInstance());
                }
            }
        }, null);
        setMediaProjection(projection);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setMediaProjection(MediaProjection projection) {
        mediaProjection = projection;
        // Capturers are created once per session and reused; stopCapture nulls them, so the next
        // session builds new ones bound to the new projection.
        if (screenCapture == null) {
            screenCapture = new ZegoScreenCapture(context, projection);
            screenCapture.setThis(mThis);
        }

        if (audioCapture == null) {
            audioCapture = new ZegoAudioCapture(context, channels, sampleRate, projection, applicationVolume, audioSourceIndex);
            audioCapture.setThis(mThis);
        }
        // Applied even to newly created capturers, so settings changed while consent was pending
        // take effect.
        audioCapture.updateAudioConfig(captureAudio, sampleRate, channels, applicationVolume, audioSourceIndex);
        screenCapture.updateVideoConfig(captureVideo, cropRect, captureOrientation);
    }

    /*
     * Enable Screen Capture Audio Mixing
     * */
    public static void enableScreenCaptureAudioMixing(boolean enable) {
        // Switches the usage and re-attaches on channel 0, which also initializes audio source 0
        // on the first call.
        if (enable) {
            ZegoScreenCaptureManager.getInstance().audioSourceUsage = 2;
        } else {
            ZegoScreenCaptureManager.getInstance().audioSourceUsage = 0;
        }
        attachAudioSourceToPublishChannel(0);
    }

    /*
     * Set Video Capture Factory
     * */
    public static void setVideoCaptureFactory(Context context, int channelIndex) {
        // A null context is ignored without reporting an error.
        if (context == null) {
            return;
        }
        ZegoScreenCaptureManager captureManager = ZegoScreenCaptureManager.getInstance();
        captureManager.context = context;
        ZegoScreenCapture.setVideoCaptureFactory(context, channelIndex);
        // Pushes the stored video settings to a running capturer so it follows the new factory.
        if (captureManager.screenCapture != null) {
            captureManager.screenCapture.updateVideoConfig(captureManager.captureVideo, captureManager.cropRect, captureManager.captureOrientation);
        }
    }

    /*
     * Set Audio Capture Factory
     * */
    public static void setAudioCaptureFactory(Context context, int channelIndex) {
        if (context == null) {
            return;
        }
        ZegoScreenCaptureManager captureManager = ZegoScreenCaptureManager.getInstance();
        // Overrides any usage set by enableScreenCaptureAudioMixing.
        captureManager.audioSourceUsage = 1;
        captureManager.context = context;
        attachAudioSourceToPublishChannel(channelIndex);
    }

    public void setThis(long thiz) {
        ZegoScreenCaptureManager.mThis = thiz;
    }

    /*
     * private stop screen capture instance
     * */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private synchronized void stopCapture() {
        if (connection != null) {
            // Exceptions from unbindService, for example when the service is already unbound, are
            // ignored so the teardown below still runs.
            try {
                context.unbindService(connection);
            } catch (Exception ignored) {
            }
            // Cleared before the projection is stopped, so the projection's onStop callback sees
            // no connection and does not re-enter stopCapture.
            connection = null;
        }
        if (screenCapture != null) {
            screenCapture.stopCapture();
            screenCapture = null;
        }
        if (audioCapture != null) {
            audioCapture.stopCapture();
            audioCapture = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    public static void destroyScreenCapture() {
        ZegoScreenCaptureManager captureManager = ZegoScreenCaptureManager.getInstance();
        captureManager.stopCapture();
        ZegoScreenCapture.destroyCapture();
        // Uninit only if an audio source was initialized; resetting to -1 makes the next attach
        // initialize it again.
        if (captureManager.audioSourceIndex != -1) {
            uninitAudioSource(captureManager.audioSourceIndex);
        }
        captureManager.audioSourceIndex = -1;
        captureManager.audioSourceUsage = 0;
    }

    /*
     * Start Screen Capture Interface
     * */
    public static void startScreenCapture(Context context, ZegoScreenCaptureInnerConfig config) {
        ZegoScreenCaptureManager captureManager = ZegoScreenCaptureManager.getInstance();
        // Only one projection at a time: a start while a projection is held reports code 6 and
        // changes nothing.
        if (captureManager.mediaProjection != null) {
            OnScreenCaptureExceptionOccurredNative(getThis(), 6);
            return;
        }
        // The application context is stored, so the singleton keeps no reference to the caller's
        // activity.
        captureManager.context = context.getApplicationContext();
        captureManager.captureVideo = config.captureVideo;
        captureManager.captureAudio = config.captureAudio;
        captureManager.applicationVolume = config.applicationVolume;
        captureManager.sampleRate = config.sampleRate;
        captureManager.channels = config.channel;
        captureManager.cropRect = config.cropRect;
        captureManager.captureOrientation = config.captureOrientation;

        // config.cropRect must be non-null, since its fields are read here.
        Log.i("ScreenCapture", String.format("captureVideo:%b, captureAudio:%b, applicationVolume:%d, sampleRate:%d, channel:%d, left:%d, top:%d, right:%d, bottom:%d, captureOrientation:%d", config.captureVideo, config.captureAudio, config.applicationVolume, config.sampleRate, config.channel, config.cropRect.left, config.cropRect.top, config.cropRect.right, config.cropRect.bottom, config.captureOrientation));

        captureManager.startCapture();
    }

    /*
     * Stop Screen Capture
     * */
    public static void stopScreenCapture() {
        ZegoScreenCaptureManager captureManager = ZegoScreenCaptureManager.getInstance();
        captureManager.stopCapture();
        // Cleared so that a restart or reconfigure after stopping does not resume capture with the
        // old flags.
        captureManager.captureAudio = false;
        captureManager.captureVideo = false;
    }

    private void updateMediaConfig() {
        // Code 5 means neither capturer exists, for example before consent or after a stop.
        if (audioCapture == null && screenCapture == null) {
            OnScreenCaptureExceptionOccurredNative(getThis(), 5);
            return;
        }

        if (screenCapture != null) {
            // On Android 14 and later, if video is wanted but the capturer is not capturing, the
            // whole session is torn down and consent is asked again; audio settings are then
            // applied by setMediaProjection once the new projection arrives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !screenCapture.IsCapturing() && this.captureVideo) {
                stopCapture();
                startCapture();
                return;
            }
            screenCapture.updateVideoConfig(captureVideo, cropRect, captureOrientation);
        }

        if (audioCapture != null) {
            audioCapture.updateAudioConfig(captureAudio, sampleRate, channels, applicationVolume, audioSourceIndex);
        }
    }

    /**
     * Copies every setting before applying it, so a rejected update (code 5) still leaves the
     * values for the next session.
     */
    public static void updateScreenCaptureConfig(ZegoScreenCaptureInnerConfig config) {
        ZegoScreenCaptureManager captureManager = ZegoScreenCaptureManager.getInstance();
        captureManager.captureVideo = config.captureVideo;
        captureManager.captureAudio = config.captureAudio;
        captureManager.applicationVolume = config.applicationVolume;
        captureManager.sampleRate = config.sampleRate;
        captureManager.channels = config.channel;
        captureManager.cropRect = config.cropRect;
        captureManager.captureOrientation = config.captureOrientation;
        captureManager.updateMediaConfig();
    }
}
