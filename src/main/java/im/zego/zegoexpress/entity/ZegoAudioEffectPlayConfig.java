package im.zego.zegoexpress.entity;

/** Play options for one audio effect; passed whole to native. */
public class ZegoAudioEffectPlayConfig {
}
