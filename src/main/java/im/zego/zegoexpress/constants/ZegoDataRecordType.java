/*
 * Choices of what a data record captures, coded 0 to 3, with a reverse lookup from code to
 * constant.
 */
package im.zego.zegoexpress.constants;

public enum ZegoDataRecordType {
    DEFAULT(0),
    ONLY_AUDIO(1),
    ONLY_VIDEO(2),
    AUDIO_AND_VIDEO(3);

    private int value;

    private ZegoDataRecordType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps a code to its record type, so 3 gives AUDIO_AND_VIDEO; an unmatched code returns null.
     */
    public static ZegoDataRecordType getZegoDataRecordType(int value) {
        for (ZegoDataRecordType item : ZegoDataRecordType.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
