/*
 * Stream quality levels coded 0 to 5 from EXCELLENT to DIE, with UNKNOWN placed last at 5 rather
 * than at 0.
 */
package im.zego.zegoexpress.constants;

public enum ZegoStreamQualityLevel {
    EXCELLENT(0),
    GOOD(1),
    MEDIUM(2),
    BAD(3),
    DIE(4),
    UNKNOWN(5);

    private int value;

    private ZegoStreamQualityLevel(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps a code to its level, so 3 gives BAD; codes outside 0 to 5 return null.
     */
    public static ZegoStreamQualityLevel getZegoStreamQualityLevel(int value) {
        for (ZegoStreamQualityLevel item : ZegoStreamQualityLevel.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
