/*
 * Static natives for the AI voice changer: createAIVoiceChangerJni returns an int, and every
 * per-instance call takes an int index; only create and isAIVoiceChangerSupportedJni need none.
 */
package im.zego.zegoexpress.internal;

/** Native calls of the AI voice changer. */
public class ZegoAIVoiceChangerJniAPI {
    public static native int createAIVoiceChangerJni();

    public static native void destroyAIVoiceChangerJni(int index);

    public static native boolean isAIVoiceChangerSupportedJni();

    public static native void getSpeakerListJni(int index);

    public static native void initEngineJni(int index);

    public static native void setSpeakerJni(int index, int speakerID);

    public static native void updateJni(int index);
}
