/*
 * Binds the native stream calls of the range scene; each is static, returns an int and takes an
 * int handle first.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.entity.ZegoReceiveRangeParam;

/** Native entry points of range-scene streams. */
public class ZegoRangeSceneStreamJniAPI {
    public static native int enableRangeSpatializer(int handle, boolean enable);

    public static native int mutePlayAudio(int handle, String streamID, boolean mute);

    public static native int mutePlayVideo(int handle, String streamID, boolean mute);

    public static native int setReceiveRange(int handle, float audioRange);

    /**
     * Because setReceiveRange is overloaded, JNI resolves both versions to long symbol names that
     * include the argument signature.
     */
    public static native int setReceiveRange(int handle, ZegoReceiveRangeParam param);
}
