/*
 * The seq and messageID counters are static and keep rising across calls: the first getIncreaseSeq
 * gives 1, and broadcast and barrage messages share one counter, so a broadcast then a barrage get
 * IDs 1 and "2". Answers run only when the main looper is run after the call, and destroying posts
 * onEngineUninitUpdate with no seq.
 */
package im.zego.zegoexpress.internal;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.entity.ZegoNetworkProbeResult;
import im.zego.zegoexpress.entity.ZegoTestNetworkConnectivityResult;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine itself: a Robolectric shadow of ZegoExpressEngineJniAPI.
 * It hands out seqs and message IDs, and answers each request after the call returns, on the
 * main looper, through the matching ZegoExpressEngineJniCallback entry with the request's seq (or
 * stream ID) and error code 0. Destroying the engine is answered through onEngineUninitUpdate.
 */
@Implements(ZegoExpressEngineJniAPI.class)
public class ShadowZegoExpressEngineJniAPI {

    private static final Handler host = new Handler(Looper.getMainLooper());
    private static int seq = 0;
    private static long messageID = 0;

    @Implementation
    protected static int getIncreaseSeq() {
        return ++seq;
    }

    @Implementation
    protected static void createEngineJni(Application application) {
    }

    @Implementation
    protected static void destroyEngineJni() {
        host.post(() -> ZegoExpressEngineJniCallback.onEngineUninitUpdate());
    }

    @Implementation
    protected static void loginRoomJni(String roomID, ZegoUser user, int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onRoomLoginResult(seq, 0, ""));
    }

    @Implementation
    protected static void logoutRoomJni(String roomID, int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onRoomLogoutResult(seq, 0, ""));
    }

    @Implementation
    protected static void setRoomExtraInfoJni(String roomID, String key, String value, int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onRoomSetRoomExtraInfoResult(roomID, key, 0, seq));
    }

    @Implementation
    protected static void sendTransparentMessageJni(String roomID, byte[] content, int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onRoomSendTransparentMessageResult(roomID, 0, seq));
    }

    @Implementation
    protected static void sendBroadcastMessageJni(String roomID, String message, int seq) {
        long id = ++messageID;
        host.post(() -> ZegoExpressEngineJniCallback.onIMSendBroadcastMessageResult(roomID, 0, seq, id));
    }

    @Implementation
    protected static void sendBarrageMessageJni(String roomID, String message, int seq) {
        String id = String.valueOf(++messageID);
        host.post(() -> ZegoExpressEngineJniCallback.onIMSendBarrageMessageResult(seq, 0, id));
    }

    @Implementation
    protected static void sendCustomCommandJni(String roomID, String command, ArrayList<ZegoUser> toUserList, int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onIMSendCustomCommandResult(roomID, 0, seq));
    }

    @Implementation
    protected static void startMixerTaskJni(String taskID, int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onMixerStartResult(seq, 0, ""));
    }

    @Implementation
    protected static void stopMixerTaskJni(String taskID, int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onMixerStopResult(seq, 0));
    }

    @Implementation
    protected static void setStreamExtraInfoJni(String extraInfo, int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onPublisherUpdateStreamExtraInfoResult(0, seq));
    }

    @Implementation
    protected static void updatePublishCdnUrlJni(String streamID, String targetURL, boolean add, int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onPublisherUpdateCdnUrlResult(streamID, 0, seq));
    }

    @Implementation
    protected static void takePublishStreamSnapshotJni(int seq) {
        // No seq is passed here; the player snapshot answer below is keyed by stream ID instead.
        host.post(() -> ZegoExpressEngineJniCallback.onPublisherTakeSnapshotResult(seq, 0, frame()));
    }

    @Implementation
    protected static void takePlayStreamSnapshotJni(String streamID, int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onPlayerTakeSnapshotResult(streamID, 0, frame()));
    }

    @Implementation
    protected static void startNetworkProbeJni(int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onNetworkProbeResultCallback(seq, 0, new ZegoNetworkProbeResult()));
    }

    @Implementation
    protected static void testNetworkConnectivityJni(int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onTestNetworkConnectivityCallback(seq, 0, new ZegoTestNetworkConnectivityResult()));
    }

    @Implementation
    protected static void uploadLogJni(int seq) {
        host.post(() -> ZegoExpressEngineJniCallback.onUploadLogResultCallback(seq, 0));
    }

    // The snapshot: one blank video frame.
    private static Bitmap frame() {
        return Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
    }
}
