package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.entity.ZegoAudioEffectPlayConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's audio effect players: a Robolectric shadow of
 * ZegoAudioEffectPlayerJniAPI. It hands out player indexes and request ids, keeps each player's
 * effects as the calls leave them, and answers loads, seeks and play state changes through
 * ZegoAudioEffectPlayerJniCallback after each call returns, on the main looper, with error code 0.
 */
@Implements(ZegoAudioEffectPlayerJniAPI.class)
public class ShadowZegoAudioEffectPlayerJniAPI {

    static final int NO_PLAY = 0;
    static final int PLAYING = 1;
    static final int PAUSING = 2;

    /** One audio effect of a player. */
    static class Effect {
        String path;
        ZegoAudioEffectPlayConfig config;
        int state = NO_PLAY;
        int playVolume;
        int publishVolume;
        float speed;
        float[] position;
        long progress;
    }

    /** Live players by index; each maps its effect ids, in order, to their effects. */
    static final Map<Integer, Map<Integer, Effect>> players = new HashMap<>();
    /** Length in milliseconds of each media file the host has; a test fills it. */
    static final Map<String, Long> durations = new HashMap<>();
    /** Set by a test to make the engine refuse to create players. */
    static boolean refuse;

    private static final Handler host = new Handler(Looper.getMainLooper());
    private static int nextIndex = 0;
    private static int nextRequestId = 0;

    private static Effect effect(int audioEffectID, int index) {
        return players.get(index).computeIfAbsent(audioEffectID, id -> new Effect());
    }

    private static void report(int audioEffectID, int index, Effect effect, int state) {
        effect.state = state;
        host.post(() -> ZegoAudioEffectPlayerJniCallback.onAudioEffectPlayerPlayStateUpdate(audioEffectID, state, 0, index));
    }

    /** Moves the effect to state to if it is in one of the states from. */
    private static void move(int audioEffectID, int index, int to, int... from) {
        Effect effect = effect(audioEffectID, index);
        for (int state : from) {
            if (effect.state == state) {
                report(audioEffectID, index, effect, to);
                return;
            }
        }
    }

    private static void moveAll(int index, int to, int... from) {
        for (int audioEffectID : players.get(index).keySet()) {
            move(audioEffectID, index, to, from);
        }
    }

    @Implementation
    protected static int createZegoAudioEffectPlayerJni() {
        if (refuse) {
            return -1;
        }
        players.put(nextIndex, new TreeMap<>());
        return nextIndex++;
    }

    @Implementation
    protected static void destroyAudioEffectPlayerJni(int index) {
        players.remove(index);
    }

    @Implementation
    protected static void setPublishVolumeAll(int volume, int index) {
        for (Effect effect : players.get(index).values()) {
            effect.publishVolume = volume;
        }
    }

    @Implementation
    protected static void setPlayVolumeAll(int volume, int index) {
        for (Effect effect : players.get(index).values()) {
            effect.playVolume = volume;
        }
    }

    @Implementation
    protected static void setVolumeAll(int volume, int index) {
        setPublishVolumeAll(volume, index);
        setPlayVolumeAll(volume, index);
    }

    @Implementation
    protected static void stopAll(int index) {
        moveAll(index, NO_PLAY, PLAYING, PAUSING);
    }

    @Implementation
    protected static void pauseAll(int index) {
        moveAll(index, PAUSING, PLAYING);
    }

    @Implementation
    protected static void resumeAll(int index) {
        moveAll(index, PLAYING, PAUSING);
    }

    @Implementation
    protected static int loadResourceJni(int audioEffectID, final int index, String path) {
        effect(audioEffectID, index).path = path;
        final int requestId = ++nextRequestId;
        host.post(() -> ZegoAudioEffectPlayerJniCallback.onLoadResourceCallback(requestId, index, 0));
        return requestId;
    }

    @Implementation
    protected static void unloadResource(int audioEffectID, int index) {
        players.get(index).remove(audioEffectID);
    }

    @Implementation
    protected static void start(int audioEffectID, String path, ZegoAudioEffectPlayConfig config, int index) {
        Effect effect = effect(audioEffectID, index);
        effect.path = path;
        effect.config = config;
        effect.progress = 0;
        // start reports PLAYING at once from any earlier state, and nothing here ever reports the
        // effect finishing, so it stays PLAYING until stop or stopAll moves it.
        report(audioEffectID, index, effect, PLAYING);
    }

    @Implementation
    protected static void stop(int audioEffectID, int index) {
        move(audioEffectID, index, NO_PLAY, PLAYING, PAUSING);
    }

    @Implementation
    protected static void pause(int audioEffectID, int index) {
        move(audioEffectID, index, PAUSING, PLAYING);
    }

    @Implementation
    protected static void resume(int audioEffectID, int index) {
        move(audioEffectID, index, PLAYING, PAUSING);
    }

    @Implementation
    protected static int seekToJni(int audioEffectID, final int index, long millisecond) {
        effect(audioEffectID, index).progress = millisecond;
        final int requestId = ++nextRequestId;
        host.post(() -> ZegoAudioEffectPlayerJniCallback.onSeekToTimeCallback(requestId, index, 0));
        return requestId;
    }

    @Implementation
    protected static void setPlaySpeed(int audioEffectID, float playSpeed, int index) {
        effect(audioEffectID, index).speed = playSpeed;
    }

    @Implementation
    protected static void setVolume(int audioEffectID, int volume, int index) {
        setPublishVolume(audioEffectID, volume, index);
        setPlayVolume(audioEffectID, volume, index);
    }

    @Implementation
    protected static void setPublishVolume(int audioEffectID, int volume, int index) {
        effect(audioEffectID, index).publishVolume = volume;
    }

    @Implementation
    protected static void setPlayVolume(int audioEffectID, int volume, int index) {
        effect(audioEffectID, index).playVolume = volume;
    }

    @Implementation
    protected static void updatePosition(int audioEffectID, float[] position, int index) {
        effect(audioEffectID, index).position = position;
    }

    @Implementation
    protected static long getTotalDuration(int audioEffectID, int index) {
        // The length comes only from the durations map a test fills, looked up by the effect's
        // last path; a path missing from it gives 0, and no media file is read.
        return durations.getOrDefault(effect(audioEffectID, index).path, 0L);
    }

    @Implementation
    protected static long getCurrentProgress(int audioEffectID, int index) {
        // Progress is only the value start (0) or seekToJni last set; it does not advance while
        // the effect is PLAYING, unlike real playback.
        return effect(audioEffectID, index).progress;
    }
}
