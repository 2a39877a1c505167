/*
 * Encoded video frame formats coded 0 to 4, with a reverse lookup from code to constant.
 */
package im.zego.zegoexpress.constants;

public enum ZegoVideoEncodedFrameFormat {
    AVC_AVCC(0),
    AVC_ANNEXB(1),
    VP8(2),
    HEVC_AVCC(3),
    HEVC_ANNEXB(4);

    private int value;

    private ZegoVideoEncodedFrameFormat(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps a code to its format, so 4 gives HEVC_ANNEXB; codes outside 0 to 4 return null.
     */
    public static ZegoVideoEncodedFrameFormat getZegoVideoEncodedFrameFormat(int value) {
        for (ZegoVideoEncodedFrameFormat item : ZegoVideoEncodedFrameFormat.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
