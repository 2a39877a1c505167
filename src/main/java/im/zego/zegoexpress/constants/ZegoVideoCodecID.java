/*
 * Video codec IDs coded 0 to 4, where UNKNOWN holds 4 at the end rather than 0.
 */
package im.zego.zegoexpress.constants;

public enum ZegoVideoCodecID {
    DEFAULT(0),
    SVC(1),
    VP8(2),
    H265(3),
    UNKNOWN(4);

    private int value;

    private ZegoVideoCodecID(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps a code to its codec, so 3 gives H265; an unmatched code returns null rather than
     * UNKNOWN.
     */
    public static ZegoVideoCodecID getZegoVideoCodecID(int value) {
        for (ZegoVideoCodecID item : ZegoVideoCodecID.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
