package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoAIVoiceChangerEventHandler;

/** AI voice changer. */
public abstract class ZegoAIVoiceChanger {
    public abstract int getIndex();

    public abstract void getSpeakerList();

    public abstract void initEngine();

    public abstract void setEventHandler(IZegoAIVoiceChangerEventHandler eventHandler);

    public abstract void setSpeaker(int speakerID);

    public abstract void update();
}
