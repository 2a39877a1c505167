/*
 * Video flip modes along X, Y or both, declared without codes.
 */
package im.zego.zegoexpress.constants;

public enum ZegoVideoFlipMode {
    NONE,
    X,
    Y,
    XY;
}
