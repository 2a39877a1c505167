/*
 * Receives the output frame size whenever a capture factory's size changes.
 */
package com.zego.zegoavkit2.screencapture;

/**
 * Hears the size of the frames a ZegoScreenCaptureFactory hands on.
 */
public interface ZegoScreenCaptureHandler {
    void onScreenCaptureResolutionChanged(int width, int height);
}
