/*
 * Base class for AI voice changer notifications. Every method has an empty body, so a subclass
 * overrides only the events it needs and the rest do nothing. Each callback receives the
 * ZegoAIVoiceChanger it concerns, so one handler can serve several instances.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.ZegoAIVoiceChanger;
import im.zego.zegoexpress.constants.ZegoAIVoiceChangerEvent;
import im.zego.zegoexpress.entity.ZegoAIVoiceChangerSpeakerInfo;

import java.util.ArrayList;

/** AI voice changer events. */
public abstract class IZegoAIVoiceChangerEventHandler {
    public void onEvent(ZegoAIVoiceChanger aiVoiceChanger, ZegoAIVoiceChangerEvent event) {
    }

    public void onGetSpeakerList(ZegoAIVoiceChanger aiVoiceChanger, int errorCode, ArrayList<ZegoAIVoiceChangerSpeakerInfo> speakerList) {
    }

    public void onInit(ZegoAIVoiceChanger aiVoiceChanger, int errorCode) {
    }

    public void onSetSpeaker(ZegoAIVoiceChanger aiVoiceChanger, int errorCode) {
    }

    public void onUpdate(ZegoAIVoiceChanger aiVoiceChanger, int errorCode) {
    }

    /**
     * Progress comes as a double plus two int stage values, and none of them is range-checked
     * here.
     */
    public void onUpdateProgress(ZegoAIVoiceChanger aiVoiceChanger, double progress, int modelProgress, int modelConvertProgress) {
    }
}
