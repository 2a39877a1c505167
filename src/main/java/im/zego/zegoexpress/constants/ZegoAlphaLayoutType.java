/*
 * Alpha layout types, each holding a fixed int code read through value(); this enum offers no
 * lookup from a code back to a constant.
 */
package im.zego.zegoexpress.constants;

public enum ZegoAlphaLayoutType {
    NONE(0),
    LEFT(1),
    RIGHT(2),
    BOTTOM(3);

    private int value;

    private ZegoAlphaLayoutType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
