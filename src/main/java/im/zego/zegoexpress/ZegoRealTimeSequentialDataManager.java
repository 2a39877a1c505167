package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataEventHandler;
import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataSentCallback;

/** Real-time sequential data manager. */
public abstract class ZegoRealTimeSequentialDataManager {
    public abstract int getIndex();

    public abstract void setEventHandler(IZegoRealTimeSequentialDataEventHandler eventHandler);

    public abstract void sendRealTimeSequentialData(byte[] data, String channel, IZegoRealTimeSequentialDataSentCallback callback);

    public abstract void startBroadcasting(String channel);

    public abstract void startSubscribing(String channel);

    public abstract void stopBroadcasting(String channel);

    public abstract void stopSubscribing(String channel);
}
