/*
 * Static natives for the audio effect player: createZegoAudioEffectPlayerJni returns an int, and
 * every other call takes an int index, with the per-effect calls also taking an audioEffectID. The
 * calls ending in All cover the whole player, and the rest cover one effect ID. Only
 * loadResourceJni and seekToJni return an int, and only the two getters at the end return longs.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.entity.ZegoAudioEffectPlayConfig;

/** Native calls of the audio effect player. */
public class ZegoAudioEffectPlayerJniAPI {
    public static native int createZegoAudioEffectPlayerJni();

    public static native void destroyAudioEffectPlayerJni(int index);

    /**
     * Where index goes varies: it is last in the All calls and in most per-effect calls, but
     * second in loadResourceJni and seekToJni. Because the neighbouring arguments are ints too, a
     * swapped argument still compiles.
     */
    public static native void setPublishVolumeAll(int volume, int index);

    public static native void setPlayVolumeAll(int volume, int index);

    public static native void setVolumeAll(int volume, int index);

    public static native void stopAll(int index);

    public static native void pauseAll(int index);

    public static native void resumeAll(int index);

    public static native int loadResourceJni(int audioEffectID, int index, String path);

    public static native void unloadResource(int audioEffectID, int index);

    public static native void start(int audioEffectID, String path, ZegoAudioEffectPlayConfig config, int index);

    public static native void stop(int audioEffectID, int index);

    public static native void pause(int audioEffectID, int index);

    public static native void resume(int audioEffectID, int index);

    public static native int seekToJni(int audioEffectID, int index, long millisecond);

    public static native void setPlaySpeed(int audioEffectID, float playSpeed, int index);

    public static native void setVolume(int audioEffectID, int volume, int index);

    public static native void setPublishVolume(int audioEffectID, int volume, int index);

    public static native void setPlayVolume(int audioEffectID, int volume, int index);

    public static native void updatePosition(int audioEffectID, float[] position, int index);

    public static native long getTotalDuration(int audioEffectID, int index);

    public static native long getCurrentProgress(int audioEffectID, int index);
}
