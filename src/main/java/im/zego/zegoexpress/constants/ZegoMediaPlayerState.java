/*
 * Player states coded 0 to 3; the enum offers value() but no lookup from a code back to a
 * constant.
 */
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerState {
    NO_PLAY(0),
    PLAYING(1),
    PAUSING(2),
    PLAY_ENDED(3);

    private int value;

    private ZegoMediaPlayerState(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
