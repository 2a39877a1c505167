/*
 * Audio channel layouts with int codes, where UNKNOWN holds 0, MONO 1 and STEREO 2.
 */
package im.zego.zegoexpress.constants;

public enum ZegoAudioChannel {
    UNKNOWN(0),
    MONO(1),
    STEREO(2);

    private int value;

    private ZegoAudioChannel(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Returns the constant whose code matches, so 2 gives STEREO; any unmatched code returns null
     * rather than UNKNOWN.
     */
    public static ZegoAudioChannel getZegoAudioChannel(int value) {
        for (ZegoAudioChannel item : ZegoAudioChannel.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
