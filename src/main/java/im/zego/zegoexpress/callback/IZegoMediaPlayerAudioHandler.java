/*
 * Single empty hook that receives each audio frame a media player produces, as a ByteBuffer with
 * its valid length and frame parameters.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;

import java.nio.ByteBuffer;

/** Receives the audio frames a ZegoMediaPlayer plays. */
public abstract class IZegoMediaPlayerAudioHandler {
    public void onAudioFrame(ZegoMediaPlayer mediaPlayer, ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
    }
}
