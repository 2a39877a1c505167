/*
 * Receives native voice changer callbacks, each identified by an instance index, and passes them
 * to the registered Java event handler on the Android main thread. Each method scans the
 * implementation's registry map for the first entry with that index and reads its handler. It then
 * posts one call whose first argument is the map key, the instance object. An unknown index or an
 * unset handler means the callback is dropped.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoAIVoiceChanger;
import im.zego.zegoexpress.callback.IZegoAIVoiceChangerEventHandler;
import im.zego.zegoexpress.constants.ZegoAIVoiceChangerEvent;
import im.zego.zegoexpress.entity.ZegoAIVoiceChangerSpeakerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class ZegoAIVoiceChangerJniCallback {

    /**
     * This is created on the main looper when the class loads. Every posted handler call therefore
     * runs on the UI thread, whichever thread the native side calls from.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    // Event Callback
    public static void onEvent(int index, int event){
        // This is a linear scan over the live instances. Because of the break, only the first
        // matching entry is notified.
        for(Map.Entry<ZegoAIVoiceChanger,ZegoAIVoiceChangerInternalImpl.IndexAndHandler> entry : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()){
            if(entry.getValue().index == index){
                IZegoAIVoiceChangerEventHandler handler = entry.getValue().eventHandler;
                // The handler is read now and captured by the Runnable. A handler that is replaced
                // or cleared after posting still receives this call.
                if(handler == null) {
                    return;
                }
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The int event is converted to the enum inside the posted call, so the
                        // conversion runs on the UI thread.
                        handler.onEvent(entry.getKey(), ZegoAIVoiceChangerEvent.getZegoAIVoiceChangerEvent(event));
                    }
                });
                break;
            }
        }
    }

    public static void onGetSpeakerList(int index, int errorCode, ZegoAIVoiceChangerSpeakerInfo[] list){
        for(Map.Entry<ZegoAIVoiceChanger,ZegoAIVoiceChangerInternalImpl.IndexAndHandler> entry : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()){
            if(entry.getValue().index == index){
                IZegoAIVoiceChangerEventHandler handler = entry.getValue().eventHandler;
                if(handler == null) {
                    return;
                }
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null array from native reaches the handler as an empty list. Otherwise
                        // the elements are copied into a new ArrayList that the handler may
                        // modify.
                        handler.onGetSpeakerList(entry.getKey(), errorCode, list != null ? new ArrayList<>(Arrays.asList(list)) : new ArrayList<>());
                    }
                });
                break;
            }
        }
    }

    /**
     * This uses the same lookup and posting as onEvent, and passes errorCode through unchanged.
     */
    public static void onInit(int index,int errorCode){
        for(Map.Entry<ZegoAIVoiceChanger,ZegoAIVoiceChangerInternalImpl.IndexAndHandler> entry : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()){
            if(entry.getValue().index == index){
                IZegoAIVoiceChangerEventHandler handler = entry.getValue().eventHandler;
                if(handler == null) {
                    return;
                }
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onInit(entry.getKey(), errorCode);
                    }
                });
                break;
            }
        }
    }

    public static void onSetSpeaker(int index, int errorCode){
        for(Map.Entry<ZegoAIVoiceChanger,ZegoAIVoiceChangerInternalImpl.IndexAndHandler> entry : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()){
            if(entry.getValue().index == index){
                IZegoAIVoiceChangerEventHandler handler = entry.getValue().eventHandler;
                if(handler == null) {
                    return;
                }
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSetSpeaker(entry.getKey(), errorCode);
                    }
                });
                break;
            }
        }
    }

    /**
     * The handler receives errorCode exactly as the native side sent it. No translation is done
     * here.
     */
    public static void onUpdate(int index, int errorCode){
        for(Map.Entry<ZegoAIVoiceChanger,ZegoAIVoiceChangerInternalImpl.IndexAndHandler> entry : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()){
            if(entry.getValue().index == index){
                IZegoAIVoiceChangerEventHandler handler = entry.getValue().eventHandler;
                if(handler == null) {
                    return;
                }
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUpdate(entry.getKey(), errorCode);
                    }
                });
                break;
            }
        }
    }

    /**
     * progress and the two model counters are passed on as received, with no scaling or range
     * check.
     */
    public static void onUpdateProgress(int index, double progress, int modelProgress, int modelConvertProgress){
        for(Map.Entry<ZegoAIVoiceChanger,ZegoAIVoiceChangerInternalImpl.IndexAndHandler> entry : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()){
            if(entry.getValue().index == index){
                IZegoAIVoiceChangerEventHandler handler = entry.getValue().eventHandler;
                if(handler == null) {
                    return;
                }
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUpdateProgress(entry.getKey(), progress, modelProgress, modelConvertProgress);
                    }
                });
                break;
            }
        }
    }

}
