package im.zego.zegoexpress.entity;

/** The position of one detected face. */
public class ZegoFacePositionInfo {
}
