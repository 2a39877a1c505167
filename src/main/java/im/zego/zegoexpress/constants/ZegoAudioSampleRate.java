/*
 * Sample rates whose codes are the rate in hertz, with UNKNOWN as 0; the 22K and 44K constants
 * store 22050 and 44100.
 */
package im.zego.zegoexpress.constants;

public enum ZegoAudioSampleRate {
    UNKNOWN(0),
    ZEGO_AUDIO_SAMPLE_RATE_8K(8000),
    ZEGO_AUDIO_SAMPLE_RATE_16K(16000),
    ZEGO_AUDIO_SAMPLE_RATE_22K(22050),
    ZEGO_AUDIO_SAMPLE_RATE_24K(24000),
    ZEGO_AUDIO_SAMPLE_RATE_32K(32000),
    ZEGO_AUDIO_SAMPLE_RATE_44K(44100),
    ZEGO_AUDIO_SAMPLE_RATE_48K(48000);

    private int value;

    private ZegoAudioSampleRate(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Matches exact codes only: 44000 finds nothing and returns null, because the 44K constant
     * stores 44100.
     */
    public static ZegoAudioSampleRate getZegoAudioSampleRate(int value) {
        for (ZegoAudioSampleRate item : ZegoAudioSampleRate.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
