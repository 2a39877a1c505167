/*
 * Robolectric tests of ZegoScreenCaptureManager's screen and audio capture flow. A start launches
 * ZegoScreenCaptureAssistantActivity for consent, binds ZegoScreenCaptureService and turns the
 * returned projection into a virtual display. consent() and start() play the system's part and
 * pass FakeProjection as the granted projection. Native calls reach
 * ShadowZegoScreenCaptureManager.calls as strings, resolutions reach ShadowZegoScreenCapture, PCM
 * reaches ShadowZegoAudioCapture, and app events reach heard through the engine's event handler.
 * The manager is a singleton, and these lists and the engine's handler fields are static, so
 * tearDown destroys capture and resets each one.
 */
package im.zego.internal.screencapture;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import im.zego.internal.screencapture.ZegoScreenCaptureManager.ZegoScreenCaptureAssistantActivity;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoScreenCaptureExceptionType;
import im.zego.zegoexpress.internal.ZegoExpressEngineInternalImpl;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class ZegoScreenCaptureManagerTest {

    /** The system's projection: keeps the callback of start(cb) and stops as the system does. */
    static class FakeProjection extends IMediaProjection.Stub {
        /**
         * start sets this; the tests call its onStop directly to end the projection from the
         * system's side.
         */
        IMediaProjectionCallback cb;
        boolean stopped;
        @Override public void start(IMediaProjectionCallback c) { cb = c; }
        /**
         * Marks the stop and then calls onStop at once, so the manager hears the end inside its
         * own stop call.
         */
        @Override public void stop() throws RemoteException { stopped = true; cb.onStop(); }
        @Override public boolean canProjectAudio() { return true; }
        @Override public boolean canProjectVideo() { return true; }
        @Override public boolean canProjectSecureVideo() { return false; }
        @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
        @Override public void registerCallback(IMediaProjectionCallback c) {}
        @Override public void unregisterCallback(IMediaProjectionCallback c) {}
        @Override public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        @Override public int getTaskId() { return -1; }
        @Override public void setLaunchCookie(ActivityOptions.LaunchCookie c) {}
        @Override public void setTaskId(int id) {}
        @Override public boolean isValid() { return true; }
        @Override public void notifyVirtualDisplayCreated(int id) {}
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final FakeProjection fake = new FakeProjection();
    private final List<String> heard = new ArrayList<>();
    /**
     * The manager shadow records native calls here as strings such as "exception 42 0".
     */
    private final List<String> calls = ShadowZegoScreenCaptureManager.calls;
    private final ZegoScreenCaptureInnerConfig cfg = new ZegoScreenCaptureInnerConfig();
    private ZegoScreenCaptureService service;

    @Before
    public void setUp() {
        // Keeps unbindService from also calling onServiceDisconnected, so stopping looks to the
        // manager like a plain unbind.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Engine events are posted to this main-looper handler, so heard fills only after idle().
        ZegoExpressEngineInternalImpl.mUIHandler = new Handler(Looper.getMainLooper());
        ZegoExpressEngineInternalImpl.eventHandler = new IZegoEventHandler() {
            @Override public void onScreenCaptureStart() { heard.add("start"); }
            @Override public void onScreenCaptureExceptionOccurred(ZegoScreenCaptureExceptionType type) { heard.add(type.name()); }
        };
        // 42 is the handle that every recorded exception call carries.
        ZegoScreenCaptureManager.getInstance().setThis(42);
        ZegoScreenCaptureManager.setVideoCaptureFactory(app, 0);
        // Tests mutate this one config between calls; each test starts with video on, a 100x50
        // crop and orientation 2.
        cfg.captureVideo = true;
        cfg.cropRect = new Rect(0, 0, 100, 50);
        cfg.captureOrientation = 2;
    }

    @After
    public void tearDown() throws Exception {
        ZegoScreenCaptureManager.destroyScreenCapture();
        idle();
        // The singleton outlives each test, so its cached projectionManager is cleared by
        // reflection; otherwise the next test would reuse the one obtained from this test's
        // application.
        Field manager = ZegoScreenCaptureManager.class.getDeclaredField("projectionManager");
        manager.setAccessible(true);
        manager.set(ZegoScreenCaptureManager.getInstance(), null);
        ZegoExpressEngineInternalImpl.mUIHandler = null;
        ZegoExpressEngineInternalImpl.eventHandler = null;
        calls.clear();
        ShadowZegoScreenCapture.resolutions.clear();
        ShadowZegoAudioCapture.buffers.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the consent step. The launched activity must be the assistant, which asks for a result
     * with code 1001. The reply carries FakeProjection's binder under EXTRA_MEDIA_PROJECTION with
     * the given result code, and then queued activity starts are cleared and the main looper is
     * idled.
     */
    private Activity consent(int resultCode) {
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(ZegoScreenCaptureAssistantActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ZegoScreenCaptureAssistantActivity.class, launch).create().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, fake);
        shadowOf(activity).receiveResult(request.intent, resultCode, new Intent().putExtras(extras));
        shadowOf(app).clearNextStartedActivities();
        idle();
        return activity;
    }

    /**
     * Builds the service by hand and registers its binder for the bind intent before granting
     * consent, so any bind made while the result is handled reaches this instance.
     */
    private Activity start() {
        ZegoScreenCaptureManager.startScreenCapture(app, cfg);
        service = Robolectric.buildService(ZegoScreenCaptureService.class).create().get();
        Intent bind = new Intent(app, ZegoScreenCaptureService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ZegoScreenCaptureService.class), service.onBind(bind));
        return consent(Activity.RESULT_OK);
    }

    private boolean projecting() {
        return ZegoScreenCaptureManager.getMediaProjectionOf(ZegoScreenCaptureManager.getInstance()) != null;
    }

    @Test
    public void startRunsConsentServiceProjectionAndCapture() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ZegoScreenCaptureManager.setAudioCaptureFactory(app, 0);
        cfg.captureAudio = true;
        // The assistant activity finishes itself once it has the result.
        assertTrue(start().isFinishing());
        assertEquals(110, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(projecting());
        assertNotNull(fake.cb);
        // There are two displays: the default one and the virtual display made from the
        // projection.
        assertEquals(2, app.getSystemService(DisplayManager.class).getDisplays().length);
        // The 100x50 crop at orientation 2 is reported with its sides swapped, as 50x100.
        assertEquals(asList("50x100@0"), ShadowZegoScreenCapture.resolutions);
        // Robolectric refuses the playback-capture audio policy, so the audio start reports code 3.
        assertEquals(asList("init 0", "attach 0 0 1", "exception 42 0", "exception 42 3"), calls);
        // Each exception code pairs with an event: 0 with start and 3 with AUDIO_CREATE_FAILED.
        // The init 0 and attach 0 0 1 entries come from the audio factory.
        assertEquals(asList("start", "AUDIO_CREATE_FAILED"), heard);
    }

    @Test
    public void failuresReachTheEngine() throws Exception {
        // Updating before any start reports 5, NOT_STARTED.
        ZegoScreenCaptureManager.updateScreenCaptureConfig(cfg);
        ZegoScreenCaptureManager.startScreenCapture(app, cfg);
        // A cancelled consent reports 4, PERMISSION_DENIED.
        consent(Activity.RESULT_CANCELED);
        start();
        // Starting again while running reports 6, ALREADY_STARTED, and launches no second consent
        // activity.
        ZegoScreenCaptureManager.startScreenCapture(app, cfg);
        // Low memory reports 9, LOW_MEMORY.
        app.onLowMemory();
        // Ending the projection from the system's side reports 10, PROJECTION_STOPPED.
        fake.cb.onStop();
        // heard fills through posted handler messages, so the looper is idled before it is
        // checked.
        idle();
        assertEquals(asList("exception 42 5", "exception 42 4", "exception 42 0", "exception 42 6",
                "exception 42 9", "exception 42 10"), calls);
        assertEquals(asList("NOT_STARTED", "PERMISSION_DENIED", "start", "ALREADY_STARTED", "LOW_MEMORY",
                "PROJECTION_STOPPED"), heard);
        assertTrue(fake.stopped);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(projecting());
    }

    @Test
    public void updatePushesChangesAndRestartsConsentForVideo() {
        start();
        // At orientation 2, a 100x60 crop is pushed as 60x100.
        cfg.cropRect = new Rect(0, 0, 100, 60);
        ZegoScreenCaptureManager.updateScreenCaptureConfig(cfg);
        // Orientation 1 keeps the crop's sides, giving 100x60.
        cfg.captureOrientation = 1;
        ZegoScreenCaptureManager.updateScreenCaptureConfig(cfg);
        // Pushing an unchanged config adds no resolution, so three entries remain.
        ZegoScreenCaptureManager.updateScreenCaptureConfig(cfg);
        assertEquals(asList("50x100@0", "60x100@0", "100x60@0"), ShadowZegoScreenCapture.resolutions);
        cfg.captureVideo = false;
        ZegoScreenCaptureManager.updateScreenCaptureConfig(cfg);
        // Turning video off removes the virtual display, leaving only the default one.
        assertEquals(1, app.getSystemService(DisplayManager.class).getDisplays().length);
        cfg.captureVideo = true;
        ZegoScreenCaptureManager.updateScreenCaptureConfig(cfg);
        // Turning video back on ends the old projection and asks for consent again without any
        // error report, so calls still hold only the start.
        idle();
        assertTrue(fake.stopped);
        assertFalse(projecting());
        assertEquals(ZegoScreenCaptureAssistantActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(asList("exception 42 0"), calls);
    }

    @Test
    public void stopUnbindsAndEndsTheProjectionQuietly() {
        start();
        ZegoScreenCaptureManager.stopScreenCapture();
        idle();
        // Stopping unbinds the service once, removes the virtual display and stops the projection,
        // yet heard keeps only start with no PROJECTION_STOPPED.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(1, app.getSystemService(DisplayManager.class).getDisplays().length);
        assertTrue(fake.stopped);
        assertFalse(projecting());
        assertEquals(asList("start"), heard);
        // The service was built by hand, so its onUnbind is called directly, and that takes it out
        // of the foreground.
        service.onUnbind(null);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    /**
     * Polls up to 300 times, 10 ms apart (about 3 seconds), for conditions met on the capture
     * thread, then asserts once more so a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void audioHandsScaledPcmForItsIndexAndRestartsOnFormatChange() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicInteger reads = new AtomicInteger();
        // Every read sleeps 2 ms, counts itself and returns 4 bytes: the samples 1000 and -2000 in
        // native order.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return 0;
                }
                reads.incrementAndGet();
                buffer.order(ByteOrder.nativeOrder()).asShortBuffer().put(0, (short) 1000).put(1, (short) -2000);
                return 4;
            }
        });
        AtomicInteger built = new AtomicInteger();
        // Robolectric cannot build a playback-capture AudioRecord: the seam gives a plain one.
        ZegoAudioCapture audio = new ZegoAudioCapture(app, 1, 8000, null, 50, -1) {
            @Override
            AudioRecord createAudioRecord() {
                // Counts the AudioRecords built; two by the end means the format change rebuilt
                // the record but the index change did not.
                built.incrementAndGet();
                return new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, 1600);
            }
        };
        List<ShadowZegoAudioCapture.Pcm> pcm = ShadowZegoAudioCapture.buffers;
        audio.updateAudioConfig(true, 8000, 1, 50, -1);
        // With -1 as the last argument the capture reads at least three times, yet hands on no
        // PCM.
        await(() -> reads.get() >= 3);
        assertTrue(pcm.isEmpty());
        // Changing only the last argument to 0 starts handing on buffers tagged with index 0.
        audio.updateAudioConfig(true, 8000, 1, 50, 0);
        await(() -> !pcm.isEmpty());
        assertEquals(0, pcm.get(0).index);
        assertEquals(8000, pcm.get(0).sampleRate);
        assertEquals(1, pcm.get(0).channels);
        // With 50 as the fourth argument, 1000 and -2000 arrive as 500 and -1000, half their
        // value.
        assertEquals(500, pcm.get(0).samples[0]);
        assertEquals(-1000, pcm.get(0).samples[1]);
        // A new rate and channel count rebuild the record; buffers then report 16000 Hz and 2
        // channels even though the record built here is still mono at 8000 Hz.
        audio.updateAudioConfig(true, 16000, 2, 50, 0);
        await(() -> pcm.get(pcm.size() - 1).sampleRate == 16000 && pcm.get(pcm.size() - 1).channels == 2);
        assertEquals(2, built.get());
        // Once capture is disabled, no further buffer arrives within 50 ms.
        audio.updateAudioConfig(false, 16000, 2, 50, 0);
        int handed = pcm.size();
        Thread.sleep(50);
        assertEquals(handed, pcm.size());
    }
}
