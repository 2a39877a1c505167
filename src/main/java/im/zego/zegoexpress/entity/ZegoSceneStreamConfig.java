package im.zego.zegoexpress.entity;

/** Stream configuration of a range scene. */
public class ZegoSceneStreamConfig {
}
