package im.zego.zegoexpress.entity;

/** Configuration reported when a range scene is logged in. */
public class ZegoSceneConfig {
}
