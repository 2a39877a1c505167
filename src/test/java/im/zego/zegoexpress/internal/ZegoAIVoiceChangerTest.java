/*
 * Checks the AI voice changer wrapper against the Robolectric shadow of its JNI layer, with no
 * native engine. Each test starts from one changer made in setUp, whose handler turns every
 * callback into a short string in got and tags any event that names a different changer. Engine
 * answers are posted to the main looper, so a test calls idle() before it checks what arrived.
 * tearDown destroys every changer and resets the shadow's static fields, because the registry and
 * the shadow outlive a single test.
 */
package im.zego.zegoexpress.internal;

import static im.zego.zegoexpress.internal.ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import im.zego.zegoexpress.ZegoAIVoiceChanger;
import im.zego.zegoexpress.callback.IZegoAIVoiceChangerEventHandler;
import im.zego.zegoexpress.entity.ZegoAIVoiceChangerSpeakerInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZegoAIVoiceChangerTest {

    /**
     * Events in arrival order; tests compare the whole list, so an extra, missing or reordered
     * event fails.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * The list most recently handed to onGetSpeakerList.
     */
    private List<ZegoAIVoiceChangerSpeakerInfo> speakers;
    private ZegoAIVoiceChanger changer;

    @Before
    public void setUp() {
        changer = ZegoAIVoiceChangerInternalImpl.createAIVoiceChanger();
        changer.setEventHandler(new IZegoAIVoiceChangerEventHandler() {
            @Override
            public void onGetSpeakerList(ZegoAIVoiceChanger c, int errorCode, ArrayList<ZegoAIVoiceChangerSpeakerInfo> list) {
                speakers = list;
                add(c, "list " + errorCode);
            }

            @Override
            public void onInit(ZegoAIVoiceChanger c, int errorCode) {
                add(c, "init " + errorCode);
            }

            @Override
            public void onSetSpeaker(ZegoAIVoiceChanger c, int errorCode) {
                add(c, "speaker " + errorCode);
            }

            @Override
            public void onUpdate(ZegoAIVoiceChanger c, int errorCode) {
                add(c, "update " + errorCode);
            }

            @Override
            public void onUpdateProgress(ZegoAIVoiceChanger c, double progress, int model, int convert) {
                add(c, "progress " + progress + " " + model + " " + convert);
            }
        });
    }

    private void add(ZegoAIVoiceChanger c, String event) {
        // Compares by identity, so an answer routed to the wrong changer gives a different string
        // and fails the equality checks.
        got.add(c == changer ? event : event + " from another changer");
    }

    @After
    public void tearDown() {
        // The registry is static, so a changer left here would still be counted by the next test's
        // size checks.
        ZegoAIVoiceChangerInternalImpl.destroyAllAIVoiceChangerInstance();
        ShadowZegoAIVoiceChangerJniAPI.refuse = false;
        ShadowZegoAIVoiceChangerJniAPI.speakerList = null;
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where callbacks are delivered;
        // before this call no callback has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void isSupportedAsksTheEngine() {
        assertTrue(ZegoAIVoiceChangerInternalImpl.isAIVoiceChangerSupported());
    }

    @Test
    public void destroyUnregistersAndDropsLaterAnswers() {
        int index = changer.getIndex();
        assertTrue(ShadowZegoAIVoiceChangerJniAPI.speakerOf.containsKey(index));
        ZegoAIVoiceChanger other = ZegoAIVoiceChangerInternalImpl.createAIVoiceChanger();
        assertNotEquals(index, other.getIndex());
        // Leaves an init answer pending so that, after destroy and idle, the empty got shows
        // answers for a destroyed changer are dropped.
        changer.initEngine();
        ZegoAIVoiceChangerInternalImpl.destroyAIVoiceChanger(changer);
        idle();
        assertEquals(emptyList(), got);
        assertFalse(ShadowZegoAIVoiceChangerJniAPI.speakerOf.containsKey(index));
        // Removes the second changer, which is still registered; afterwards both the shadow map
        // and the registry must be empty.
        ZegoAIVoiceChangerInternalImpl.destroyAllAIVoiceChangerInstance();
        assertTrue(ShadowZegoAIVoiceChangerJniAPI.speakerOf.isEmpty());
        assertTrue(aiVoiceChangerToIndexAndHandler.isEmpty());
    }

    @Test
    public void initIsAnsweredOnTheMainLooper() {
        changer.initEngine();
        // Nothing arrives inline; the answer waits on the main looper.
        assertEquals(emptyList(), got);
        idle();
        assertEquals(asList("init 0"), got);
    }

    @Test
    public void speakerListArrivesAsAListAndNoneAsEmpty() {
        changer.getSpeakerList();
        idle();
        // speakerList is still null from tearDown, and the handler is expected to get an empty
        // list, not null.
        assertEquals(emptyList(), speakers);
        ZegoAIVoiceChangerSpeakerInfo a = new ZegoAIVoiceChangerSpeakerInfo();
        ZegoAIVoiceChangerSpeakerInfo b = new ZegoAIVoiceChangerSpeakerInfo();
        ShadowZegoAIVoiceChangerJniAPI.speakerList = new ZegoAIVoiceChangerSpeakerInfo[] {a, b};
        changer.getSpeakerList();
        idle();
        assertEquals(asList(a, b), speakers);
        assertEquals(asList("list 0", "list 0"), got);
    }

    @Test
    public void setSpeakerReachesTheEngine() {
        changer.setSpeaker(3);
        // The speaker id reaches the shadow at once, before any idle.
        assertEquals(3, (int) ShadowZegoAIVoiceChangerJniAPI.speakerOf.get(changer.getIndex()));
        idle();
        assertEquals(asList("speaker 0"), got);
    }

    @Test
    public void updateReportsProgressThenCompletion() {
        changer.update();
        idle();
        // A single drain delivers progress first and then completion.
        assertEquals(asList("progress 1.0 100 100", "update 0"), got);
    }

    @Test
    public void refusedCreateAndUnknownIndexAreIgnored() {
        ShadowZegoAIVoiceChangerJniAPI.refuse = true;
        // A refused create returns null and registers nothing, so only setUp's changer remains.
        assertNull(ZegoAIVoiceChangerInternalImpl.createAIVoiceChanger());
        assertEquals(1, aiVoiceChangerToIndexAndHandler.size());
        // An index 100 past the live one is not registered; its answer must be dropped, not sent
        // to some other changer.
        ZegoAIVoiceChangerJniCallback.onInit(changer.getIndex() + 100, 0);
        idle();
        assertEquals(emptyList(), got);
    }
}
