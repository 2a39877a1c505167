/*
 * Audio track modes: NORMAL coded 0 and MULTIPLE coded 1, with no reverse lookup.
 */
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerAudioTrackMode {
    NORMAL(0),
    MULTIPLE(1);

    private int value;

    private ZegoMediaPlayerAudioTrackMode(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
