/*
 * Tests the media player wrapper against a Robolectric shadow of its native API. It checks that
 * each call reaches the shadow player and that each native callback reaches the right handler,
 * with raw values turned into the public enums and objects. setUp swaps the engine's static UI
 * handler for one on the main looper, so posted answers and events run only when a test calls
 * idle(); this makes "nothing yet, then everything in order" checkable. Frame and block-data
 * handlers are called inline instead. tearDown destroys all players and restores the original
 * handler, because that field is shared with other tests.
 */
package im.zego.zegoexpress.internal;

import static im.zego.zegoexpress.internal.ZegoMediaPlayerJniCallback.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoMediaPlayerAudioHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerBlockDataHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerVideoHandler;
import im.zego.zegoexpress.constants.ZegoMediaPlayerAudioChannel;
import im.zego.zegoexpress.constants.ZegoMediaPlayerAudioTrackMode;
import im.zego.zegoexpress.constants.ZegoMediaPlayerFirstFrameEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerLoadType;
import im.zego.zegoexpress.constants.ZegoMediaPlayerNetworkEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.entity.ZegoAccurateSeekConfig;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoMediaPlayerResource;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZegoMediaPlayerTest {

    /**
     * Each entry is either the Arrays.toString of a note or a tag joined with an error code from a
     * load or seek callback; entries are compared in order against the expected list.
     */
    private final List<Object> log = new ArrayList<>();
    private ZegoMediaPlayer p;
    private int idx;
    private Handler engineHandler;

    /**
     * Every handler call must carry the player built in setUp; a different instance fails the test
     * at once instead of being logged.
     */
    private void note(ZegoMediaPlayer mp, Object... values) {
        assertSame(p, mp);
        log.add(Arrays.toString(values));
    }

    private final IZegoMediaPlayerEventHandler events = new IZegoMediaPlayerEventHandler() {
        @Override
        public void onMediaPlayerStateUpdate(ZegoMediaPlayer mp, ZegoMediaPlayerState state, int errorCode) {
            note(mp, "state", state, errorCode);
        }

        @Override
        public void onMediaPlayerNetworkEvent(ZegoMediaPlayer mp, ZegoMediaPlayerNetworkEvent event) {
            note(mp, "network", event);
        }

        @Override
        public void onMediaPlayerPlayingProgress(ZegoMediaPlayer mp, long ms) {
            note(mp, "playing", ms);
        }

        @Override
        public void onMediaPlayerRenderingProgress(ZegoMediaPlayer mp, long ms) {
            note(mp, "rendering", ms);
        }

        @Override
        public void onMediaPlayerVideoSizeChanged(ZegoMediaPlayer mp, int width, int height) {
            note(mp, "size", width, height);
        }

        @Override
        public void onMediaPlayerRecvSEI(ZegoMediaPlayer mp, byte[] data) {
            note(mp, "sei", Arrays.toString(data));
        }

        @Override
        public void onMediaPlayerSoundLevelUpdate(ZegoMediaPlayer mp, float level) {
            note(mp, "level", level);
        }

        @Override
        public void onMediaPlayerFrequencySpectrumUpdate(ZegoMediaPlayer mp, float[] spectrum) {
            note(mp, "spectrum", Arrays.toString(spectrum));
        }

        @Override
        public void onMediaPlayerFirstFrameEvent(ZegoMediaPlayer mp, ZegoMediaPlayerFirstFrameEvent event) {
            note(mp, "first", event);
        }

        @Override
        public void onMediaPlayerLocalCache(ZegoMediaPlayer mp, int state, String resource, String file) {
            note(mp, "cache", state, resource, file);
        }
    };

    private final IZegoMediaPlayerBlockDataHandler blocks = new IZegoMediaPlayerBlockDataHandler() {
        @Override
        public void onBlockBegin(ZegoMediaPlayer mp, String path) {
            note(mp, "block", path);
        }

        @Override
        public int onBlockData(ZegoMediaPlayer mp, ByteBuffer buffer) {
            // Reports every remaining byte as consumed, so the block-data callback's return value
            // can be checked against the buffer size.
            return buffer.remaining();
        }
    };

    @Before
    public void setUp() {
        // Saves the static handler so tearDown can restore it; the main-looper replacement makes
        // every posted callback wait for idle().
        engineHandler = ZegoExpressEngineInternalImpl.mUIHandler;
        ZegoExpressEngineInternalImpl.mUIHandler = new Handler(Looper.getMainLooper());
        p = ZegoMediaPlayerInternalImpl.createMediaPlayer();
        idx = p.getIndex();
    }

    @After
    public void tearDown() {
        ZegoMediaPlayerInternalImpl.destroyAllMediaPlayer();
        ZegoExpressEngineInternalImpl.mUIHandler = engineHandler;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the shadow player for this index, or null once the player has been destroyed, as the
     * destroy test relies on.
     */
    private ShadowZegoMediaPlayerJniAPI.Player engine() {
        return ShadowZegoMediaPlayerJniAPI.player(idx);
    }

    private IZegoMediaPlayerLoadResourceCallback loaded(String tag) {
        // Builds a callback that logs the tag joined with the error code; for example, "path" with
        // 0 gives "path0".
        return errorCode -> log.add(tag + errorCode);
    }

    @Test
    public void everyLoadFormIsAnsweredInOrderAfterItReturns() {
        ZegoMediaPlayerResource resource = new ZegoMediaPlayerResource();
        resource.loadType = ZegoMediaPlayerLoadType.RESOURCE_ID;
        resource.resourceID = "res-1";
        p.loadResource("/sdcard/a.mp3", loaded("path"));
        p.loadResourceWithPosition("/sdcard/a.mp3", 3000, loaded("position"));
        p.loadCopyrightedMusicResourceWithPosition("song-1", 0, loaded("music"));
        p.loadResourceWithConfig(resource, loaded("config"));
        p.loadResourceFromMediaData(new byte[4], 4, loaded("data"));
        // All five load variants return before any answer is delivered; idle() then delivers the
        // answers in call order, each with error code 0.
        assertTrue(log.isEmpty());
        idle();
        assertEquals(asList("path0", "position0", "music0", "config0", "data0"), log);
    }

    @Test
    public void rejectedLoadReportsItsErrorOnTheMainLooperAndQueuesNothing() {
        // An empty path is refused with the shadow's ERROR_LOAD. That error is still posted rather
        // than reported inline, and it stays ahead of the later accepted load in the log.
        p.loadResource("", loaded("rejected"));
        p.loadResource("/sdcard/a.mp3", loaded("accepted"));
        assertTrue(log.isEmpty());
        idle();
        assertEquals(asList("rejected" + ShadowZegoMediaPlayerJniAPI.ERROR_LOAD, "accepted0"), log);
    }

    @Test
    public void playPauseResumeStopReachStateEventsAndCurrentState() {
        p.setEventHandler(events);
        Runnable[] calls = {p::start, p::pause, p::resume, p::stop};
        ZegoMediaPlayerState[] states = {ZegoMediaPlayerState.PLAYING, ZegoMediaPlayerState.PAUSING,
                ZegoMediaPlayerState.PLAYING, ZegoMediaPlayerState.NO_PLAY};
        for (int i = 0; i < calls.length; i++) {
            calls[i].run();
            // getCurrentState shows the new state as soon as each call returns, without waiting
            // for the engine's state event.
            assertEquals(states[i], p.getCurrentState());
            // Feeds the shadow's current raw state back as a native state event, so each step's
            // event should carry the same state the getter just returned.
            onMediaPlayerStateUpdateCallback(engine().state, 0, idx);
        }
        assertTrue(log.isEmpty());
        idle();
        assertEquals(asList("[state, PLAYING, 0]", "[state, PAUSING, 0]", "[state, PLAYING, 0]",
                "[state, NO_PLAY, 0]"), log);
    }

    @Test
    public void eachSeekAnswerReachesOnlyItsOwnCallback() {
        p.seekTo(5000, errorCode -> log.add("first" + errorCode));
        p.seekTo(7000, errorCode -> log.add("second" + errorCode));
        assertTrue(log.isEmpty());
        idle();
        assertEquals(asList("first0", "second0"), log);
        // Once both answers have run, the per-player seek callback map is empty, so answered seeks
        // leave nothing behind.
        assertTrue(ZegoMediaPlayerInternalImpl.mediaplayerToIdxAndEventhandler.get(p).seekToCallbacks.isEmpty());
        assertEquals(7000, p.getCurrentProgress());
        // A null callback still moves the playback position, here to 9000.
        p.seekTo(9000, null);
        idle();
        assertEquals(9000, p.getCurrentProgress());
    }

    @Test
    public void settingsReachTheEngineAndGettersReturnItsValues() {
        p.setPlayVolume(30);
        p.setPublishVolume(70);
        assertEquals(30, p.getPlayVolume());
        assertEquals(70, p.getPublishVolume());
        // setVolume overwrites both the play volume and the publish volume set just before.
        p.setVolume(5);
        assertEquals(5, p.getPlayVolume());
        assertEquals(5, p.getPublishVolume());
        p.setPlaySpeed(1.5f);
        p.enableRepeat(true);
        p.enableAux(true);
        p.muteLocal(true);
        p.setProgressInterval(500);
        p.setAudioTrackIndex(2);
        p.setAudioTrackPublishIndex(1);
        p.setAudioTrackMode(ZegoMediaPlayerAudioTrackMode.MULTIPLE);
        ZegoVoiceChangerParam voice = new ZegoVoiceChangerParam();
        voice.pitch = 4f;
        p.enableVoiceChanger(ZegoMediaPlayerAudioChannel.RIGHT, true, voice);
        p.enableLocalCache(true, "/cache");
        p.setNetWorkResourceMaxCache(10, 2048);
        HashMap<String, String> header = new HashMap<>();
        p.setHttpHeader(header);
        ZegoAccurateSeekConfig seek = new ZegoAccurateSeekConfig();
        seek.timeout = 300;
        p.enableAccurateSeek(true, seek);
        ShadowZegoMediaPlayerJniAPI.Player e = engine();
        assertEquals(1.5f, e.playSpeed, 0);
        assertTrue(e.repeat && e.aux && e.mute && e.localCache && e.voiceChanger && e.accurateSeek);
        // Enum arguments reach the shadow as integers: MULTIPLE becomes track mode 1 and RIGHT
        // becomes voice channel 1. They sit alongside the pitch 4.0, the cache count 10 and the
        // cache size 2048.
        assertEquals("500 2 1 1 1 4.0 /cache 10 2048 300", e.progressInterval + " " + e.trackIndex + " "
                + e.trackPublishIndex + " " + e.trackMode + " " + e.voiceChannel + " " + e.pitch + " "
                + e.localCachePath + " " + e.maxCacheCount + " " + e.maxCacheSize + " " + e.accurateSeekTimeout);
        // The header map is handed through as the same object, not rebuilt.
        assertSame(header, e.httpHeader);
        // Disabling with a null parameter leaves channel 0 (LEFT), pitch 0.0 and accurate-seek
        // timeout 0 on the shadow.
        p.enableVoiceChanger(ZegoMediaPlayerAudioChannel.LEFT, false, null);
        p.enableAccurateSeek(false, null);
        assertEquals("false 0 0.0 false 0", e.voiceChanger + " " + e.voiceChannel + " " + e.pitch + " "
                + e.accurateSeek + " " + e.accurateSeekTimeout);

        // Values are written straight into the shadow, so the getters below are shown to read them
        // from the engine side.
        e.duration = 90000;
        e.trackCount = 3;
        e.mediaInfo.width = 640;
        e.statistics.videoFps = 25;
        e.cache.size = 1024;
        assertEquals(90000, p.getTotalDuration());
        assertEquals(3, p.getAudioTrackCount());
        assertEquals(640, p.getMediaInfo().width);
        assertEquals(25, p.getPlaybackStatistics().videoFps, 0);
        assertEquals(1024, p.getNetWorkResourceCache().size);
    }

    @Test
    public void eventsArriveOnTheMainLooperWithTheirValuesMapped() {
        p.setEventHandler(events);
        // Raw values are mapped on the way in: state 3 becomes PLAY_ENDED, network event 1 becomes
        // BUFFER_ENDED and first-frame event 1 becomes VIDEO_RENDERED, as the expected log shows.
        onMediaPlayerStateUpdateCallback(3, 5, idx);
        onMediaPlayerNetWorkEventCallback(1, idx);
        onMediaPlayerPlayingProgressCallback(idx, 1000);
        onMediaPlayerRenderingProgressCallback(idx, 990);
        onMediaPlayerVideoSizeChangedCallback(idx, 640, 360);
        onMediaPlayerSoundLevelUpdateCallback(0.5f, idx);
        onMediaPlayerFrequencySpectrumUpdateCallback(new float[] {1f, 2f}, idx);
        onMediaPlayerFirstFrameEventCallback(1, idx);
        onMediaPlayerLocalCache(0, "http://a/b.mp4", "/cache/b.mp4", idx);
        // The state, progress and SEI callbacks take the index in different argument positions, so
        // the place of idx here must follow each signature.
        onMediaPlayerRecvSEICallback(idx, new byte[] {7});
        assertTrue(log.isEmpty());
        idle();
        assertEquals(asList("[state, PLAY_ENDED, 5]", "[network, BUFFER_ENDED]", "[playing, 1000]",
                "[rendering, 990]", "[size, 640, 360]", "[level, 0.5]", "[spectrum, [1.0, 2.0]]",
                "[first, VIDEO_RENDERED]", "[cache, 0, http://a/b.mp4, /cache/b.mp4]", "[sei, [7]]"), log);
    }

    @Test
    public void dataHandlersGetTheirFramesInlineWithConvertedParameters() {
        p.setVideoHandler(new IZegoMediaPlayerVideoHandler() {
            @Override
            public void onVideoFrame(ZegoMediaPlayer mp, ByteBuffer[] data, int[] len, ZegoVideoFrameParam f) {
                note(mp, "video", len[0], f.format, f.width, f.height, f.rotation, Arrays.toString(f.strides));
            }

            @Override
            public void onVideoFrame(ZegoMediaPlayer mp, ByteBuffer[] data, int[] len, ZegoVideoFrameParam f,
                    JSONObject extra) {
                note(mp, "json", extra.optInt("k"));
            }
        }, ZegoVideoFrameFormat.NV12);
        p.setAudioHandler(new IZegoMediaPlayerAudioHandler() {
            @Override
            public void onAudioFrame(ZegoMediaPlayer mp, ByteBuffer data, int len, ZegoAudioFrameParam f) {
                note(mp, "audio", len, f.channel, f.sampleRate);
            }
        });
        p.setBlockDataHandler(blocks, 1024);
        ShadowZegoMediaPlayerJniAPI.Player e = engine();
        assertTrue(e.videoData && e.audioData && e.blockData);
        assertEquals(1024, e.blockFormat);
        ByteBuffer buf = ByteBuffer.allocate(8);
        // The two strides arrive as a four-entry array padded with zeros, [4, 2, 0, 0]. The JSON
        // text is parsed and handed to the second onVideoFrame overload, which the log shows
        // running after the first.
        onMediaPlayerVideoHandlerCallback(idx, new ByteBuffer[] {buf}, new int[] {8}, new int[] {4, 2},
                e.videoFormat, 640, 360, 90, "{\"k\":1}");
        // Channel count 2 is mapped to STEREO, and 44100 is mapped to ZEGO_AUDIO_SAMPLE_RATE_44K.
        onMediaPlayerAudioHandlerCallback(idx, buf, 8, 2, 44100);
        onMediaPlayerBlockBeginCallback("/sdcard/a.mp4", idx);
        // The handler's return value comes back to the native caller unchanged; here 8 bytes
        // remain in the buffer.
        assertEquals(8, onMediaPlayerBlockDataCallback(buf, idx));
        // No idle() was needed, because the video, audio and block callbacks run inline rather
        // than being posted.
        assertEquals(asList("[video, 8, NV12, 640, 360, 90, [4, 2, 0, 0]]", "[json, 1]",
                "[audio, 8, STEREO, ZEGO_AUDIO_SAMPLE_RATE_44K]", "[block, /sdcard/a.mp4]"), log);
    }

    @Test
    public void snapshotCallbackReceivesTheBitmapOrTheError() {
        p.takeSnapshot((errorCode, image) -> log.add(errorCode + " " + (image instanceof Bitmap)));
        assertTrue(log.isEmpty());
        // The first idle delivers the snapshot the shadow took, with error 0 and a Bitmap. A later
        // native result with error 1 and no image is also posted and logs "1 false".
        idle();
        onTakeSnapshotResult(idx, 1, null);
        idle();
        assertEquals(asList("0 true", "1 false"), log);
    }

    @Test
    public void destroyedPlayerDropsItsLaterEventsAndResults() {
        p.setEventHandler(events);
        p.loadResource("/sdcard/a.mp3", loaded("load"));
        p.seekTo(1000, errorCode -> log.add("seek"));
        p.takeSnapshot((errorCode, image) -> log.add("snapshot"));
        // Destroying the player while a load, a seek and a snapshot are pending drops all three,
        // as well as the later state event for the same index.
        ZegoMediaPlayerInternalImpl.destroyMediaPlayer(p);
        assertNull(engine());
        onMediaPlayerStateUpdateCallback(1, 0, idx);
        idle();
        assertTrue(log.isEmpty());
    }

    @Test
    public void eventsForAnUnknownIndexAreIgnored() {
        p.setEventHandler(events);
        p.setBlockDataHandler(blocks, 0);
        onMediaPlayerStateUpdateCallback(1, 0, idx + 1);
        onMediaPlayerVideoSizeChangedCallback(idx + 1, 640, 360);
        onMediaPlayerBlockBeginCallback("/sdcard/a.mp4", idx + 1);
        // Block data for an unknown index returns -1 without calling any handler.
        assertEquals(-1, onMediaPlayerBlockDataCallback(ByteBuffer.allocate(8), idx + 1));
        idle();
        assertTrue(log.isEmpty());
    }
}
