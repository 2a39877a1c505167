/*
 * Every asynchronous request here is accepted with error code 0, whatever the handle, token or
 * parameters, and login always answers with a default ZegoSceneConfig; the SDK reports failures
 * through those same error codes and returns the scene's own configuration.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.entity.ZegoPosition;
import im.zego.zegoexpress.entity.ZegoReceiveRangeParam;
import im.zego.zegoexpress.entity.ZegoSceneConfig;
import im.zego.zegoexpress.entity.ZegoSceneParam;
import im.zego.zegoexpress.entity.ZegoSceneStreamConfig;
import im.zego.zegoexpress.entity.ZegoSeq;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's range scenes: a Robolectric shadow of ZegoRangeSceneJniAPI.
 * It hands out scene handles and request seqs, keeps what each scene was given, and answers each
 * accepted request through ZegoRangeSceneJniCallback after the call returns, on the main looper.
 * The item, team and stream stand-ins share its seqs and per-scene state.
 */
@Implements(ZegoRangeSceneJniAPI.class)
public class ShadowZegoRangeSceneJniAPI {

    /** What the engine keeps for one scene handle. */
    public static class Scene {
        public ZegoSceneParam param;
        public boolean loggedIn;
        public String token;
        public ZegoSceneStreamConfig streamConfig;
        public ZegoPosition position;
        public int statusId;
        public byte[] status;
        public int cmdId;
        public byte[] command;
        public float audioRange;
        public ZegoReceiveRangeParam rangeParam;
        public boolean spatializer;
        public Map<String, Boolean> mutedAudio = new HashMap<>();
        public Map<String, Boolean> mutedVideo = new HashMap<>();
    }

    public static final Map<Integer, Scene> scenes = new HashMap<>();
    static final Handler host = new Handler(Looper.getMainLooper());
    private static int nextHandle = 0;
    static int lastSeq = 0;

    static Scene scene(int handle) {
        return scenes.computeIfAbsent(handle, h -> new Scene());
    }

    /** Accepts a request: writes a fresh seq and posts the reply to run after the call returns. */
    static int accept(ZegoSeq seq, Runnable reply) {
        seq.seq = ++lastSeq;
        host.post(reply);
        return 0;
    }

    @Implementation
    protected static int createRangeSceneJni() {
        int handle = nextHandle++;
        scenes.put(handle, new Scene());
        return handle;
    }

    @Implementation
    protected static int destroyRangeSceneJni(int handle) {
        scenes.remove(handle);
        return 0;
    }

    @Implementation
    protected static int loginScene(int handle, ZegoSeq seq, ZegoSceneParam param) {
        scene(handle).param = param;
        scene(handle).loggedIn = true;
        return accept(seq, () -> ZegoRangeSceneJniCallback.onLoginSceneCallback(handle, seq.seq, 0, new ZegoSceneConfig()));
    }

    @Implementation
    protected static int logoutScene(int handle, ZegoSeq seq) {
        scene(handle).loggedIn = false;
        return accept(seq, () -> ZegoRangeSceneJniCallback.onLogoutSceneCallback(handle, seq.seq, 0));
    }

    @Implementation
    protected static int getUserCount(int handle, ZegoSeq seq) {
        // The count is only 1 after login or 0 otherwise, because only the local login is tracked,
        // unlike a live scene, where other users in it are counted too.
        int count = scene(handle).loggedIn ? 1 : 0;
        return accept(seq, () -> ZegoRangeSceneJniCallback.onGetUserCountCallback(handle, seq.seq, 0, count));
    }

    @Implementation
    protected static int getUserListInView(int handle, ZegoSeq seq) {
        // Only the local user is in the scene, and it is not in its own view.
        return accept(seq, () -> ZegoRangeSceneJniCallback.onGetUserListInViewCallback(handle, seq.seq, 0, new String[0]));
    }

    @Implementation
    protected static int sendCustomCommand(int handle, ZegoSeq seq, byte[] data) {
        return accept(seq, () -> ZegoRangeSceneJniCallback.onSendCustomCommand(handle, seq.seq, 0));
    }

    @Implementation
    protected static int RenewToken(int handle, String token) {
        scene(handle).token = token;
        return 0;
    }

    @Implementation
    protected static int SetStreamConfig(int handle, ZegoSceneStreamConfig config) {
        scene(handle).streamConfig = config;
        return 0;
    }

    @Implementation
    protected static int updateUserCommand(int handle, ZegoPosition position, int cmdId, byte[] data) {
        Scene scene = scene(handle);
        scene.position = position;
        scene.cmdId = cmdId;
        scene.command = data;
        return 0;
    }

    @Implementation
    protected static int updateUserPosition(int handle, ZegoPosition position) {
        scene(handle).position = position;
        return 0;
    }

    @Implementation
    protected static int updateUserStatus(int handle, ZegoPosition position, int statusId, byte[] data) {
        Scene scene = scene(handle);
        scene.position = position;
        scene.statusId = statusId;
        scene.status = data;
        return 0;
    }
}
