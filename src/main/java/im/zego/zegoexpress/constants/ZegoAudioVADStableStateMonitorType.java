/*
 * VAD stable-state monitor types coded 0 and 1, with a reverse lookup from code to constant.
 */
package im.zego.zegoexpress.constants;

public enum ZegoAudioVADStableStateMonitorType {
    CAPTURED(0),
    PROCESSED(1);

    private int value;

    private ZegoAudioVADStableStateMonitorType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Returns CAPTURED for 0 and PROCESSED for 1; any other code returns null.
     */
    public static ZegoAudioVADStableStateMonitorType getZegoAudioVADStableStateMonitorType(int value) {
        for (ZegoAudioVADStableStateMonitorType item : ZegoAudioVADStableStateMonitorType.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
