/*
 * Tests the range scene wrapper and its team, item and stream sub-objects against a Robolectric
 * shadow of the native API. The shadow keeps one Scene record per handle and a lastSeq counter for
 * sequenced requests. Request arguments are checked on the shadow record, and request answers are
 * posted to the main looper, arriving only after idle(). Events raised through
 * ZegoRangeSceneJniCallback are delivered inline to the handler registered on the matching
 * sub-object. Once a scene is removed from rangeSceneToHandleAndHandler, its requests are answered
 * with error 1019001 and events for its handle are ignored. tearDown destroys every scene and
 * drains the looper so no answer leaks into the next test.
 */
package im.zego.zegoexpress.internal;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.ZegoRangeSceneItem;
import im.zego.zegoexpress.ZegoRangeSceneStream;
import im.zego.zegoexpress.ZegoRangeSceneTeam;
import im.zego.zegoexpress.callback.IZegoRangeSceneEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneItemEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneStreamEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneTeamEventHandler;
import im.zego.zegoexpress.constants.ZegoDeviceState;
import im.zego.zegoexpress.constants.ZegoSceneState;
import im.zego.zegoexpress.constants.ZegoStreamState;
import im.zego.zegoexpress.constants.ZegoTeamState;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoItemParam;
import im.zego.zegoexpress.entity.ZegoPosition;
import im.zego.zegoexpress.entity.ZegoReceiveRangeParam;
import im.zego.zegoexpress.entity.ZegoSceneParam;
import im.zego.zegoexpress.entity.ZegoSceneStreamConfig;
import im.zego.zegoexpress.entity.ZegoTeamParam;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.internal.ShadowZegoRangeSceneJniAPI.Scene;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZegoRangeSceneTest {

    /**
     * Strings written by callbacks and handlers, in arrival order.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * One shared position and one shared data array, so handler checks can compare positions by
     * identity (p == pos) and read data[0] as 7.
     */
    private final ZegoPosition pos = new ZegoPosition();
    private final byte[] data = {7};
    private ZegoRangeScene scene;
    /**
     * Native handle of the scene from setUp; it keys both the shadow's scenes map and every JNI
     * callback.
     */
    private int h;

    @Before
    public void setUp() {
        scene = ZegoRangeSceneInternalImpl.createRangeScene();
        h = scene.getRangeSceneHandle();
    }

    @After
    public void tearDown() {
        ZegoRangeSceneInternalImpl.destroyAllRangeSceneInstance();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Scene engine() {
        return ShadowZegoRangeSceneJniAPI.scenes.get(h);
    }

    /**
     * Fails if an event is reported for any scene other than the one created in setUp.
     */
    private void got(ZegoRangeScene s, String what) {
        assertSame(scene, s);
        log.add(what);
    }

    private static ZegoItemParam item(long itemID) {
        ZegoItemParam param = new ZegoItemParam();
        param.itemID = itemID;
        return param;
    }

    @Test
    public void logsInWithTheSceneConfigAndLogsOut() {
        // The handle stored in the wrapper's map matches the one the scene itself reports.
        assertEquals(h, ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.get(scene).handle);
        ZegoSceneParam param = new ZegoSceneParam();
        scene.loginScene(param, (e, config) -> log.add("login " + e + " " + (config != null)));
        // The login's sequence number is read right after the call so its answer can be replayed
        // below.
        int seq = ShadowZegoRangeSceneJniAPI.lastSeq;
        assertTrue(log.isEmpty());
        idle();
        assertSame(param, engine().param);
        assertTrue(engine().loggedIn);
        // After this answer is replayed with a null config for the login's sequence number, the
        // expected log holds exactly one login entry, and that entry has a non-null config.
        ZegoRangeSceneJniCallback.onLoginSceneCallback(h, seq, 0, null);
        scene.logoutScene(e -> log.add("logout " + e));
        idle();
        assertFalse(engine().loggedIn);
        assertEquals(asList("login 0 true", "logout 0"), log);
    }

    @Test
    public void userUpdatesTokenAndStreamConfigReachTheEngine() {
        ZegoPosition last = new ZegoPosition();
        ZegoSceneStreamConfig config = new ZegoSceneStreamConfig();
        // Each call returns 0 and stores its arguments on the shadow Scene. Because asList
        // equality compares the byte arrays by reference, the shadow must hold the very arrays,
        // position and config that were passed in.
        assertEquals(0, scene.updateUserStatus(pos, 2, data));
        assertEquals(0, scene.updateUserCommand(pos, 3, data));
        assertEquals(0, scene.updateUserPosition(last));
        assertEquals(0, scene.renewToken("t"));
        assertEquals(0, scene.setStreamConfig(config));
        Scene s = engine();
        assertEquals(asList(2, data, 3, data, last, "t", config),
                asList(s.statusId, s.status, s.cmdId, s.command, s.position, s.token, s.streamConfig));
    }

    @Test
    public void userCountUserListAndCustomCommandAreAnswered() {
        // After a login, the three answers arrive in call order once idle() runs: a count of one
        // user, an empty list in view, and error 0 for the command.
        scene.loginScene(new ZegoSceneParam(), (e, config) -> { });
        scene.getUserCount((e, count) -> log.add("count " + e + " " + count));
        scene.getUserListInView((e, users) -> log.add("list " + e + " " + users));
        scene.sendCustomCommand(data, e -> log.add("command " + e));
        idle();
        assertEquals(asList("count 0 1", "list 0 []", "command 0"), log);
    }

    @Test
    public void sceneEventsReachTheSceneHandler() {
        // setEventHandler returns true for a live scene, unlike the false returned for a destroyed
        // scene's sub-objects.
        assertTrue(scene.setEventHandler(new IZegoRangeSceneEventHandler() {
            public void onEnterView(ZegoRangeScene s, ZegoUser user, ZegoPosition p) {
                got(s, "enter " + user.userID + (p == pos));
            }

            public void onLeaveView(ZegoRangeScene s, String userID) {
                got(s, "leave " + userID);
            }

            public void onUserStatusUpdate(ZegoRangeScene s, String userID, ZegoPosition p, int status, byte[] d) {
                got(s, "status " + userID + (p == pos) + status + d[0]);
            }

            public void onUserCommandUpdate(ZegoRangeScene s, String userID, ZegoPosition p, int command, byte[] d) {
                got(s, "command " + userID + (p == pos) + command + d[0]);
            }

            public void onCustomCommandUpdate(ZegoRangeScene s, byte[] d) {
                got(s, "custom " + d[0]);
            }

            public void onSceneStateUpdate(ZegoRangeScene s, ZegoSceneState state, int errorCode) {
                got(s, "state " + state + errorCode);
            }

            public void onSceneTokenWillExpire(ZegoRangeScene s, int remainTimeInSecond) {
                got(s, "token " + remainTimeInSecond);
            }
        }));
        ZegoUser user = new ZegoUser();
        user.userID = "u";
        // Events are delivered inline with raw values mapped: scene state 2 becomes LOGGED_IN. The
        // position and data objects reach the handler as the same instances.
        ZegoRangeSceneJniCallback.onSceneStateUpdate(h, 2, 0);
        ZegoRangeSceneJniCallback.onEnterView(h, user, pos);
        ZegoRangeSceneJniCallback.onLeaveView(h, "u");
        ZegoRangeSceneJniCallback.onUserStatusUpdate(h, "u", pos, 1, data);
        ZegoRangeSceneJniCallback.onUserCommandUpdate(h, "u", pos, 2, data);
        ZegoRangeSceneJniCallback.onCustomCommandUpdate(h, data);
        ZegoRangeSceneJniCallback.onSceneTokenWillExpire(h, 30);
        assertEquals(asList("state LOGGED_IN0", "enter utrue", "leave u", "status utrue17",
                "command utrue27", "custom 7", "token 30"), log);
    }

    @Test
    public void teamsAreJoinedAndLeftAndTeamEventsReachTheTeamHandler() {
        ZegoRangeSceneTeam team = scene.getRangeSceneTeam();
        ZegoTeamParam param = new ZegoTeamParam();
        param.teamID = 3;
        // The join and leave answers are posted; both carry team 3 with error 0.
        team.joinTeam(param, (e, teamID) -> log.add("join " + e + " " + teamID));
        team.leaveTeam(3, (e, teamID) -> log.add("leave " + e + " " + teamID));
        idle();
        ZegoUser user = new ZegoUser();
        assertTrue(team.setEventHandler(new IZegoRangeSceneTeamEventHandler() {
            public void onTeamStateUpdate(ZegoRangeScene s, int teamID, ZegoTeamState state, int errorCode) {
                got(s, "state " + teamID + state + errorCode);
            }

            public void onTeamMemberUpdate(ZegoRangeScene s, int teamID, ZegoUpdateType type, ArrayList<ZegoUser> users) {
                got(s, "members " + teamID + type + (users.get(0) == user));
            }
        }));
        // Team state 1 maps to LOGGING_IN and member update type 1 maps to DELETE. The user array
        // becomes a list holding the same user object.
        ZegoRangeSceneJniCallback.onTeamStateUpdate(h, 3, 1, 0);
        ZegoRangeSceneJniCallback.onTeamMemberUpdate(h, 3, 1, new ZegoUser[] {user});
        assertEquals(asList("join 0 3", "leave 0 3", "state 3LOGGING_IN0", "members 3DELETEtrue"), log);
    }

    @Test
    public void eachItemRequestGetsItsOwnAnswerAndItemEventsReachTheItemHandler() {
        ZegoRangeSceneItem item = scene.getRangeSceneItem();
        item.createItem(item(42), (e, id) -> log.add("create " + e + " " + id));
        // This bind answer is fed with the create request's sequence number, yet the expected log
        // holds just one create entry for 42 and no extra bind entry.
        ZegoRangeSceneJniCallback.onBindItem(h, ShadowZegoRangeSceneJniAPI.lastSeq, 0, 42);
        item.bindItem(43, (e, id) -> log.add("bind " + e + " " + id));
        item.updateItemStatus(44, pos, 1, data, (e, id) -> log.add("status " + e + " " + id));
        item.updateItemCommand(45, pos, 1, data, (e, id) -> log.add("command " + e + " " + id));
        item.unbindItem(46, (e, id) -> log.add("unbind " + e + " " + id));
        item.destroyItem(47, (e, id) -> log.add("destroy " + e + " " + id));
        // All six item answers are posted, so none has arrived before idle(); each then reports
        // error 0 with its own item ID.
        assertTrue(log.isEmpty());
        idle();
        assertTrue(item.setEventHandler(new IZegoRangeSceneItemEventHandler() {
            public void onItemEnterView(ZegoRangeScene s, long id, int type, ZegoPosition p, ArrayList<String> users) {
                got(s, "enter " + id + type + (p == pos) + users);
            }

            public void onItemLeaveView(ZegoRangeScene s, long id) {
                got(s, "leave " + id);
            }

            public void onItemCommandUpdate(ZegoRangeScene s, long id, ZegoPosition p, int command, byte[] d) {
                got(s, "command " + id + (p == pos) + command + d[0]);
            }

            public void onItemStatusUpdate(ZegoRangeScene s, long id, ZegoPosition p, int status, byte[] d) {
                got(s, "status " + id + (p == pos) + status + d[0]);
            }

            public void onItemBindUpdate(ZegoRangeScene s, long id, String userID) {
                got(s, "bind " + id + userID);
            }

            public void onItemUnbindUpdate(ZegoRangeScene s, long id, ArrayList<String> users) {
                got(s, "unbind " + id + users);
            }
        }));
        // Item events are delivered inline, and user-ID arrays arrive as lists; for example, {"a",
        // "b"} prints as [a, b].
        ZegoRangeSceneJniCallback.onItemEnterView(h, 9, 2, pos, new String[] {"a", "b"});
        ZegoRangeSceneJniCallback.onItemLeaveView(h, 9);
        ZegoRangeSceneJniCallback.onItemCommandUpdate(h, 9, pos, 3, data);
        ZegoRangeSceneJniCallback.onItemStatusUpdate(h, 9, pos, 4, data);
        ZegoRangeSceneJniCallback.onItemBindUpdate(h, 9, "a");
        ZegoRangeSceneJniCallback.onItemUnbindUpdate(h, 9, new String[] {"a"});
        assertEquals(asList("create 0 42", "bind 0 43", "status 0 44", "command 0 45", "unbind 0 46",
                "destroy 0 47", "enter 92true[a, b]", "leave 9", "command 9true37", "status 9true47",
                "bind 9a", "unbind 9[a]"), log);
    }

    @Test
    public void streamSettingsReachTheEngineAndStreamEventsReachTheStreamHandler() {
        ZegoRangeSceneStream stream = scene.getRangeSceneStream();
        ZegoReceiveRangeParam range = new ZegoReceiveRangeParam();
        assertEquals(0, stream.setReceiveRange(10f));
        assertEquals(0, stream.setReceiveRange(range));
        assertEquals(0, stream.mutePlayAudio("a", true));
        assertEquals(0, stream.mutePlayVideo("v", true));
        assertEquals(0, stream.enableRangeSpatializer(true));
        Scene s = engine();
        // The float sets the audio range to 10, the range param object is stored as given, and
        // mute flags are kept per stream ID.
        assertEquals(asList(10f, range, true, true, true),
                asList(s.audioRange, s.rangeParam, s.mutedAudio.get("a"), s.mutedVideo.get("v"), s.spatializer));
        assertTrue(stream.setEventHandler(new IZegoRangeSceneStreamEventHandler() {
            public void onUserCameraUpdate(ZegoRangeScene r, String userID, ZegoDeviceState state) {
                got(r, "camera " + userID + state);
            }

            public void onUserMicUpdate(ZegoRangeScene r, String userID, ZegoDeviceState state) {
                got(r, "mic " + userID + state);
            }

            public void onUserSpeakerUpdate(ZegoRangeScene r, String userID, ZegoDeviceState state) {
                got(r, "speaker " + userID + state);
            }

            public void onUserStreamStateUpdate(ZegoRangeScene r, String userID, String streamID, ZegoStreamState state) {
                got(r, "stream " + userID + streamID + state);
            }
        }));
        // Device states map 1 to OPENED, 2 to NO_PERMISSION and 0 to CLOSED; stream state 2 maps
        // to STARTED.
        ZegoRangeSceneJniCallback.onUserCameraUpdate(h, "u", 1);
        ZegoRangeSceneJniCallback.onUserMicUpdate(h, "u", 2);
        ZegoRangeSceneJniCallback.onUserSpeakerUpdate(h, "u", 0);
        ZegoRangeSceneJniCallback.onUserStreamStateUpdate(h, "u", "s", 2);
        assertEquals(asList("camera uOPENED", "mic uNO_PERMISSION", "speaker uCLOSED", "stream usSTARTED"), log);
    }

    @Test
    public void destroyingOneSceneAndAllScenesDropsPendingCallbacksAndHandlers() {
        // A second scene shows that destroying one scene leaves the other's shadow record and map
        // entry in place.
        ZegoRangeScene other = ZegoRangeSceneInternalImpl.createRangeScene();
        int o = other.getRangeSceneHandle();
        IZegoRangeSceneEventHandler handler = new IZegoRangeSceneEventHandler() {
            public void onSceneTokenWillExpire(ZegoRangeScene s, int remainTimeInSecond) {
                log.add("token");
            }
        };
        scene.setEventHandler(handler);
        other.setEventHandler(handler);
        // These requests are still pending when their scenes are destroyed, and none of them may
        // answer.
        scene.getUserCount((e, count) -> log.add("count"));
        scene.getRangeSceneTeam().leaveTeam(3, (e, teamID) -> log.add("leave"));
        other.logoutScene(e -> log.add("logout"));
        other.getRangeSceneItem().bindItem(1, (e, id) -> log.add("bind"));
        ZegoRangeSceneInternalImpl.destroyRangeSceneInstance(scene);
        assertEquals(asList(o), new ArrayList<>(ShadowZegoRangeSceneJniAPI.scenes.keySet()));
        assertEquals(asList(other), new ArrayList<>(ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.keySet()));
        // Destroying all scenes empties both the shadow's scenes map and the wrapper's map.
        ZegoRangeSceneInternalImpl.destroyAllRangeSceneInstance();
        assertTrue(ShadowZegoRangeSceneJniAPI.scenes.isEmpty());
        assertTrue(ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.isEmpty());
        // Draining the looper after destruction must produce nothing from the pending requests,
        // and later token events for either old handle reach no handler.
        idle();
        ZegoRangeSceneJniCallback.onSceneTokenWillExpire(h, 30);
        ZegoRangeSceneJniCallback.onSceneTokenWillExpire(o, 30);
        assertTrue(log.isEmpty());
    }

    @Test
    public void requestsOnAnUnregisteredSceneReport1019001() {
        // Destroying first removes the scene from the map, so every request below fails with
        // 1019001.
        ZegoRangeSceneInternalImpl.destroyRangeSceneInstance(scene);
        // Recording lastSeq here lets the test confirm afterwards that none of these requests took
        // a sequence number from the shadow.
        int seq = ShadowZegoRangeSceneJniAPI.lastSeq;
        scene.loginScene(null, (e, config) -> log.add("login " + e + (config != null)));
        scene.logoutScene(e -> log.add("logout " + e));
        scene.getUserCount((e, count) -> log.add("count " + e + " " + count));
        scene.getUserListInView((e, users) -> log.add("list " + e + users));
        scene.sendCustomCommand(data, e -> log.add("command " + e));
        ZegoRangeSceneItem item = scene.getRangeSceneItem();
        item.createItem(item(42), (e, id) -> log.add("create " + e + " " + id));
        item.bindItem(43, (e, id) -> log.add("bind " + e + " " + id));
        item.updateItemStatus(44, pos, 1, data, (e, id) -> log.add("status " + e + " " + id));
        item.updateItemCommand(45, pos, 1, data, (e, id) -> log.add("itemCommand " + e + " " + id));
        item.unbindItem(46, (e, id) -> log.add("unbind " + e + " " + id));
        item.destroyItem(47, (e, id) -> log.add("destroy " + e + " " + id));
        assertTrue(log.isEmpty());
        idle();
        // Each answer carries 1019001 together with a default or echoed value: a non-null config
        // for login, a count of 0, an empty user list, and the item ID that was asked for.
        assertEquals(asList("login 1019001true", "logout 1019001", "count 1019001 0", "list 1019001[]",
                "command 1019001", "create 1019001 42", "bind 1019001 43", "status 1019001 44",
                "itemCommand 1019001 45", "unbind 1019001 46", "destroy 1019001 47"), log);
        assertEquals(seq, ShadowZegoRangeSceneJniAPI.lastSeq);
        log.clear();
        // leaveTeam reports the error inline, with no idle() needed, and echoes team ID 3.
        scene.getRangeSceneTeam().leaveTeam(3, (e, teamID) -> log.add("leave " + e + " " + teamID));
        assertEquals(asList("leave 1019001 3"), log);
        // Setting a handler on a sub-object of a destroyed scene returns false.
        assertFalse(item.setEventHandler(null));
        assertFalse(scene.getRangeSceneTeam().setEventHandler(null));
        assertFalse(scene.getRangeSceneStream().setEventHandler(null));
    }
}
