/*
 * Checks the audio effect player wrapper against the Robolectric shadow of its JNI layer. setUp
 * makes one player whose handler records each play state update as "id state error", tagged when
 * it names a different player. Commands reach the shadow synchronously, and the test reads their
 * effect through effect(id); state updates and load and seek answers are posted to the main looper
 * and appear only after idle(). PromptEngine swaps in a shadow that answers from separate threads,
 * to cover an answer that comes back before the request call has returned. tearDown destroys every
 * player and resets the shadow's static state.
 */
package im.zego.zegoexpress.internal;

import static im.zego.zegoexpress.internal.ZegoAudioEffectPlayerInternalImpl.audioEffectPlayerToIdxAndEventhandler;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import im.zego.zegoexpress.ZegoAudioEffectPlayer;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerEventHandler;
import im.zego.zegoexpress.constants.ZegoAudioEffectPlayState;
import im.zego.zegoexpress.entity.ZegoAudioEffectPlayConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class ZegoAudioEffectPlayerTest {

    /** An engine that answers loads and seeks on its own thread before the call returns. */
    @Implements(ZegoAudioEffectPlayerJniAPI.class)
    public static class PromptEngine extends ShadowZegoAudioEffectPlayerJniAPI {
        static final List<EngineThread> answers = new ArrayList<>();

        @Implementation
        protected static int loadResourceJni(int audioEffectID, int index, String path) {
            // The request id is the position in answers, so calls get 0, 1, 2 in order, and the
            // thread answers with the id this call returns.
            int requestId = answers.size();
            answers.add(new EngineThread(() -> ZegoAudioEffectPlayerJniCallback.onLoadResourceCallback(requestId, index, 0)));
            return requestId;
        }

        @Implementation
        protected static int seekToJni(int audioEffectID, int index, long millisecond) {
            int requestId = answers.size();
            answers.add(new EngineThread(() -> ZegoAudioEffectPlayerJniCallback.onSeekToTimeCallback(requestId, index, 0)));
            return requestId;
        }
    }

    /**
     * Play state lines in arrival order.
     */
    private final List<String> got = new ArrayList<>();
    private ZegoAudioEffectPlayer player;

    @Before
    public void setUp() {
        player = ZegoAudioEffectPlayerInternalImpl.createAudioEffectPlayer();
        player.setEventHandler(new IZegoAudioEffectPlayerEventHandler() {
            @Override
            public void onAudioEffectPlayStateUpdate(ZegoAudioEffectPlayer p, int id, ZegoAudioEffectPlayState state, int errorCode) {
                // Identity comparison, so an update routed to the wrong player reads differently
                // and fails.
                got.add(id + " " + state + " " + errorCode + (p == player ? "" : " from another player"));
            }
        });
    }

    @After
    public void tearDown() {
        ZegoAudioEffectPlayerInternalImpl.destroyAllAudioEffectPlayer();
        ShadowZegoAudioEffectPlayerJniAPI.refuse = false;
        // Durations are keyed by path and would otherwise carry over into later tests.
        ShadowZegoAudioEffectPlayerJniAPI.durations.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowZegoAudioEffectPlayerJniAPI.Effect effect(int id) {
        // Looks up the shadow's effects for this player's index, then the effect id; gives null
        // once the effect has been unloaded.
        return ShadowZegoAudioEffectPlayerJniAPI.players.get(player.getIndex()).get(id);
    }

    @Test
    public void destroyUnregistersAndDropsLaterAnswers() {
        int index = player.getIndex();
        ZegoAudioEffectPlayer other = ZegoAudioEffectPlayerInternalImpl.createAudioEffectPlayer();
        assertNotEquals(index, other.getIndex());
        assertTrue(ShadowZegoAudioEffectPlayerJniAPI.players.containsKey(index));
        player.start(7, "/a.mp3", null);
        // A state update and a load answer are both pending when destroy runs; the empty got after
        // idle shows both are dropped.
        player.loadResource(8, "/b.mp3", errorCode -> got.add("load " + errorCode));
        ZegoAudioEffectPlayerInternalImpl.destroyAudioEffectPlayer(player);
        idle();
        assertEquals(emptyList(), got);
        // After destroy the player reports index -1, and getTotalDuration gives -1 instead of
        // asking the engine.
        assertEquals(-1, player.getIndex());
        assertEquals(-1, player.getTotalDuration(7));
        assertFalse(ShadowZegoAudioEffectPlayerJniAPI.players.containsKey(index));
        ZegoAudioEffectPlayerInternalImpl.destroyAllAudioEffectPlayer();
        assertTrue(ShadowZegoAudioEffectPlayerJniAPI.players.isEmpty());
        assertTrue(audioEffectPlayerToIdxAndEventhandler.isEmpty());
    }

    @Test
    public void eachLoadAnswersItsOwnCallback() {
        player.loadResource(7, "/a.mp3", errorCode -> got.add("a " + errorCode));
        player.loadResource(8, "/b.mp3", errorCode -> got.add("b " + errorCode));
        assertEquals(emptyList(), got);
        idle();
        assertEquals(asList("a 0", "b 0"), got);
        // Each load callback is removed once it is answered, so the pending map does not grow with
        // every load.
        assertTrue(audioEffectPlayerToIdxAndEventhandler.get(player).loadResourceCallbacks.isEmpty());
    }

    @Test
    @Config(shadows = PromptEngine.class)
    public void answersBeforeTheCallReturnsReachTheirCallbacks() throws Throwable {
        player.loadResource(7, "/a.mp3", errorCode -> got.add("load " + errorCode));
        player.seekTo(7, 1000, errorCode -> got.add("seek " + errorCode));
        // A seek with a null callback must still be answered without error and must add nothing to
        // got.
        player.seekTo(7, 2000, null);
        for (EngineThread answer : PromptEngine.answers) {
            // Waiting for every thread makes sure all answers have been posted before idle drains
            // them.
            answer.join();
        }
        idle();
        // The threads can answer in any order, so sorting keeps the check from depending on
        // timing.
        got.sort(null);
        assertEquals(asList("load 0", "seek 0"), got);
    }

    @Test
    public void startPauseResumeStopReportPlayStates() {
        ZegoAudioEffectPlayConfig config = new ZegoAudioEffectPlayConfig();
        player.start(7, "/a.mp3", config);
        player.start(8, "/b.mp3", null);
        player.pause(7);
        player.resume(7);
        player.pauseAll();
        player.resumeAll();
        player.stop(8);
        player.stopAll();
        assertEquals(emptyList(), got);
        assertSame(config, effect(7).config);
        assertEquals("/a.mp3", effect(7).path);
        idle();
        // One update per call, in call order; pauseAll, resumeAll and stop each report the effects
        // they touched, and stopAll reports only 7 because 8 has already stopped.
        assertEquals(asList("7 PLAYING 0", "8 PLAYING 0", "7 PAUSING 0", "7 PLAYING 0", "7 PAUSING 0",
                "8 PAUSING 0", "7 PLAYING 0", "8 PLAYING 0", "8 NO_PLAY 0", "7 NO_PLAY 0"), got);
        // A state update can also come straight from the engine; the last argument picks the
        // player by index.
        ZegoAudioEffectPlayerJniCallback.onAudioEffectPlayerPlayStateUpdate(7, 3, 0, player.getIndex());
        idle();
        // Position 10 is the entry right after the ten updates produced by the calls above.
        assertEquals("7 PLAY_ENDED 0", got.get(10));
    }

    @Test
    public void seekAnswersItsCallbackAndMovesProgress() {
        // The shadow reports this as the total duration for that path.
        ShadowZegoAudioEffectPlayerJniAPI.durations.put("/a.mp3", 5000L);
        player.start(7, "/a.mp3", null);
        player.seekTo(7, 1234, errorCode -> got.add("seek " + errorCode));
        idle();
        assertEquals(asList("7 PLAYING 0", "seek 0"), got);
        // After the seek is answered, the current progress equals the seek target.
        assertEquals(1234, player.getCurrentProgress(7));
        assertEquals(5000, player.getTotalDuration(7));
    }

    @Test
    public void volumesSpeedPositionAndUnloadReachTheEffect() {
        player.start(7, "/a.mp3", null);
        player.setVolume(7, 10);
        // setVolume sets the play volume and the publish volume together.
        assertVolumes(10, 10);
        player.setPlayVolume(7, 20);
        player.setPublishVolume(7, 30);
        assertVolumes(20, 30);
        player.setVolumeAll(40);
        assertVolumes(40, 40);
        player.setPlayVolumeAll(50);
        player.setPublishVolumeAll(60);
        // The All variants reach effect 7 just as the single-effect setters do.
        assertVolumes(50, 60);
        float[] position = {1, 2, 3};
        player.setPlaySpeed(7, 1.5f);
        player.updatePosition(7, position);
        assertEquals(1.5f, effect(7).speed, 0);
        // The test expects the same array object at the effect, not a copy.
        assertSame(position, effect(7).position);
        player.unloadResource(7);
        // Unloading removes the effect entry entirely.
        assertNull(effect(7));
    }

    private void assertVolumes(int play, int publish) {
        assertEquals(play, effect(7).playVolume);
        assertEquals(publish, effect(7).publishVolume);
    }

    @Test
    public void refusedCreateAndUnknownIndexAreIgnored() {
        ShadowZegoAudioEffectPlayerJniAPI.refuse = true;
        assertNull(ZegoAudioEffectPlayerInternalImpl.createAudioEffectPlayer());
        assertEquals(1, audioEffectPlayerToIdxAndEventhandler.size());
        // An unregistered index must be dropped, not delivered to the live player.
        ZegoAudioEffectPlayerJniCallback.onAudioEffectPlayerPlayStateUpdate(7, 1, 0, player.getIndex() + 100);
        idle();
        assertEquals(emptyList(), got);
    }
}
