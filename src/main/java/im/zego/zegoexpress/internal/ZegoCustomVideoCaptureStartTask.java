/*
 * Runnable that, when run, reads the capture handler field of ZegoExpressEngineInternalImpl once
 * and passes it, with the channel for channelIndex, to ZegoCallbackHelpers.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.utils.ZegoCallbackHelpers;

/**
 * Notifies the custom video capture handler that capture started on the given channel.
 */
class ZegoCustomVideoCaptureStartTask implements Runnable {
    /**
     * Set before run; it is turned into a ZegoPublishChannel only when run executes.
     */
    public int channelIndex;

    @Override
    public void run() {
        // Read once, so the null check and the call use the same handler even if the field changes
        // in between.
        final Object customVideoCaptureHandler = ZegoExpressEngineInternalImpl.mCustomVideoCaptureHandler;

        // With no registered handler, run does nothing.
        if (customVideoCaptureHandler != null) {
            ZegoCallbackHelpers.callCustomVideoCaptureOnStartMethod(customVideoCaptureHandler, ZegoPublishChannel.getZegoPublishChannel(channelIndex));
        }
    }
}
