/*
 * Pairs the output file path with a ZegoDataRecordType that chooses audio, video or both.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoDataRecordType;

/** Where and what a data record writes. */
public class ZegoDataRecordConfig {
    public String filePath;
    public ZegoDataRecordType recordType;
}
