/*
 * Data record states coded 0 to 2, with a reverse lookup from code to constant.
 */
package im.zego.zegoexpress.constants;

public enum ZegoDataRecordState {
    NO_RECORD(0),
    RECORDING(1),
    SUCCESS(2);

    private int value;

    private ZegoDataRecordState(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps a code back to its state, so 1 gives RECORDING; an unmatched code returns null.
     */
    public static ZegoDataRecordState getZegoDataRecordState(int value) {
        for (ZegoDataRecordState item : ZegoDataRecordState.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
