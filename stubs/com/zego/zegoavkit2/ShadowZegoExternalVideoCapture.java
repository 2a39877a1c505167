package com.zego.zegoavkit2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's external video source: a Robolectric shadow of the native of
 * ZegoExternalVideoCapture. It keeps a copy of every frame it is handed, with its channel, size,
 * row stride and timestamp.
 */
@Implements(ZegoExternalVideoCapture.class)
public class ShadowZegoExternalVideoCapture {

    /** One frame as the engine received it; data holds dataLength bytes in native order. */
    public static final class Frame {
        public final int channel;
        public final ByteBuffer data;
        public final int width;
        public final int height;
        public final int rowStride;
        public final long timestampMs;

        Frame(int channel, ByteBuffer data, int width, int height, int rowStride, long timestampMs) {
            this.channel = channel;
            this.data = data;
            this.width = width;
            this.height = height;
            this.rowStride = rowStride;
            this.timestampMs = timestampMs;
        }
    }

    public static final List<Frame> frames = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void onVideoCaptureFrame(int channelIndex, ByteBuffer data, int dataLength,
                                              int width, int height, int rowStride, long timestampMs) {
        ByteBuffer source = data.duplicate();
        source.limit(source.position() + dataLength);
        ByteBuffer copy = ByteBuffer.allocate(dataLength).order(ByteOrder.nativeOrder());
        copy.put(source).flip();
        frames.add(new Frame(channelIndex, copy, width, height, rowStride, timestampMs));
    }
}
