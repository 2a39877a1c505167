/*
 * Static natives for a media data publisher: createMediaDataPublisher takes a channel index and a
 * source type as ints and returns an int, and every other call takes an int index first.
 */
package im.zego.zegoexpress.internal;

/** Native calls of the media data publisher. */
public class ZegoMediaDataJniApi {
    public static native int createMediaDataPublisher(int channelIndex, int sourceType);

    public static native void destroyMediaDataPublisher(int index);

    public static native void addMediaFilePath(int index, String path, boolean repeat);

    public static native void setVideoSendDelayTime(int index, int delayTime);

    public static native void seekTo(int index, long time);

    public static native long getTotalDuration(int index);

    public static native long getCurrentDuration(int index);

    public static native void reset(int index);
}
