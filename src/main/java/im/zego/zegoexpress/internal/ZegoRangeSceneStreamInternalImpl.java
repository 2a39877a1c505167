/*
 * Routes stream controls for one range scene to native code, passing the scene handle given at
 * construction with each call and returning the native result code unchanged. The event handler is
 * the exception: it never reaches native code and is instead stored on the shared HandleAndHandler
 * entry in ZegoRangeSceneInternalImpl's static map whose handle matches this one.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.ZegoRangeSceneStream;
import im.zego.zegoexpress.callback.IZegoRangeSceneStreamEventHandler;
import im.zego.zegoexpress.entity.ZegoReceiveRangeParam;

import java.util.Map;

public class ZegoRangeSceneStreamInternalImpl extends ZegoRangeSceneStream {

    private int rangeSceneHandle;

    public ZegoRangeSceneStreamInternalImpl(int rangeSceneHandle) {
        this.rangeSceneHandle = rangeSceneHandle;
    }

    @Override
    public int enableRangeSpatializer(boolean enable) {
        return ZegoRangeSceneStreamJniAPI.enableRangeSpatializer(rangeSceneHandle, enable);
    }

    @Override
    public int mutePlayAudio(String streamID, boolean mute) {
        return ZegoRangeSceneStreamJniAPI.mutePlayAudio(rangeSceneHandle, streamID, mute);
    }

    @Override
    public int mutePlayVideo(String streamID, boolean mute) {
        return ZegoRangeSceneStreamJniAPI.mutePlayVideo(rangeSceneHandle, streamID, mute);
    }

    @Override
    public boolean setEventHandler(IZegoRangeSceneStreamEventHandler eventHandler) {
        // Scans the map's entries, stores the handler on the first entry whose handle matches and
        // returns true. If no scene with this handle is registered, nothing is stored and it
        // returns false.
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == rangeSceneHandle) {
                entry.getValue().streamEventHandler = eventHandler;
                return true;
            }
        }
        return false;
    }

    @Override
    public int setReceiveRange(float audioRange) {
        return ZegoRangeSceneStreamJniAPI.setReceiveRange(rangeSceneHandle, audioRange);
    }

    @Override
    public int setReceiveRange(ZegoReceiveRangeParam param) {
        return ZegoRangeSceneStreamJniAPI.setReceiveRange(rangeSceneHandle, param);
    }
}
