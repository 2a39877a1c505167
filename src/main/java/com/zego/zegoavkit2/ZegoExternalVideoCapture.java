/*
 * Maps publish channel indexes to the screen capture factory that feeds each one, and fans every
 * frame a factory sends out to each channel mapped to it through a native call. Both methods lock
 * the class, so a channel cannot be attached or detached while a frame is being sent.
 */
package com.zego.zegoavkit2;

import com.zego.zegoavkit2.screencapture.ZegoScreenCaptureFactory;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Records which screen capture factory feeds which publish channel, and hands each frame of a
 * factory to the engine once for every channel it feeds.
 */
public class ZegoExternalVideoCapture {
    /**
     * Keyed by channel index, so a channel has at most one factory, and putting a new one replaces
     * the old. One factory may appear under several channels.
     */
    private static final Map<Integer, ZegoScreenCaptureFactory> factories = new HashMap<>();

    /**
     * A null factory detaches the channel.
     */
    public static synchronized void setVideoCaptureFactory(ZegoScreenCaptureFactory factory, int channelIndex) {
        if (factory == null) {
            factories.remove(channelIndex);
        } else {
            factories.put(channelIndex, factory);
        }
    }

    /**
     * data is a direct buffer of RGBA pixels, rowStride bytes per row; it is valid only during
     * this call.
     */
    public static synchronized void sendVideoFrame(ZegoScreenCaptureFactory factory, ByteBuffer data, int dataLength,
                                                   int width, int height, int rowStride, long timestampMs) {
        // Factories are compared by identity. A factory that is in no entry sends nothing, and a
        // factory under channels 0 and 2 sends the same frame twice.
        for (Map.Entry<Integer, ZegoScreenCaptureFactory> entry : factories.entrySet()) {
            if (entry.getValue() == factory) {
                onVideoCaptureFrame(entry.getKey(), data, dataLength, width, height, rowStride, timestampMs);
            }
        }
    }

    /**
     * Runs while the class lock is held, and also inside the factory's own lock when it is called
     * from handleFrame.
     */
    private static native void onVideoCaptureFrame(int channelIndex, ByteBuffer data, int dataLength,
                                                   int width, int height, int rowStride, long timestampMs);
}
