/*
 * Robolectric tests of ZegoScreenCaptureFactory that check frames as the shadowed
 * ZegoExternalVideoCapture records them in its static frames list. The first test feeds
 * handleFrame a padded 4x3 screen and traces crop, turn, packing, timestamps and size callbacks.
 * The second goes through ZegoScreenCaptureManager's shared factory and checks that destroy stops
 * delivery, ends the worker thread and releases the audio source once. Both recording lists are
 * static, so tearDown clears them.
 */
package com.zego.zegoavkit2.screencapture;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Rect;

import com.zego.zegoavkit2.ShadowZegoExternalVideoCapture;
import com.zego.zegoavkit2.ShadowZegoExternalVideoCapture.Frame;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;

import im.zego.internal.screencapture.ShadowZegoScreenCaptureManager;
import im.zego.internal.screencapture.ZegoScreenCapture;
import im.zego.internal.screencapture.ZegoScreenCaptureManager;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZegoScreenCaptureFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Frame> frames = ShadowZegoExternalVideoCapture.frames;
    private ZegoScreenCaptureFactory factory;

    @After
    public void tearDown() {
        // Destroys the manager's shared capture first, even after a failed test, so no capture
        // carries into the next test.
        ZegoScreenCaptureManager.destroyScreenCapture();
        if (factory != null) {
            ZegoExternalVideoCapture.setVideoCaptureFactory(null, 1);
            factory.release();
        }
        frames.clear();
        ShadowZegoScreenCaptureManager.calls.clear();
    }

    /** A 4x3 screen, rows 20 bytes apart, pixel (x, y) holding 10 * y + x. */
    private static ByteBuffer screen() {
        // Three rows of 20 bytes: four 4-byte pixels fill 16 of them, leaving 4 bytes of padding
        // per row, so the stride is not width * 4.
        ByteBuffer pixels = ByteBuffer.allocateDirect(60).order(ByteOrder.nativeOrder());
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 4; x++) {
                pixels.putInt(y * 20 + x * 4, 10 * y + x);
            }
        }
        return pixels;
    }

    /**
     * Pixel i is read at row i / width, column i % width; with width 3 and stride 20, the fourth
     * value, 11, sits at offset 20.
     */
    private static void assertFrame(Frame frame, int width, int height, int rowStride, int... pixels) {
        assertEquals(asList(1, width, height, rowStride), asList(frame.channel, frame.width, frame.height, frame.rowStride));
        for (int i = 0; i < pixels.length; i++) {
            int row = i / width;
            assertEquals(pixels[i], frame.data.getInt(row * rowStride + (i % width) * 4));
        }
    }

    @Test
    public void framesAreCroppedTurnedAndSized() {
        factory = new ZegoScreenCaptureFactory(app);
        ZegoExternalVideoCapture.setVideoCaptureFactory(factory, 1);
        List<String> sizes = new ArrayList<>();
        factory.setScreenCaptureHandler((width, height) -> sizes.add(width + "x" + height));
        // Columns 1 to 3 of rows 0 and 1 survive, giving a 3x2 frame of 1, 2, 3 and 11, 12, 13
        // that keeps the source stride of 20.
        factory.setScreenCaptureCropRect(new Rect(1, 0, 4, 2));
        factory.handleFrame(screen(), 4, 3, 20, 7_000_000L);
        assertFrame(frames.get(0), 3, 2, 20, 1, 2, 3, 11, 12, 13);
        // The 7_000_000 passed in comes out as 7 ms.
        assertEquals(7, frames.get(0).timestampMs);
        // The last row carries no padding: 20 * (2 - 1) + 3 * 4 = 32 bytes.
        assertEquals(32, frames.get(0).data.capacity());
        // Orientation 1 turns the crop a quarter clockwise into 2x3, with rows 11 1, 12 2 and 13
        // 3, packed at 8 bytes a row.
        factory.setScreenCaptureOrientation(1);
        factory.handleFrame(screen(), 4, 3, 20, 0);
        factory.handleFrame(screen(), 4, 3, 20, 0);
        assertFrame(frames.get(1), 2, 3, 8, 11, 1, 12, 2, 13, 3);
        // Two frames of the same size give one callback, so the handler hears only size changes.
        assertEquals(asList("3x2", "2x3"), sizes);
        // Clearing the projection keeps crop and orientation, so frame 3 is still turned.
        factory.setMediaProjection(null);
        factory.handleFrame(screen(), 4, 3, 20, 0);
        assertFrame(frames.get(3), 2, 3, 8, 11, 1, 12, 2, 13, 3);
        // An empty Rect means no crop: the whole 4x3 screen passes through with its padded stride
        // of 20.
        factory.setScreenCaptureCropRect(new Rect());
        factory.setScreenCaptureOrientation(0);
        factory.handleFrame(screen(), 4, 3, 20, 0);
        assertFrame(frames.get(4), 4, 3, 20, 0, 1, 2, 3, 10, 11, 12, 13, 20, 21, 22, 23);
    }

    @Test
    public void destroyDetachesEveryChannelAndReleasesTheAudioSourceIfSetUp() throws Exception {
        ZegoScreenCaptureManager.setVideoCaptureFactory(app, 0);
        ZegoScreenCaptureManager.setVideoCaptureFactory(app, 1);
        Field field = ZegoScreenCapture.class.getDeclaredField("factory");
        field.setAccessible(true);
        // Channels 0 and 1 share one static factory, read here by reflection, so one handleFrame
        // gives a frame on each channel.
        ZegoScreenCaptureFactory shared = (ZegoScreenCaptureFactory) field.get(null);
        shared.handleFrame(screen(), 4, 3, 20, 0);
        assertEquals(2, frames.size());
        ZegoScreenCaptureManager.destroyScreenCapture();
        // After destroy the factory delivers nothing more, and its worker thread ends within 3
        // seconds.
        shared.handleFrame(screen(), 4, 3, 20, 0);
        assertEquals(2, frames.size());
        field = ZegoScreenCaptureFactory.class.getDeclaredField("thread");
        field.setAccessible(true);
        Thread thread = (Thread) field.get(shared);
        thread.join(3000);
        assertFalse(thread.isAlive());
        ZegoScreenCaptureManager.setAudioCaptureFactory(app, 0);
        // Only the audio setup records init and attach, so the earlier destroy recorded nothing;
        // of the two destroys that follow, only the first records uninit.
        ZegoScreenCaptureManager.destroyScreenCapture();
        ZegoScreenCaptureManager.destroyScreenCapture();
        assertEquals(asList("init 0", "attach 0 0 1", "uninit 0"), ShadowZegoScreenCaptureManager.calls);
    }
}
