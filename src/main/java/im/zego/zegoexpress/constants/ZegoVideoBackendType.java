/*
 * Video backend types coded 0 to 4, with UNKNOWN as 0, and a reverse lookup from code to constant.
 */
package im.zego.zegoexpress.constants;

public enum ZegoVideoBackendType {
    UNKNOWN(0),
    CPU(1),
    OPENGL_ES2(2),
    OPENGL_ES3(3),
    VULKAN(4);

    private int value;

    private ZegoVideoBackendType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps a code to its backend, so 4 gives VULKAN; any unmatched code returns null.
     */
    public static ZegoVideoBackendType getZegoVideoBackendType(int value) {
        for (ZegoVideoBackendType item : ZegoVideoBackendType.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
