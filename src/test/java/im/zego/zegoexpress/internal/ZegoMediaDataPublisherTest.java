/*
 * Tests the media data publisher against a Robolectric shadow of its native API. Each test creates
 * a publisher for channel 1 and source type 2 and registers an event handler that records events
 * as readable strings. It then drives engine calls and native callbacks and compares the record
 * with an expected list. Native callbacks are posted to the main looper, so tests call idle()
 * before checking what arrived. The shadow's publishers map, refuse flag and durations map are
 * static and shared across tests, so tearDown destroys every registered publisher and resets that
 * state.
 */
package im.zego.zegoexpress.internal;

import static im.zego.zegoexpress.internal.ZegoMediaDataInternalImpl.mediaDataInternalHandler;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import im.zego.zegoexpress.ZegoMediaDataPublisher;
import im.zego.zegoexpress.callback.IZegoMediaDataPublisherEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZegoMediaDataPublisherTest {

    /**
     * Events as the handler received them, in arrival order; they are compared against expected
     * lists only after the main looper has been drained.
     */
    private final List<String> got = new ArrayList<>();
    private ZegoMediaDataPublisher publisher;

    @Before
    public void setUp() {
        publisher = ZegoMediaDataInternalImpl.createMediaDataPublisher(1, 2);
        publisher.setEventHandler(new IZegoMediaDataPublisherEventHandler() {
            @Override
            public void onMediaDataPublisherFileOpen(ZegoMediaDataPublisher p, String path) {
                add(p, "open " + path);
            }

            @Override
            public void onMediaDataPublisherFileClose(ZegoMediaDataPublisher p, int errorCode, String path) {
                add(p, "close " + errorCode + " " + path);
            }

            @Override
            public void onMediaDataPublisherFileDataBegin(ZegoMediaDataPublisher p, String path) {
                add(p, "begin " + path);
            }

            @Override
            public void onMediaDataPublisherFileDataEnd(ZegoMediaDataPublisher p, String path) {
                add(p, "end " + path);
            }
        });
    }

    /**
     * Tags any event whose publisher argument is not the one built in setUp, so an event sent to
     * the wrong publisher shows up as a mismatched string instead of passing unnoticed.
     */
    private void add(ZegoMediaDataPublisher p, String event) {
        got.add(p == publisher ? event : event + " from another publisher");
    }

    @After
    public void tearDown() {
        // Iterates over a copy because destroyMediaDataPublisher removes the entry from
        // mediaDataInternalHandler, which would otherwise change the map while it is being walked.
        for (ZegoMediaDataInternalImpl.PublisherAndHandler entry : new ArrayList<>(mediaDataInternalHandler.values())) {
            ZegoMediaDataInternalImpl.destroyMediaDataPublisher(entry.publisher);
        }
        // Static shadow state outlives the test instance and must be reset here; a refuse flag
        // left set would make the next setUp get null back.
        ShadowZegoMediaDataJniApi.refuse = false;
        ShadowZegoMediaDataJniApi.durations.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up the shadow's record for this publisher by its index; that record holds the
     * engine-side channel, source type, files, repeat flag and delay.
     */
    private ShadowZegoMediaDataJniApi.Publisher stood() {
        return ShadowZegoMediaDataJniApi.publishers.get(publisher.getIndex());
    }

    @Test
    public void oneChannelGivesOnePublisherUntilDestroyed() {
        int index = publisher.getIndex();
        assertEquals(1, stood().channelIndex);
        assertEquals(2, stood().sourceType);
        // Asking again for the same channel returns the existing instance, while another channel
        // gets a distinct index.
        assertSame(publisher, ZegoMediaDataInternalImpl.createMediaDataPublisher(1, 2));
        assertNotEquals(index, ZegoMediaDataInternalImpl.createMediaDataPublisher(2, 2).getIndex());
        ZegoMediaDataInternalImpl.destroyMediaDataPublisher(publisher);
        assertFalse(ShadowZegoMediaDataJniApi.publishers.containsKey(index));
        assertFalse(mediaDataInternalHandler.containsKey(index));
        // A callback for the destroyed index must reach nobody; idle() runs anything that might
        // have been posted before the empty check.
        ZegoMediaDataJniCallback.onMediaDataPublisherFileOpen(index, "/v.mp4");
        idle();
        assertEquals(emptyList(), got);
        // After destroy, channel 1 yields a fresh publisher instead of the old one.
        assertNotSame(publisher, ZegoMediaDataInternalImpl.createMediaDataPublisher(1, 2));
    }

    @Test
    public void fileEventsReachTheHandlerInOrder() {
        publisher.addMediaFilePath("/v.mp4", true);
        assertEquals(asList("/v.mp4"), stood().files);
        assertTrue(stood().repeat);
        int index = publisher.getIndex();
        ZegoMediaDataJniCallback.onMediaDataPublisherFileOpen(index, "/v.mp4");
        ZegoMediaDataJniCallback.onMediaDataPublisherFileDataBegin(index, "/v.mp4");
        ZegoMediaDataJniCallback.onMediaDataPublisherFileDataEnd(index, "/v.mp4");
        ZegoMediaDataJniCallback.onMediaDataPublisherFileClose(index, 0, "/v.mp4");
        // Nothing arrives before idle(), so the callbacks are posted rather than run inline; after
        // it, the four events come in the order they were raised.
        assertEquals(emptyList(), got);
        idle();
        assertEquals(asList("open /v.mp4", "begin /v.mp4", "end /v.mp4", "close 0 /v.mp4"), got);
    }

    @Test
    public void seekDurationsResetAndDelayReachTheEngine() {
        // The shadow reports 7000 ms total for this path; reset() must bring both the current and
        // the total duration back to 0.
        ShadowZegoMediaDataJniApi.durations.put("/v.mp4", 7000L);
        publisher.addMediaFilePath("/v.mp4", false);
        assertEquals(7000, publisher.getTotalDuration());
        publisher.seekTo(3000);
        assertEquals(3000, publisher.getCurrentDuration());
        publisher.setVideoSendDelayTime(200);
        assertEquals(200, stood().delayTime);
        publisher.reset();
        assertEquals(0, publisher.getCurrentDuration());
        assertEquals(0, publisher.getTotalDuration());
    }

    @Test
    public void refusedCreateAndUnknownIndexAreIgnored() {
        ShadowZegoMediaDataJniApi.refuse = true;
        // With refuse set, creation on channel 3 yields null and registers nothing, so only the
        // setUp publisher stays in the map.
        assertNull(ZegoMediaDataInternalImpl.createMediaDataPublisher(3, 0));
        assertEquals(1, mediaDataInternalHandler.size());
        // An index 100 past the live one is unknown, and its open event is dropped.
        ZegoMediaDataJniCallback.onMediaDataPublisherFileOpen(publisher.getIndex() + 100, "/v.mp4");
        idle();
        assertEquals(emptyList(), got);
    }
}
