/*
 * Super-resolution states coded 0 for OFF and 1 for ON, with a reverse lookup from code to
 * constant.
 */
package im.zego.zegoexpress.constants;

public enum ZegoSuperResolutionState {
    OFF(0),
    ON(1);

    private int value;

    private ZegoSuperResolutionState(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps 0 or 1 to its state; any other code returns null.
     */
    public static ZegoSuperResolutionState getZegoSuperResolutionState(int value) {
        for (ZegoSuperResolutionState item : ZegoSuperResolutionState.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
