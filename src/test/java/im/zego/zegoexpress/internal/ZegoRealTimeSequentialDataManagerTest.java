/*
 * Robolectric tests for the real-time sequential data manager. Each test works on a manager
 * created for "room1" in setUp, and both its event handler and every send callback append a line
 * to got, so one list comparison checks which answers arrived and in what order. The shadow's
 * managers map, read through stood(), shows what the engine side was told for this manager's
 * index. Send results arrive through the main looper and show up only after idle(), while received
 * data reaches the handler during the call itself.
 */
package im.zego.zegoexpress.internal;

import static im.zego.zegoexpress.internal.ZegoRealTimeSequentialDataManagerInternalImpl.idxAndEventHandler;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;
import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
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
public class ZegoRealTimeSequentialDataManagerTest {

    /** An engine that answers the first send on its own thread while the manager is destroyed. */
    @Implements(ZegoRealTimeSequentialDataManagerInternalImpl.class)
    public static class AnswerWhileDestroying extends ShadowZegoRealTimeSequentialDataManagerInternalImpl {
        /**
         * The test joins this thread before idling the main looper, so the answer's thread has
         * finished by the time posted work is run.
         */
        static EngineThread answer;

        @Implementation
        protected static int destroyRealTimeSequentialDataManagerJni(int index) {
            // Built before the base shadow's destroy runs and bound to the very index being torn
            // down, so a send result can arrive while the manager is going away.
            answer = new EngineThread(() -> ZegoRealTimeSequentialDataManagerInternalImpl.onRealTimeSequentialDataSent(index, 0, 1));
            return ShadowZegoRealTimeSequentialDataManagerInternalImpl.destroyRealTimeSequentialDataManagerJni(index);
        }
    }

    /**
     * Handler lines read like "[9] s2" and callback lines like "a 0", all in arrival order.
     */
    private final List<String> got = new ArrayList<>();
    private ZegoRealTimeSequentialDataManager manager;

    @Before
    public void setUp() {
        manager = ZegoRealTimeSequentialDataManagerInternalImpl.createRealTimeSequentialDataManager("room1");
        manager.setEventHandler(new IZegoRealTimeSequentialDataEventHandler() {
            @Override
            public void onReceiveRealTimeSequentialData(ZegoRealTimeSequentialDataManager m, byte[] data, String channel) {
                // The suffix makes a delivery to the wrong manager visible as a mismatch in got.
                got.add(Arrays.toString(data) + " " + channel + (m == manager ? "" : " to another manager"));
            }
        });
    }

    @After
    public void tearDown() {
        // Destroying removes entries from idxAndEventHandler, as the first test asserts, so the
        // loop walks a copy of the keys rather than the live set.
        for (ZegoRealTimeSequentialDataManager m : new ArrayList<>(idxAndEventHandler.keySet())) {
            ZegoRealTimeSequentialDataManagerInternalImpl.destroyRealTimeSequentialDataManager(m);
        }
        // refuse is static and outlives a single test, so it is cleared here.
        ShadowZegoRealTimeSequentialDataManagerInternalImpl.refuse = false;
    }

    private ShadowZegoRealTimeSequentialDataManagerInternalImpl.Manager stood() {
        return ShadowZegoRealTimeSequentialDataManagerInternalImpl.managers.get(manager.getIndex());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = AnswerWhileDestroying.class)
    public void destroyUnregistersAndDropsLaterAnswers() throws Throwable {
        // The index is saved before destroy for the check that the shadow dropped its record.
        int index = manager.getIndex();
        assertEquals("room1", stood().room);
        manager.sendRealTimeSequentialData(new byte[] {1}, "s1", errorCode -> got.add("sent " + errorCode));
        ZegoRealTimeSequentialDataManagerInternalImpl.destroyRealTimeSequentialDataManager(manager);
        AnswerWhileDestroying.answer.join();
        idle();
        // The send's callback must never fire once the manager is destroyed, even though an answer
        // for its index came in.
        assertEquals(emptyList(), got);
        assertFalse(ShadowZegoRealTimeSequentialDataManagerInternalImpl.managers.containsKey(index));
        assertTrue(idxAndEventHandler.isEmpty());
    }

    @Test
    public void eachSendAnswersItsOwnCallback() {
        manager.startBroadcasting("s1");
        assertEquals(asList("s1"), new ArrayList<>(stood().broadcasting));
        byte[] data = {1, 2, 3};
        manager.sendRealTimeSequentialData(data, "s1", errorCode -> got.add("a " + errorCode));
        manager.sendRealTimeSequentialData(data, "s1", errorCode -> got.add("b " + errorCode));
        // Arrays compare by identity inside List.equals, so this passes only if the shadow kept
        // the very array passed to each send.
        assertEquals(asList(data, data), stood().sent);
        // Nothing is answered yet: both results wait on the main looper.
        assertEquals(emptyList(), got);
        idle();
        assertEquals(asList("a 0", "b 0"), got);
        // Each callback is removed once it has been answered.
        assertTrue(idxAndEventHandler.get(manager).sentCallbacks.isEmpty());
        manager.stopBroadcasting("s1");
        assertTrue(stood().broadcasting.isEmpty());
    }

    @Test
    public void receivedDataReachesTheHandlerAtOnce() {
        manager.startSubscribing("s2");
        assertEquals(asList("s2"), new ArrayList<>(stood().subscribing));
        ZegoRealTimeSequentialDataManagerInternalImpl.onReceiveRealTimeSequentialData(manager.getIndex(), new byte[] {9}, "s2");
        // No idle() is needed here, unlike with send results.
        assertEquals(asList("[9] s2"), got);
        manager.stopSubscribing("s2");
        assertTrue(stood().subscribing.isEmpty());
    }

    @Test
    public void refusedCreateAndUnknownIndexAreIgnored() {
        ShadowZegoRealTimeSequentialDataManagerInternalImpl.refuse = true;
        assertNull(ZegoRealTimeSequentialDataManagerInternalImpl.createRealTimeSequentialDataManager("room2"));
        // The refused create leaves only setUp's manager registered.
        assertEquals(1, idxAndEventHandler.size());
        // An index no manager owns reaches no handler and throws nothing.
        ZegoRealTimeSequentialDataManagerInternalImpl.onReceiveRealTimeSequentialData(manager.getIndex() + 100, new byte[] {9}, "s2");
        assertEquals(emptyList(), got);
    }
}
