/*
 * View scaling modes coded 0 to 2, read through value().
 */
package im.zego.zegoexpress.constants;

public enum ZegoViewMode {
    ASPECT_FIT(0),
    ASPECT_FILL(1),
    SCALE_TO_FILL(2);

    private int value;

    private ZegoViewMode(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
