package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoMediaDataPublisherEventHandler;

/** Media data publisher. */
public abstract class ZegoMediaDataPublisher {
    public abstract void addMediaFilePath(String path, boolean repeat);

    public abstract void setVideoSendDelayTime(int delayTime);

    public abstract void seekTo(long time);

    public abstract long getTotalDuration();

    public abstract long getCurrentDuration();

    public abstract void reset();

    public abstract int getIndex();

    public abstract void setEventHandler(IZegoMediaDataPublisherEventHandler eventHandler);
}
