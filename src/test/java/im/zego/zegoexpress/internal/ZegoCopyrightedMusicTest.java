package im.zego.zegoexpress.internal;

import static im.zego.zegoexpress.internal.ShadowZegoCopyrightedMusicJniAPI.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import im.zego.zegoexpress.ZegoCopyrightedMusic;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicEventHandler;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicResourceType;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicType;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicVendorID;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetLyricConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfigV2;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicQueryCacheConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicQueryCacheConfigV2;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfigV2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZegoCopyrightedMusicTest {

    /**
     * Recreated in setUp; one test swaps in a new instance after destroying the old one.
     */
    private ZegoCopyrightedMusic cm;
    private final List<String> got = new ArrayList<>();
    /**
     * Prefixes each event with whether it named the current instance, so a stale or foreign
     * instance shows as false.
     */
    private final IZegoCopyrightedMusicEventHandler handler = new IZegoCopyrightedMusicEventHandler() {
        @Override
        public void onDownloadProgressUpdate(ZegoCopyrightedMusic m, String id, float rate) {
            got.add((m == cm) + " " + id + " " + rate);
        }

        @Override
        public void onCurrentPitchValueUpdate(ZegoCopyrightedMusic m, String id, int d, int pitch) {
            got.add((m == cm) + " " + id + " " + d + " " + pitch);
        }
    };

    @Before
    public void setUp() {
        cm = ZegoCopyrightedMusicInternalImpl.createCopyrightedMusic();
    }

    @After
    public void tearDown() {
        // Destroying here lets the next setUp create a fresh instance and record its own "create".
        ZegoCopyrightedMusicInternalImpl.destroyCopyrightedMusic(cm);
        calls.clear();
        previousScore = averageScore = totalScore = fullScore = currentPitch = 0;
        duration = cacheSize = 0;
        cached = false;
    }

    /**
     * Used as a method reference for callbacks that report only an error code.
     */
    private void code(int errorCode) {
        got.add("" + errorCode);
    }

    /**
     * Used as a method reference for callbacks that report an error code and a string result.
     */
    private void answer(int errorCode, String result) {
        got.add(errorCode + " " + result);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createIsOnceAndInitIsAnsweredOnce() {
        // While an instance exists, create hands back that same instance.
        assertSame(cm, ZegoCopyrightedMusicInternalImpl.createCopyrightedMusic());
        cm.initCopyrightedMusic(new ZegoCopyrightedMusicConfig(), this::code);
        // The init answer is posted, not run inline.
        assertTrue(got.isEmpty());
        idle();
        // A second answer under the same key, after the first was delivered, must not reach the
        // callback again, so got holds a single "0".
        ZegoCopyrightedMusicJniCallback.onInitCallback(key, 0);
        idle();
        assertEquals(asList("0"), got);
        assertEquals(asList("create", "init"), calls);
    }

    @Test
    public void eachRequestGetsItsOwnAnswer() {
        ZegoCopyrightedMusicRequestConfig config = new ZegoCopyrightedMusicRequestConfig();
        cm.requestSong(config, this::answer);
        cm.requestAccompaniment(config, this::answer);
        cm.requestAccompanimentClip(config, this::answer);
        cm.requestResource(config, ZegoCopyrightedMusicResourceType.ACCOMPANIMENT, this::answer);
        cm.requestResource(new ZegoCopyrightedMusicRequestConfigV2(), this::answer);
        cm.getSharedResource(new ZegoCopyrightedMusicGetSharedConfig(), ZegoCopyrightedMusicResourceType.ACCOMPANIMENT_CLIP, this::answer);
        cm.getSharedResource(new ZegoCopyrightedMusicGetSharedConfigV2(), this::answer);
        cm.getMusicByToken("t", this::answer);
        idle();
        // Each request's answer reaches its own callback, in the order the requests were made.
        assertEquals(asList("0 song", "0 accompaniment", "0 clip", "0 resource 1", "0 resource v2",
                "0 shared 2", "0 shared v2", "0 token t"), got);
    }

    @Test
    public void downloadReportsProgressAndCanBeCancelled() {
        cm.setEventHandler(handler);
        cm.download("r", this::code);
        // Progress events are posted to the handler; the download answer is queued after them.
        ZegoCopyrightedMusicJniCallback.onDownloadProgressUpdate("r", 0.5f);
        ZegoCopyrightedMusicJniCallback.onDownloadProgressUpdate("r", 1.0f);
        idle();
        // Cancelling after everything has drained adds a call record but no event.
        cm.cancelDownload("r");
        assertEquals(asList("true r 0.5", "true r 1.0", "0"), got);
        assertEquals(asList("create", "download r", "cancel r"), calls);
    }

    @Test
    public void lyricsAndStandardPitchAreAnswered() {
        cm.getLrcLyric("a", this::answer);
        cm.getLrcLyric("a", ZegoCopyrightedMusicVendorID.VENDOR2, this::answer);
        cm.getLrcLyric(new ZegoCopyrightedMusicGetLyricConfig(), this::answer);
        cm.getKrcLyricByToken("k", this::answer);
        cm.getStandardPitch("a", this::answer);
        idle();
        assertEquals(asList("0 lrc a", "0 lrc a 2", "0 lrc config", "0 krc k", "0 pitch a"), got);
    }

    @Test
    public void scoringReachesTheEngineAndPitchEventsTheHandler() {
        cm.setEventHandler(handler);
        cm.setScoringLevel(2);
        cm.startScore("a", 7);
        cm.pauseScore("a");
        cm.resumeScore("a");
        cm.stopScore("a");
        cm.resetScore("a");
        ZegoCopyrightedMusicJniCallback.onCurrentPitchValueUpdate("a", 1000, 55);
        idle();
        assertEquals(asList("true a 1000 55"), got);
        // Each scoring command reaches the engine once, in call order.
        assertEquals(asList("create", "level 2", "start a 7", "pause a", "resume a", "stop a", "reset a"), calls);
        previousScore = 1;
        averageScore = 2;
        totalScore = 3;
        fullScore = 4;
        currentPitch = 5;
        // The score and pitch getters return the shadow's values synchronously, with no callback.
        assertEquals(asList(1, 2, 3, 4, 5), asList(cm.getPreviousScore("a"), cm.getAverageScore("a"),
                cm.getTotalScore("a"), cm.getFullScore("a"), cm.getCurrentPitch("a")));
    }

    @Test
    public void cacheIsQueriedSizedAndCleared() {
        cached = true;
        cacheSize = 300;
        duration = 200;
        // All four queryCache forms must report true while the shadow says the song is cached.
        assertTrue(cm.queryCache("a", ZegoCopyrightedMusicType.ACCOMPANIMENT)
                && cm.queryCache("a", ZegoCopyrightedMusicType.SONG, ZegoCopyrightedMusicVendorID.VENDOR2)
                && cm.queryCache(new ZegoCopyrightedMusicQueryCacheConfig())
                && cm.queryCache(new ZegoCopyrightedMusicQueryCacheConfigV2()));
        assertEquals(300, cm.getCacheSize());
        assertEquals(200, cm.getDuration("a"));
        cm.clearCache();
        // clearCache empties the cache, so the size read afterwards is 0.
        assertEquals(0, cm.getCacheSize());
        assertEquals(asList("create", "query a 1", "query a 0 2", "query config", "query v2", "clear"), calls);
    }

    @Test
    public void extendedRequestIsAnswered() {
        cm.sendExtendedRequest("cmd", "{}", (e, command, result) -> got.add(e + " " + command + " " + result));
        idle();
        assertEquals(asList("0 cmd ext {}"), got);
    }

    @Test
    public void destroyDropsPendingResultsAndCreateWorksAgain() {
        cm.setEventHandler(handler);
        cm.download("r", this::code);
        ZegoCopyrightedMusicInternalImpl.destroyCopyrightedMusic(cm);
        ZegoCopyrightedMusicJniCallback.onDownloadProgressUpdate("r", 1.0f);
        idle();
        // Progress for a download started before destroy must not reach the handler.
        assertTrue(got.isEmpty());
        averageScore = 9;
        // The destroyed instance no longer reaches the engine; the getter gives 0 and not the
        // shadow's 9.
        assertEquals(0, cm.getAverageScore("r"));
        ZegoCopyrightedMusic old = cm;
        cm = ZegoCopyrightedMusicInternalImpl.createCopyrightedMusic();
        assertNotNull(cm);
        assertNotSame(old, cm);
        // After a fresh create, init is answered as usual.
        cm.initCopyrightedMusic(new ZegoCopyrightedMusicConfig(), this::code);
        idle();
        assertEquals(asList("0"), got);
        // Destroy is recorded between the old instance's calls and the new instance's create.
        assertEquals(asList("create", "download r", "destroy 1", "create", "init"), calls);
    }

    @Test
    public void progressAndPitchArrivingDuringDestroyAreDropped() throws Throwable {
        cm.setEventHandler(handler);
        EngineThread progress;
        EngineThread pitch;
        // destroy holds the class lock while it clears the instance
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            // Any callback these threads make before destroy finishes must wait for the lock, and
            // then finds the instance gone.
            progress = new EngineThread(() -> ZegoCopyrightedMusicJniCallback.onDownloadProgressUpdate("r", 0.5f));
            pitch = new EngineThread(() -> ZegoCopyrightedMusicJniCallback.onCurrentPitchValueUpdate("a", 1000, 55));
            ZegoCopyrightedMusicInternalImpl.destroyCopyrightedMusic(cm);
        }
        progress.join();
        pitch.join();
        idle();
        assertTrue(got.isEmpty());
    }

    @Test
    public void errorCodeReachesTheCallback() {
        cm.requestSong(new ZegoCopyrightedMusicRequestConfig(), this::answer);
        // The error code and an empty result go to the callback unchanged.
        ZegoCopyrightedMusicJniCallback.onRequestSongCallback(key, 1001, "");
        idle();
        assertEquals(asList("1001 "), got);
    }
}
