/*
 * Holds the duration, the current file size and a ZegoPublishStreamQuality for a running record.
 */
package im.zego.zegoexpress.entity;

/** The progress of a data record. */
public class ZegoDataRecordProgress {
    public long duration;
    public long currentFileSize;
    public ZegoPublishStreamQuality quality;
}
