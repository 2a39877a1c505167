/*
 * Media player channel choice: LEFT, RIGHT or ALL, coded 0 to 2.
 */
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerAudioChannel {
    LEFT(0),
    RIGHT(1),
    ALL(2);

    private int value;

    private ZegoMediaPlayerAudioChannel(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
