/*
 * Describes one encoded video frame; every field starts at its Java default.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVideoEncodedFrameFormat;
import java.nio.ByteBuffer;

/** The parameters of an encoded video frame. */
public class ZegoVideoEncodedFrameParam {
    public boolean isKeyFrame;
    public ZegoVideoEncodedFrameFormat format;
    public int width;
    public int height;
    public ByteBuffer SEIData;
    /**
     * Set separately from SEIData.
     */
    public int SEIDataLength;
}
