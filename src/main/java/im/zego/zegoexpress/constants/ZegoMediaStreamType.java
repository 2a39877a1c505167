/*
 * Media stream types coded 0 to 2, where AUDIO_VIDEO holds 2.
 */
package im.zego.zegoexpress.constants;

public enum ZegoMediaStreamType {
    AUDIO(0),
    VIDEO(1),
    AUDIO_VIDEO(2);

    private int value;

    private ZegoMediaStreamType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
