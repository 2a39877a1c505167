/*
 * Pull-style hook that is asked for mixing audio of an expected length. By default it returns null
 * and supplies nothing.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.entity.ZegoAudioMixingData;

/** Supplies audio data to be mixed into the stream. */
public abstract class IZegoAudioMixingHandler {
    public ZegoAudioMixingData onAudioMixingCopyData(int expectedDataLength) {
        return null;
    }
}
