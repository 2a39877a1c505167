/*
 * Mutable holder whose fields match, in order, the parameters after idx of
 * ZegoMediaPlayerJniAPI.loadResourceWithConfigJni; loadType starts as FILE_PATH and alphaLayout as
 * NONE.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoAlphaLayoutType;
import im.zego.zegoexpress.constants.ZegoMediaPlayerLoadType;

/** Resource description for ZegoMediaPlayer.loadResourceWithConfig. */
public class ZegoMediaPlayerResource {
    public ZegoMediaPlayerLoadType loadType = ZegoMediaPlayerLoadType.FILE_PATH;
    public long startPosition;
    public ZegoAlphaLayoutType alphaLayout = ZegoAlphaLayoutType.NONE;
    public String filePath;
    public byte[] memory;
    /**
     * Not derived from memory; it stays 0 until it is set.
     */
    public int memoryLength;
    public String resourceID;
    public String onlineResourceCachePath;
    public long maxCachePendingLength;
}
