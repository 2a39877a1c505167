/*
 * Static natives of the engine, bound by class, method name and parameter types, so a rename, a
 * move or a changed parameter breaks the link to the native library. Every request native ends
 * with an int seq that ZegoExpressEngineInternalImpl draws from getIncreaseSeq.
 */
package im.zego.zegoexpress.internal;

import android.app.Application;

import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;

/** Native entry points of the engine. */
public class ZegoExpressEngineJniAPI {
    /**
     * Called once per request, even when no callback is stored.
     */
    public static native int getIncreaseSeq();

    /**
     * Needs the library that createEngine loads with System.loadLibrary beforehand.
     */
    public static native void createEngineJni(Application application);

    public static native void destroyEngineJni();

    public static native void loginRoomJni(String roomID, ZegoUser user, int seq);

    public static native void logoutRoomJni(String roomID, int seq);

    public static native void setRoomExtraInfoJni(String roomID, String key, String value, int seq);

    public static native void sendTransparentMessageJni(String roomID, byte[] content, int seq);

    public static native void sendBroadcastMessageJni(String roomID, String message, int seq);

    public static native void sendBarrageMessageJni(String roomID, String message, int seq);

    public static native void sendCustomCommandJni(String roomID, String command, ArrayList<ZegoUser> toUserList, int seq);

    public static native void startMixerTaskJni(String taskID, int seq);

    public static native void stopMixerTaskJni(String taskID, int seq);

    public static native void setStreamExtraInfoJni(String extraInfo, int seq);

    public static native void updatePublishCdnUrlJni(String streamID, String targetURL, boolean add, int seq);

    public static native void takePublishStreamSnapshotJni(int seq);

    /**
     * The Java side keys this request's callback by streamID, though seq is still passed.
     */
    public static native void takePlayStreamSnapshotJni(String streamID, int seq);

    public static native void startNetworkProbeJni(int seq);

    public static native void testNetworkConnectivityJni(int seq);

    public static native void uploadLogJni(int seq);
}
