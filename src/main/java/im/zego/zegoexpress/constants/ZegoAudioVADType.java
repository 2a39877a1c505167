/*
 * Voice activity results coded 0 for NOISE and 1 for SPEECH, with a reverse lookup from code to
 * constant.
 */
package im.zego.zegoexpress.constants;

public enum ZegoAudioVADType {
    NOISE(0),
    SPEECH(1);

    private int value;

    private ZegoAudioVADType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * A code of 1 yields SPEECH; codes without a match return null.
     */
    public static ZegoAudioVADType getZegoAudioVADType(int value) {
        for (ZegoAudioVADType item : ZegoAudioVADType.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
