/*
 * Publishers are keyed by channel: asking again for a channel already held returns its old index
 * and ignores the new sourceType, and indexes keep rising after destroys. Calls on an index that
 * is not held throw NullPointerException from publishers.get.
 */
package im.zego.zegoexpress.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's media data publishers: a Robolectric shadow of
 * ZegoMediaDataJniApi. It keeps one publisher per channel under an index it hands out, and keeps
 * each publisher's files, send delay and position as the calls leave them. File events come from
 * the host, which tests play by calling ZegoMediaDataJniCallback.
 */
@Implements(ZegoMediaDataJniApi.class)
public class ShadowZegoMediaDataJniApi {

    /** One native publisher. */
    static class Publisher {
        final int channelIndex;
        final int sourceType;
        final List<String> files = new ArrayList<>();
        boolean repeat;
        int delayTime;
        long position;

        Publisher(int channelIndex, int sourceType) {
            this.channelIndex = channelIndex;
            this.sourceType = sourceType;
        }
    }

    /** Live publishers by index. */
    static final Map<Integer, Publisher> publishers = new HashMap<>();
    /** Length in milliseconds of each media file the host has; a test fills it. */
    static final Map<String, Long> durations = new HashMap<>();
    /** Set by a test to make the engine refuse to create publishers. */
    static boolean refuse;

    private static int nextIndex = 0;

    @Implementation
    protected static int createMediaDataPublisher(int channelIndex, int sourceType) {
        if (refuse) {
            return -1;
        }
        for (Map.Entry<Integer, Publisher> entry : publishers.entrySet()) {
            if (entry.getValue().channelIndex == channelIndex) {
                return entry.getKey();
            }
        }
        publishers.put(nextIndex, new Publisher(channelIndex, sourceType));
        return nextIndex++;
    }

    @Implementation
    protected static void destroyMediaDataPublisher(int index) {
        publishers.remove(index);
    }

    @Implementation
    protected static void addMediaFilePath(int index, String path, boolean repeat) {
        publishers.get(index).files.add(path);
        publishers.get(index).repeat = repeat;
    }

    @Implementation
    protected static void setVideoSendDelayTime(int index, int delayTime) {
        publishers.get(index).delayTime = delayTime;
    }

    @Implementation
    protected static void seekTo(int index, long time) {
        publishers.get(index).position = time;
    }

    @Implementation
    protected static long getTotalDuration(int index) {
        List<String> files = publishers.get(index).files;
        return files.isEmpty() ? 0 : durations.getOrDefault(files.get(0), 0L);
    }

    @Implementation
    protected static long getCurrentDuration(int index) {
        return publishers.get(index).position;
    }

    @Implementation
    protected static void reset(int index) {
        publishers.get(index).files.clear();
        publishers.get(index).position = 0;
    }
}
