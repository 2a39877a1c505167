/*
 * Engine states coded 0 for START and 1 for STOP, with a reverse lookup from code to constant.
 */
package im.zego.zegoexpress.constants;

public enum ZegoEngineState {
    START(0),
    STOP(1);

    private int value;

    private ZegoEngineState(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps 0 or 1 to its state; any other code returns null.
     */
    public static ZegoEngineState getZegoEngineState(int value) {
        for (ZegoEngineState item : ZegoEngineState.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
