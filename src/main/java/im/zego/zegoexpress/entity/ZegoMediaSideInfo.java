/*
 * Pairs a stream ID with its SEI bytes, held as a ByteBuffer; both fields start null.
 */
package im.zego.zegoexpress.entity;

import java.nio.ByteBuffer;

/** Side information received with a played stream. */
public class ZegoMediaSideInfo {
    public String streamID;
    public ByteBuffer SEIData;
}
