/*
 * Screen capture exception types with int codes and a reverse lookup; the codes run from 0 to 7,
 * then skip 8, so LOW_MEMORY holds 9 and PROJECTION_STOPPED holds 10.
 */
package im.zego.zegoexpress.constants;

public enum ZegoScreenCaptureExceptionType {
    UNKNOWN(0),
    VIDEO_NOT_SUPPORTED(1),
    AUDIO_NOT_SUPPORTED(2),
    AUDIO_CREATE_FAILED(3),
    PERMISSION_DENIED(4),
    NOT_STARTED(5),
    ALREADY_STARTED(6),
    SERVICE_DISCONNECTED(7),
    LOW_MEMORY(9),
    PROJECTION_STOPPED(10);

    private int value;

    private ZegoScreenCaptureExceptionType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Searches for an exact code, so 9 gives LOW_MEMORY while 8, which no constant holds, returns
     * null.
     */
    public static ZegoScreenCaptureExceptionType getZegoScreenCaptureExceptionType(int value) {
        for (ZegoScreenCaptureExceptionType item : ZegoScreenCaptureExceptionType.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
