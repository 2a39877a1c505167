/*
 * Empty default hooks that trace a media data publisher through each file. They cover open, the
 * beginning and end of the file's data, and close with an error code, each with the publisher and
 * the file path.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.ZegoMediaDataPublisher;

/** Media data publisher file events. */
public abstract class IZegoMediaDataPublisherEventHandler {
    public void onMediaDataPublisherFileOpen(ZegoMediaDataPublisher publisher, String path) {
    }

    public void onMediaDataPublisherFileClose(ZegoMediaDataPublisher publisher, int errorCode, String path) {
    }

    public void onMediaDataPublisherFileDataBegin(ZegoMediaDataPublisher publisher, String path) {
    }

    public void onMediaDataPublisherFileDataEnd(ZegoMediaDataPublisher publisher, String path) {
    }
}
