package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.entity.ZegoAIVoiceChangerSpeakerInfo;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's AI voice changers: a Robolectric shadow of
 * ZegoAIVoiceChangerJniAPI. It hands out indexes, keeps the speaker each changer was set to, and
 * answers init, speaker list, set speaker and update through ZegoAIVoiceChangerJniCallback after
 * each call returns, on the main looper, with error code 0.
 */
@Implements(ZegoAIVoiceChangerJniAPI.class)
public class ShadowZegoAIVoiceChangerJniAPI {

    /** Live changers by index, each with the speaker id it was set to (-1 before any). */
    static final Map<Integer, Integer> speakerOf = new HashMap<>();
    /** The speakers the host offers; null when it has none. A test may set it. */
    static ZegoAIVoiceChangerSpeakerInfo[] speakerList;
    /** Set by a test to make the engine refuse to create changers. */
    static boolean refuse;

    private static final Handler host = new Handler(Looper.getMainLooper());
    private static int nextIndex = 0;

    @Implementation
    protected static int createAIVoiceChangerJni() {
        if (refuse) {
            return -1;
        }
        speakerOf.put(nextIndex, -1);
        return nextIndex++;
    }

    @Implementation
    protected static void destroyAIVoiceChangerJni(int index) {
        speakerOf.remove(index);
    }

    @Implementation
    protected static boolean isAIVoiceChangerSupportedJni() {
        return true;
    }

    @Implementation
    protected static void getSpeakerListJni(final int index) {
        final ZegoAIVoiceChangerSpeakerInfo[] list = speakerList;
        host.post(() -> ZegoAIVoiceChangerJniCallback.onGetSpeakerList(index, 0, list));
    }

    @Implementation
    protected static void initEngineJni(final int index) {
        host.post(() -> ZegoAIVoiceChangerJniCallback.onInit(index, 0));
    }

    @Implementation
    protected static void setSpeakerJni(final int index, int speakerID) {
        speakerOf.put(index, speakerID);
        host.post(() -> ZegoAIVoiceChangerJniCallback.onSetSpeaker(index, 0));
    }

    @Implementation
    protected static void updateJni(final int index) {
        host.post(() -> ZegoAIVoiceChangerJniCallback.onUpdateProgress(index, 1.0, 100, 100));
        host.post(() -> ZegoAIVoiceChangerJniCallback.onUpdate(index, 0));
    }
}
