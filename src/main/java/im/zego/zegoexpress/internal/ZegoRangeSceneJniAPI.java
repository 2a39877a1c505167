/*
 * Binds Java to native range-scene functions: no method has a Java body, so each resolves to a
 * native symbol by the JNI naming rules and needs its library loaded before the first call. All
 * return an int, and every call but createRangeSceneJni takes an int handle as its first argument.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.entity.ZegoPosition;
import im.zego.zegoexpress.entity.ZegoSceneParam;
import im.zego.zegoexpress.entity.ZegoSceneStreamConfig;
import im.zego.zegoexpress.entity.ZegoSeq;

/** Native entry points of the range scene. */
public class ZegoRangeSceneJniAPI {
    public static native int createRangeSceneJni();

    public static native int destroyRangeSceneJni(int handle);

    public static native int loginScene(int handle, ZegoSeq seq, ZegoSceneParam param);

    public static native int logoutScene(int handle, ZegoSeq seq);

    public static native int getUserCount(int handle, ZegoSeq seq);

    public static native int getUserListInView(int handle, ZegoSeq seq);

    public static native int sendCustomCommand(int handle, ZegoSeq seq, byte[] data);

    /**
     * RenewToken and SetStreamConfig keep their capitals because the JNI symbol is built from the
     * exact Java name, so renaming either breaks the binding.
     */
    public static native int RenewToken(int handle, String token);

    public static native int SetStreamConfig(int handle, ZegoSceneStreamConfig config);

    public static native int updateUserCommand(int handle, ZegoPosition position, int cmdId, byte[] data);

    public static native int updateUserPosition(int handle, ZegoPosition position);

    public static native int updateUserStatus(int handle, ZegoPosition position, int statusId, byte[] data);
}
