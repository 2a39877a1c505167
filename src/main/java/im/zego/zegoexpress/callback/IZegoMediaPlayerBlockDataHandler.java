/*
 * Empty default hooks: one marks the beginning of a block for a path, and the other hands over
 * block data.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.ZegoMediaPlayer;

import java.nio.ByteBuffer;

/** Receives the data blocks of a ZegoMediaPlayer resource. */
public abstract class IZegoMediaPlayerBlockDataHandler {
    public void onBlockBegin(ZegoMediaPlayer mediaPlayer, String path) {
    }

    /**
     * Returns 0 by default without reading the buffer.
     */
    public int onBlockData(ZegoMediaPlayer mediaPlayer, ByteBuffer buffer) {
        return 0;
    }
}
