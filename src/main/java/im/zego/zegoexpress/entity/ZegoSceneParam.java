package im.zego.zegoexpress.entity;

/** Parameters for logging in to a range scene. */
public class ZegoSceneParam {
}
