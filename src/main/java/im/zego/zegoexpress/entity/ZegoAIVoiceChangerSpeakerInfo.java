/*
 * Plain holder that pairs a speaker's int id with its name string.
 */
package im.zego.zegoexpress.entity;

/** One speaker offered by the AI voice changer. */
public class ZegoAIVoiceChangerSpeakerInfo {
    public int id;
    public String name;
}
