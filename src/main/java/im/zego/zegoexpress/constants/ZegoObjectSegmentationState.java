/*
 * Object segmentation on or off, declared without int codes.
 */
package im.zego.zegoexpress.constants;

public enum ZegoObjectSegmentationState {
    OFF,
    ON;
}
