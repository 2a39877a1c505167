/*
 * Runs the screen mirror on its own HandlerThread. Image callbacks arrive on that thread, while
 * the setters may be called from any thread, and every path that touches the reader, display,
 * crop, orientation or reported size shares the instance lock. Frames flow only after
 * setMediaProjection gets a projection. The output size is reported when a projection starts, when
 * the crop or orientation changes, and whenever a frame or screen rotation changes it. release
 * ends the thread, and the factory cannot mirror again after that.
 */
package com.zego.zegoavkit2.screencapture;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Display;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Mirrors the screen into a VirtualDisplay read through an ImageReader, crops each RGBA frame,
 * lays it out per the orientation and hands it on through ZegoExternalVideoCapture.
 * Orientation 0 follows the screen, 1 keeps the output portrait and 2 landscape; a frame whose
 * screen is the other way round is turned a quarter clockwise. The crop rect is in screen pixels;
 * null or empty means the whole screen.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ZegoScreenCaptureFactory {
    /**
     * Any other orientation value, 0 included, makes turns return false, so the output follows the
     * screen.
     */
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int ORIENTATION_LANDSCAPE = 2;

    private final Context context;
    private final HandlerThread thread;
    /**
     * The ImageReader listener and the VirtualDisplay both post to this handler, so onImage always
     * runs on the capture thread.
     */
    private final Handler handler;

    private ZegoScreenCaptureHandler captureHandler;
    private VirtualDisplay virtualDisplay;
    /**
     * Null means no projection is active, and in that case the setters skip reporting.
     */
    private ImageReader imageReader;
    private Rect cropRect;
    private int orientation;
    /**
     * These hold the last size told to the handler. They are 0 after a projection change, so the
     * next report always goes out.
     */
    private int reportedWidth;
    private int reportedHeight;
    /**
     * Reused from frame to frame, and it only ever grows, so a smaller crop keeps the larger
     * buffer.
     */
    private ByteBuffer rotateBuffer;

    public ZegoScreenCaptureFactory(Context context) {
        this.context = context;
        thread = new HandlerThread("ZegoScreenCapture");
        // The thread starts at construction and runs until release.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public synchronized void setScreenCaptureHandler(ZegoScreenCaptureHandler captureHandler) {
        this.captureHandler = captureHandler;
    }

    /**
     * A projection starts mirroring and reports the frame size; null releases the display and
     * keeps the crop rect and orientation.
     */
    public synchronized void setMediaProjection(MediaProjection mediaProjection) {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        reportedWidth = 0;
        reportedHeight = 0;
        if (mediaProjection != null) {
            // The real metrics include the system bars, so the mirror covers the full physical
            // screen.
            DisplayMetrics metrics = screenMetrics();
            createImageReader(metrics.widthPixels, metrics.heightPixels);
            virtualDisplay = mediaProjection.createVirtualDisplay("ZegoScreenCapture", metrics.widthPixels,
                    metrics.heightPixels, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    imageReader.getSurface(), null, handler);
            // Reporting right away tells the handler the size before the first frame arrives.
            reportResolution(metrics.widthPixels, metrics.heightPixels);
        }
    }

    public synchronized void setScreenCaptureCropRect(Rect cropRect) {
        this.cropRect = cropRect;
        if (imageReader != null) {
            // The new size is computed from the reader's current size. The frames themselves
            // change from the next one that is handled.
            reportResolution(imageReader.getWidth(), imageReader.getHeight());
        }
    }

    public synchronized void setScreenCaptureOrientation(int orientation) {
        this.orientation = orientation;
        if (imageReader != null) {
            reportResolution(imageReader.getWidth(), imageReader.getHeight());
        }
    }

    /**
     * Releases the display and ends the capture thread for good.
     */
    public synchronized void release() {
        setMediaProjection(null);
        thread.quitSafely();
    }

    private DisplayMetrics screenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        displayManager.getDisplay(Display.DEFAULT_DISPLAY).getRealMetrics(metrics);
        return metrics;
    }

    private void createImageReader(int width, int height) {
        // There are two buffers, and onImage takes only the latest image, so when frames come
        // faster than they are handled the older ones are dropped instead of queuing.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                onImage(reader);
            }
        }, handler);
    }

    private synchronized void onImage(ImageReader reader) {
        // A frame may still arrive from a reader that was replaced or closed.
        if (reader != imageReader) {
            return;
        }
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        // RGBA_8888 has a single plane. Its row stride can exceed width times 4 when rows are
        // padded.
        Image.Plane plane = image.getPlanes()[0];
        handleFrame(plane.getBuffer(), image.getWidth(), image.getHeight(), plane.getRowStride(), image.getTimestamp());
        // The image is closed only after handleFrame returns, because the unturned path hands on
        // the image's own memory without copying it.
        image.close();

        // When the screen rotates, mirror it at its new size from the next frame on.
        DisplayMetrics metrics = screenMetrics();
        if (metrics.widthPixels != reader.getWidth() || metrics.heightPixels != reader.getHeight()) {
            // The new reader is attached before the old one is closed. Any frame still pending on
            // the old reader fails the check at the top and is dropped.
            createImageReader(metrics.widthPixels, metrics.heightPixels);
            virtualDisplay.resize(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
            virtualDisplay.setSurface(imageReader.getSurface());
            reader.close();
            reportResolution(metrics.widthPixels, metrics.heightPixels);
        }
    }

    /**
     * Crops one RGBA frame of the screen, turns it when the orientation asks and hands it on.
     */
    synchronized void handleFrame(ByteBuffer pixels, int width, int height, int rowStride, long timestampNs) {
        // Calling this on every frame costs little, because the handler is told only when the
        // output size differs.
        reportResolution(width, height);
        Rect crop = cropOf(width, height);
        int cropWidth = crop.width();
        int cropHeight = crop.height();
        // For example, 1500000000 ns becomes 1500 ms. Integer division drops the sub-millisecond
        // part.
        long timestampMs = timestampNs / 1000000;

        if (!turns(width, height)) {
            // The crop is handed in place, keeping the frame's row stride.
            ByteBuffer data = pixels.duplicate();
            // For example, a crop at left 10 and top 20 with a row stride of 4352 starts at byte
            // 20 × 4352 + 40 = 87080.
            data.position(crop.top * rowStride + crop.left * 4);
            // The length stops at the last pixel of the last cropped row, so the padding after it
            // is not counted. A 100 × 50 crop with stride 4352 gives 49 × 4352 + 400 = 213648
            // bytes.
            ZegoExternalVideoCapture.sendVideoFrame(this, data.slice(), (cropHeight - 1) * rowStride + cropWidth * 4,
                    cropWidth, cropHeight, rowStride, timestampMs);
            return;
        }

        int size = cropWidth * cropHeight * 4;
        if (rotateBuffer == null || rotateBuffer.capacity() < size) {
            rotateBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        }
        // Both buffers use native order, so each pixel moves as a whole int and its four bytes
        // keep their order.
        IntBuffer src = pixels.duplicate().order(ByteOrder.nativeOrder()).asIntBuffer();
        IntBuffer dst = rotateBuffer.asIntBuffer();
        // The stride is converted to pixels, for example 4352 bytes becomes 1088 pixels.
        int stride = rowStride / 4;
        // Quarter turn clockwise: source pixel (x, y) goes to column cropHeight - 1 - y of row x.
        for (int y = 0; y < cropHeight; y++) {
            int row = (crop.top + y) * stride + crop.left;
            for (int x = 0; x < cropWidth; x++) {
                // For example, with a crop 4 wide and 2 tall, pixel (0, 0) lands at index 1, the
                // end of the first output row, and pixel (3, 1) lands at index 6, the start of the
                // last row.
                dst.put(x * cropHeight + cropHeight - 1 - y, src.get(row + x));
            }
        }
        // The output swaps the sizes, cropHeight wide and cropWidth tall, and its rows are tightly
        // packed at cropHeight × 4 bytes.
        ZegoExternalVideoCapture.sendVideoFrame(this, rotateBuffer, size, cropHeight, cropWidth, cropHeight * 4,
                timestampMs);
    }

    private Rect cropOf(int width, int height) {
        // A new Rect is built on every call, so intersect never changes the stored cropRect.
        Rect crop = new Rect(0, 0, width, height);
        // A rect wholly off the screen leaves the whole screen.
        if (cropRect != null && !cropRect.isEmpty()) {
            crop.intersect(cropRect);
        }
        return crop;
    }

    private boolean turns(int width, int height) {
        // A square screen never turns, because neither comparison holds.
        return (orientation == ORIENTATION_PORTRAIT && width > height)
                || (orientation == ORIENTATION_LANDSCAPE && height > width);
    }

    /**
     * Tells the handler the output size for a screen of this size when it differs from the last
     * size told.
     */
    private void reportResolution(int width, int height) {
        // For example, a 1080 × 2340 screen in landscape orientation turns, so with no crop it
        // reports 2340 × 1080.
        Rect crop = cropOf(width, height);
        int outWidth = turns(width, height) ? crop.height() : crop.width();
        int outHeight = turns(width, height) ? crop.width() : crop.height();
        // Without a handler nothing is recorded, so the first handler that is set later hears the
        // size on the next report.
        if (captureHandler != null && (outWidth != reportedWidth || outHeight != reportedHeight)) {
            reportedWidth = outWidth;
            reportedHeight = outHeight;
            captureHandler.onScreenCaptureResolutionChanged(outWidth, outHeight);
        }
    }
}
