/*
 * Maps AI voice changer events to int codes, with SUCCEED as 0 and FAILED as 1;
 * getZegoAIVoiceChangerEvent reverses the mapping.
 */
package im.zego.zegoexpress.constants;

public enum ZegoAIVoiceChangerEvent {
    SUCCEED(0),
    FAILED(1);

    private int value;

    private ZegoAIVoiceChangerEvent(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Scans values() linearly; an unmatched code such as 2 returns null, so callers must check the
     * result.
     */
    public static ZegoAIVoiceChangerEvent getZegoAIVoiceChangerEvent(int value) {
        for (ZegoAIVoiceChangerEvent item : ZegoAIVoiceChangerEvent.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
