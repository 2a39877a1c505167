package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoRangeSceneStreamEventHandler;
import im.zego.zegoexpress.entity.ZegoReceiveRangeParam;

/** Stream operations of a range scene. */
public abstract class ZegoRangeSceneStream {
    public abstract int enableRangeSpatializer(boolean enable);

    public abstract int mutePlayAudio(String streamID, boolean mute);

    public abstract int mutePlayVideo(String streamID, boolean mute);

    public abstract boolean setEventHandler(IZegoRangeSceneStreamEventHandler eventHandler);

    public abstract int setReceiveRange(float audioRange);

    public abstract int setReceiveRange(ZegoReceiveRangeParam param);
}
