/*
 * Stream lifecycle events coded 0 to 13: the publish events hold 0 to 6 and the play events hold 7
 * to 13.
 */
package im.zego.zegoexpress.constants;

public enum ZegoStreamEvent {
    PUBLISH_START(0),
    PUBLISH_SUCCESS(1),
    PUBLISH_FAIL(2),
    RETRY_PUBLISH_START(3),
    RETRY_PUBLISH_SUCCESS(4),
    RETRY_PUBLISH_FAIL(5),
    PUBLISH_END(6),
    PLAY_START(7),
    PLAY_SUCCESS(8),
    PLAY_FAIL(9),
    RETRY_PLAY_START(10),
    RETRY_PLAY_SUCCESS(11),
    RETRY_PLAY_FAIL(12),
    PLAY_END(13);

    private int value;

    private ZegoStreamEvent(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Searches linearly, so 8 maps to PLAY_SUCCESS, while 14 or any negative code returns null.
     */
    public static ZegoStreamEvent getZegoStreamEvent(int value) {
        for (ZegoStreamEvent item : ZegoStreamEvent.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
