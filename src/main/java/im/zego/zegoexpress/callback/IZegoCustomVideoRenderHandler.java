/*
 * Empty default hooks that hand frames to a custom renderer. Local captured frames and remote raw
 * frames arrive as per-plane ByteBuffer and length arrays. Remote encoded frames arrive as one
 * buffer with a reference time.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.nio.ByteBuffer;

/** Custom rendering of captured and remote video. */
public abstract class IZegoCustomVideoRenderHandler {
    /**
     * Only local frames carry a flip mode and a publish channel; remote frames are identified by
     * stream ID instead.
     */
    public void onCapturedVideoFrameRawData(ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, ZegoVideoFlipMode flipMode, ZegoPublishChannel channel) {
    }

    public void onRemoteVideoFrameRawData(ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, String streamID) {
    }

    public void onRemoteVideoFrameEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam param, long referenceTimeMillisecond, String streamID) {
    }
}
