/*
 * Checks how the express engine's static JNI callbacks reach the handlers an app registers, using
 * Robolectric and shadowed native calls. Most engine events, request answers and data record
 * events are posted to the main looper, so tests look at log only after idle(); the sync
 * first-frame event and the custom video process, video render, audio process, audio data and
 * audio mixing callbacks run inline on the caller's thread. Request answers are matched by seq
 * through static pending maps, and each test checks that the maps are empty once the answers have
 * been delivered. tearDown destroys the engine, drains the looper and clears every static handler
 * and pending map, because all of them outlive a single test.
 */
package im.zego.zegoexpress.internal;

import static im.zego.zegoexpress.internal.ZegoExpressEngineInternalImpl.*;
import static im.zego.zegoexpress.internal.ZegoExpressEngineJniCallback.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoApiCalledEventHandler;
import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoAudioMixingHandler;
import im.zego.zegoexpress.callback.IZegoCustomAudioProcessHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoAudioRoute;
import im.zego.zegoexpress.constants.ZegoDataRecordState;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoAudioMixingData;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordProgress;
import im.zego.zegoexpress.entity.ZegoNetworkProbeResult;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoRtcStatsInfo;
import im.zego.zegoexpress.entity.ZegoStreamRelayCDNInfo;
import im.zego.zegoexpress.entity.ZegoTrafficControlInfo;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZegoExpressEngineTest {
    /**
     * Every handler writes here in the order it is called.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * Each override logs the event and the converted enum or value, so the raw ints the tests pass
     * in are checked through the converted names.
     */
    private final IZegoEventHandler events = new IZegoEventHandler() {
        @Override
        public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject data) {
            // optInt gives 0 when the key is missing, so "{}" data logs 0.
            log.add("room " + roomID + " " + state + " " + data.optInt("k"));
        }

        @Override
        public void onRoomUserUpdate(String roomID, ZegoUpdateType type, ArrayList<ZegoUser> users) {
            log.add("users " + type + " " + users.size());
        }

        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject data) {
            log.add("publish " + state);
        }

        @Override
        public void onPublisherCapturedVideoFirstFrame(ZegoPublishChannel channel) {
            log.add("captured " + channel);
        }

        @Override
        public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject data) {
            log.add("play " + state);
        }

        @Override
        public void onPlayerSyncRecvVideoFirstFrame(String streamID) {
            log.add("sync " + streamID);
        }

        @Override
        public void onPlayerRecvVideoFirstFrame(String streamID) {
            log.add("first " + streamID);
        }

        @Override
        public void onMixerRelayCDNStateUpdate(String taskID, ArrayList<ZegoStreamRelayCDNInfo> infos) {
            log.add("relay " + taskID + " " + infos.size());
        }

        @Override
        public void onIMRecvBroadcastMessage(String roomID, ArrayList<ZegoBroadcastMessageInfo> messages) {
            log.add("broadcast " + messages.size());
        }

        @Override
        public void onAudioRouteChange(ZegoAudioRoute route) {
            log.add("route " + route);
        }

        @Override
        public void onNetworkQuality(String userID, ZegoStreamQualityLevel up, ZegoStreamQualityLevel down) {
            log.add("quality " + up + " " + down);
        }

        @Override
        public void onRtcStats(ZegoRtcStatsInfo stats) {
            log.add("stats");
        }
    };

    @Before
    public void setUp() {
        // Creates the engine with events as its handler; a test that needs no engine destroys it
        // first.
        createEngine(RuntimeEnvironment.getApplication(), events);
    }

    @After
    public void tearDown() {
        destroyEngine(null);
        // Drains work posted by the test so it cannot run in the next test's looper.
        idle();
        setApiCalledCallback(null);
        setCustomVideoCaptureHandler(null);
        setCustomVideoProcessHandler(null);
        setCustomVideoRenderHandler(null);
        setCustomAudioProcessHandler(null);
        setAudioDataHandler(null);
        setAudioMixingHandler(null);
        setDataRecordEventHandler(null);
        for (Map<?, ?> pending : pendingMaps()) {
            // Clears callbacks left over from answers a test never sent, so they cannot be matched
            // by a later test.
            pending.clear();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The static maps that hold request callbacks until the answer with a matching key arrives.
     */
    private static List<Map<?, ?>> pendingMaps() {
        return List.of(sRoomLoginResultHandler, sRoomLogoutResultHandler, sRoomSetExtraInfoHandler,
                sIMSendTransparentMessageHandler, sIMSendBroadcastMessageHandler, sIMSendBarrageMessageHandler,
                sIMSendCustomCommandHandler, sMixerStartResultHandler, sMixerStopResultHandler,
                sNetworkProbeResultHandler, sTestNetworkConnectivityHandler, sUploadLogResultHandler,
                sPublisherTakeSnapshotResultHandler, sPublisherUpdateCDNURLHandler,
                sPublisherUpdateStreamExtraInfoHandler, sPlayerTakeSnapshotResultHandler);
    }

    /**
     * Nothing runs before the looper drains, the log then matches exactly, and each pending map is
     * empty, so each callback was removed after its one answer.
     */
    private void assertAnsweredOnceAfterIdle(String... expected) {
        assertTrue(log.isEmpty());
        idle();
        assertEquals(List.of(expected), log);
        for (Map<?, ?> pending : pendingMaps()) {
            assertTrue(pending.isEmpty());
        }
    }

    @Test
    public void engineEventsReachTheHandlerOnTheMainLooperUntilDestroyed() {
        onRoomStateUpdate("r", 2, 0, "{\"k\":7}");
        onRoomUserUpdate("r", 1, new ZegoUser[] {new ZegoUser(), new ZegoUser()});
        onPublisherStateUpdate("s", 2, 0, "{}");
        onPublisherRecvVideoFirstFrame(1);
        onPlayerStateUpdate("s", 1, 0, "{}");
        // This one event also fires the sync first-frame callback, which runs at once, so "sync s"
        // is already logged before idle.
        onPlayerRecvVideoFirstFrame("s");
        onMixerRelayCDNStateUpdate(new ZegoStreamRelayCDNInfo[] {new ZegoStreamRelayCDNInfo()}, "task");
        onIMRecvBroadcastMessage("r", new ZegoBroadcastMessageInfo[0]);
        onAudioRouteChange(1);
        onNetworkQuality("u", 1, 4);
        onRtcStats(new ZegoRtcStatsInfo());
        assertEquals(List.of("sync s"), log);
        idle();
        // The raw ints are expected to map as shown, for example state 2 to CONNECTED and
        // qualities 1 and 4 to GOOD and DIE.
        assertEquals(List.of("sync s", "room r CONNECTED 7", "users DELETE 2", "publish PUBLISHING", "captured AUX",
                "play PLAY_REQUESTING", "first s", "relay task 1", "broadcast 0", "route HEADPHONE",
                "quality GOOD DIE", "stats"), log);

        destroyEngine(null);
        onRoomStateUpdate("r", 2, 0, "{}");
        idle();
        // After destroy a new room event is dropped, and the log stays at the 12 entries from
        // before.
        assertEquals(12, log.size());
    }

    @Test
    public void syncVideoFirstFrameReachesHandlersOfAnyClass() {
        setEventHandler(new IZegoEventHandler() {
            @Override
            public void onPlayerSyncRecvVideoFirstFrame(String streamID) {
                log.add("a " + streamID);
            }
        });
        onPlayerRecvVideoFirstFrame("s1");
        setEventHandler(new IZegoEventHandler() {
            @Override
            public void onPlayerSyncRecvVideoFirstFrame(String streamID) {
                log.add("b " + streamID);
            }
        });
        onPlayerRecvVideoFirstFrame("s2");
        assertEquals(List.of("a s1", "b s2"), log);
    }

    @Test
    public void roomAndMessageRequestsGetTheirOwnAnswers() {
        // Two logins in flight at once must each get the answer for their own room.
        loginRoom("r1", new ZegoUser(), (e, data) -> log.add("login r1 " + e + " " + data));
        loginRoom("r2", new ZegoUser(), (e, data) -> log.add("login r2 " + e));
        logoutRoom("r1", (e, data) -> log.add("logout " + e));
        setRoomExtraInfo("r1", "k", "v", e -> log.add("extra " + e));
        sendTransparentMessage("r1", new byte[] {1}, e -> log.add("transparent " + e));
        sendBroadcastMessage("r1", "m", (e, id) -> log.add("broadcast " + e));
        sendBarrageMessage("r1", "m", (e, id) -> log.add("barrage " + e));
        sendCustomCommand("r1", "c", new ArrayList<>(), e -> log.add("command " + e));
        // Login r1 logs its data, which the answer is expected to deliver as "{}".
        assertAnsweredOnceAfterIdle("login r1 0 {}", "login r2 0", "logout 0", "extra 0", "transparent 0",
                "broadcast 0", "barrage 0", "command 0");
    }

    @Test
    public void streamAndMixerRequestsGetTheirOwnAnswers() {
        startMixerTask("t", (e, data) -> log.add("mixer start " + e));
        stopMixerTask("t", e -> log.add("mixer stop " + e));
        setStreamExtraInfo("x", e -> log.add("stream extra " + e));
        updatePublishCdnUrl("s", "rtmp://cdn/s", true, e -> log.add("cdn " + e));
        // Both snapshot answers are expected to carry an image that is 16 pixels wide.
        takePublishStreamSnapshot((e, image) -> log.add("publish snapshot " + e + " " + image.getWidth()));
        takePlayStreamSnapshot("s", (e, image) -> log.add("play snapshot " + e + " " + image.getWidth()));
        assertAnsweredOnceAfterIdle("mixer start 0", "mixer stop 0", "stream extra 0", "cdn 0",
                "publish snapshot 0 16", "play snapshot 0 16");
    }

    @Test
    public void networkAndLogRequestsGetTheirOwnAnswers() {
        startNetworkProbe((e, result) -> log.add("probe " + e));
        testNetworkConnectivity((e, result) -> log.add("connectivity " + e));
        uploadLog(e -> log.add("upload " + e));
        assertAnsweredOnceAfterIdle("probe 0", "connectivity 0", "upload 0");
    }

    @Test
    public void answersForUnknownSeqsAreIgnored() {
        startNetworkProbe((e, result) -> log.add("probe " + e));
        loginRoom("r", new ZegoUser(), (e, data) -> log.add("login " + e));
        // Seq -1 and the stream "unknown" match nothing pending; these answers must be dropped
        // without touching the real requests.
        onNetworkProbeResultCallback(-1, 5, new ZegoNetworkProbeResult());
        onRoomLoginResult(-1, 5, "");
        onPlayerTakeSnapshotResult("unknown", 5, null);
        assertAnsweredOnceAfterIdle("probe 0", "login 0");
    }

    @Test
    public void customVideoCaptureHearsStartStopAndTrafficControl() {
        setCustomVideoCaptureHandler(new IZegoCustomVideoCaptureHandler() {
            @Override
            public void onStart(ZegoPublishChannel channel) {
                log.add("start " + channel);
            }

            @Override
            public void onStop(ZegoPublishChannel channel) {
                log.add("stop " + channel);
            }

            @Override
            public void onEncodedDataTrafficControl(ZegoTrafficControlInfo info, ZegoPublishChannel channel) {
                log.add(info.width + "x" + info.height + " " + info.fps + "fps " + info.bitrate + " " + channel);
            }
        });
        // The AUX channel arrives here as raw int 1, and the traffic control values arrive as
        // bitrate, fps, width, height.
        onCustomVideoCaptureWillStart(1);
        onEncodedDataTrafficControl(800, 15, 640, 360, 1);
        onCustomVideoCaptureWillStop(1);
        // Capture start, traffic control and stop are posted, so nothing is logged until idle.
        assertTrue(log.isEmpty());
        idle();
        assertEquals(List.of("start AUX", "640x360 15fps 800 AUX", "stop AUX"), log);
    }

    @Test
    public void customVideoProcessGetsFramesAndHandsBackItsSurface() {
        SurfaceTexture surface = new SurfaceTexture(0);
        ZegoVideoFrameParam param = new ZegoVideoFrameParam();
        ByteBuffer frame = ByteBuffer.allocate(4);
        setCustomVideoProcessHandler(new IZegoCustomVideoProcessHandler() {
            @Override
            public void onStart(ZegoPublishChannel channel) {
                log.add("start " + channel);
            }

            @Override
            public void onStop(ZegoPublishChannel channel) {
                log.add("stop " + channel);
            }

            @Override
            public void onCapturedUnprocessedRawData(ByteBuffer data, int[] lengths, ZegoVideoFrameParam p, long time, ZegoPublishChannel channel) {
                log.add("raw " + (data == frame && p == param) + " " + time + " " + channel);
            }

            @Override
            public void onCapturedUnprocessedTextureData(int id, int width, int height, long time, ZegoPublishChannel channel) {
                log.add("texture " + id + " " + width + "x" + height + " " + channel);
            }

            @Override
            public SurfaceTexture getCustomVideoProcessInputSurfaceTexture(int width, int height, ZegoPublishChannel channel) {
                return surface;
            }
        });
        onCustomVideoProcessStart(1);
        // The same buffer and param objects reach the handler, with no copy.
        onCapturedUnprocessedRawData(frame, new int[] {4}, param, 5L, 1);
        onCapturedUnprocessedTextureData(3, 640, 360, 6L, 0);
        // The engine gets the surface the handler returns, synchronously.
        assertSame(surface, getCustomVideoProcessInputSurfaceTexture(640, 360, 0));
        onCustomVideoProcessStop(1);
        // No idle is needed; every process callback ran inline.
        assertEquals(List.of("start AUX", "raw true 5 AUX", "texture 3 640x360 MAIN", "stop AUX"), log);
    }

    @Test
    public void customVideoRenderGetsCapturedRemoteAndEncodedFrames() {
        ByteBuffer sei = ByteBuffer.allocate(2);
        setCustomVideoRenderHandler(new IZegoCustomVideoRenderHandler() {
            @Override
            public void onCapturedVideoFrameRawData(ByteBuffer[] data, int[] lengths, ZegoVideoFrameParam p, ZegoVideoFlipMode flip, ZegoPublishChannel channel) {
                log.add("captured " + p.strides[1] + " " + p.format + " " + p.width + "x" + p.height + " " + p.rotation + " " + flip + " " + channel);
            }

            @Override
            public void onRemoteVideoFrameRawData(ByteBuffer[] data, int[] lengths, ZegoVideoFrameParam p, String streamID) {
                log.add("remote " + p.format + " " + p.rotation + " " + streamID);
            }

            @Override
            public void onRemoteVideoFrameEncodedData(ByteBuffer data, int length, ZegoVideoEncodedFrameParam p, long time, String streamID) {
                log.add("encoded " + p.format + " " + p.isKeyFrame + " " + (p.SEIData == sei) + " " + p.SEIDataLength + " " + streamID);
            }
        });
        ByteBuffer[] planes = {ByteBuffer.allocate(1)};
        // The strides array reaches the handler as the frame param's strides, so the second
        // stride, 320, shows up as p.strides[1].
        onCustomVideoRenderCapturedFrameData(planes, new int[] {1}, new int[] {640, 320, 320}, 640, 360, 1, 1, 90, 0);
        onCustomVideoRenderRemoteFrameData(planes, new int[] {1}, new int[] {640}, 640, 360, 3, 180, "s");
        // The SEI buffer reaches the encoded frame param as the same object, along with its
        // length.
        onRemoteVideoFrameEncodedData(ByteBuffer.allocate(1), 1, 1, true, 640, 360, sei, 2, 5L, "s");
        assertEquals(List.of("captured 320 I420 640x360 90 X MAIN", "remote NV21 180 s", "encoded AVC_ANNEXB true true 2 s"), log);
    }

    @Test
    public void audioProcessDataAndMixingHandlersRunOnTheCallersThread() {
        ZegoAudioFrameParam param = new ZegoAudioFrameParam();
        ZegoAudioMixingData mixing = new ZegoAudioMixingData();
        ByteBuffer pcm = ByteBuffer.allocate(8);
        setCustomAudioProcessHandler(new IZegoCustomAudioProcessHandler() {
            @Override
            public void onAlignedAudioAuxData(ByteBuffer data, int length, ZegoAudioFrameParam p) {
                log.add("aux " + (p == param));
            }

            @Override
            public void onBeforeAudioPrepAudioData(ByteBuffer data, int length, ZegoAudioFrameParam p) {
                log.add("prep " + p.sampleRate + " " + p.channel);
            }

            @Override
            public void onProcessRemoteAudioData(ByteBuffer data, int length, ZegoAudioFrameParam p, String streamID, double time) {
                log.add("remote " + (data == pcm && p == param) + " " + streamID + " " + time);
            }
        });
        setAudioDataHandler(new IZegoAudioDataHandler() {
            @Override
            public void onCapturedAudioData(ByteBuffer data, int length, ZegoAudioFrameParam p) {
                log.add("captured " + p.sampleRate + " " + p.channel);
            }

            @Override
            public void onPlayerAudioData(ByteBuffer data, int length, ZegoAudioFrameParam p, String streamID) {
                log.add("player " + streamID + " " + p.sampleRate + " " + p.channel);
            }
        });
        setAudioMixingHandler(new IZegoAudioMixingHandler() {
            @Override
            public ZegoAudioMixingData onAudioMixingCopyData(int length) {
                log.add("mixing " + length);
                return mixing;
            }
        });
        onAlignedAudioAuxData(pcm, 8, param);
        // The raw sample rate and channel count are expected to convert to the 48K and STEREO enum
        // values.
        onBeforeAudioPrepAudioData(pcm, 8, 48000, 2);
        onProcessRemoteAudioData(pcm, 8, param, "s", 1.5);
        onCapturedAudioData(pcm, 8, 16000, 1);
        onPlayerAudioData(pcm, 8, "s", 44100, 2);
        // The mixing handler's returned object is passed back to the caller as the same instance.
        assertSame(mixing, onAudioMixingCopyData(8));
        assertEquals(List.of("aux true", "prep ZEGO_AUDIO_SAMPLE_RATE_48K STEREO", "remote true s 1.5",
                "captured ZEGO_AUDIO_SAMPLE_RATE_16K MONO", "player s ZEGO_AUDIO_SAMPLE_RATE_44K STEREO", "mixing 8"), log);
    }

    @Test
    public void dataRecordEventsArePostedWithConfigAndProgress() {
        setDataRecordEventHandler(new IZegoDataRecordEventHandler() {
            @Override
            public void onCapturedDataRecordStateUpdate(ZegoDataRecordState state, int errorCode, ZegoDataRecordConfig config, ZegoPublishChannel channel) {
                log.add(state + " " + config.filePath + " " + config.recordType + " " + channel);
            }

            @Override
            public void onCapturedDataRecordProgressUpdate(ZegoDataRecordProgress progress, ZegoDataRecordConfig config, ZegoPublishChannel channel) {
                log.add("progress " + progress.duration + " " + progress.currentFileSize + " " + config.recordType);
            }
        });
        onCapturedDataRecordStateUpdate(1, 0, "/rec.mp4", 3, 1);
        onCapturedDataRecordProgressUpdate(1000L, 2048L, new ZegoPublishStreamQuality(), "/rec.mp4", 1, 1);
        // Both data record events are posted and show up only after idle.
        assertTrue(log.isEmpty());
        idle();
        // Record type 3 in the state update and 1 in the progress update are expected to convert
        // to the names shown.
        assertEquals(List.of("RECORDING /rec.mp4 AUDIO_AND_VIDEO AUX", "progress 1000 2048 ONLY_AUDIO"), log);
    }

    @Test
    public void apiCalledResultsArriveEvenWithoutTheEngine() {
        setApiCalledCallback(new IZegoApiCalledEventHandler() {
            @Override
            public void onApiCalledResult(int errorCode, String funcName, String info) {
                log.add(errorCode + " " + funcName + " " + info);
            }
        });
        // The engine is gone, but the API-called callback still fires.
        destroyEngine(null);
        onApiCalledResult(1, "f", "i");
        assertTrue(log.isEmpty());
        idle();
        assertEquals(List.of("1 f i"), log);
    }

    @Test
    public void destroyDestroysPlayersAndCompletesOnce() {
        ZegoMediaPlayerInternalImpl.createMediaPlayer();
        destroyEngine(() -> log.add("destroyed"));
        // Destroying the engine destroys media players synchronously, before any idle.
        assertTrue(ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.isEmpty());
        idle();
        onEngineUninitUpdate();
        // After both the idle drain and the uninit callback, the completion has run exactly once.
        assertEquals(List.of("destroyed"), log);
    }

    @Test
    public void eventsWithNoUiHandlerAreDropped() {
        destroyEngine(null);
        // Setting a handler after destroy does not bring back delivery; both the posted event and
        // the inline sync event are dropped.
        setEventHandler(events);
        onRoomStateUpdate("r", 2, 0, "{}");
        onPlayerRecvVideoFirstFrame("s");
        idle();
        assertTrue(log.isEmpty());
    }
}
