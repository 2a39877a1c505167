package im.zego.zegoexpress.entity;

/** Audio data handed to the engine for mixing. */
public class ZegoAudioMixingData {
}
