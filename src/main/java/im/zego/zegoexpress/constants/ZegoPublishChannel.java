/*
 * Publish channels coded 0 to 3, with a reverse lookup from code to constant.
 */
package im.zego.zegoexpress.constants;

public enum ZegoPublishChannel {
    MAIN(0),
    AUX(1),
    THIRD(2),
    FOURTH(3);

    private int value;

    private ZegoPublishChannel(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps a channel code to its constant, so 1 gives AUX; codes outside 0 to 3 return null.
     */
    public static ZegoPublishChannel getZegoPublishChannel(int value) {
        for (ZegoPublishChannel item : ZegoPublishChannel.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
