/*
 * Each setting is only recorded for tests to read, and every call returns 0; nothing is actually
 * muted, ranged or spatialised, as the SDK would do.
 */
package im.zego.zegoexpress.internal;

import static im.zego.zegoexpress.internal.ShadowZegoRangeSceneJniAPI.scene;

import im.zego.zegoexpress.entity.ZegoReceiveRangeParam;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's range-scene streams: a Robolectric shadow of
 * ZegoRangeSceneStreamJniAPI. It keeps each setting in the scene state of the range-scene
 * stand-in, keyed by handle.
 */
@Implements(ZegoRangeSceneStreamJniAPI.class)
public class ShadowZegoRangeSceneStreamJniAPI {

    @Implementation
    protected static int enableRangeSpatializer(int handle, boolean enable) {
        scene(handle).spatializer = enable;
        return 0;
    }

    @Implementation
    protected static int mutePlayAudio(int handle, String streamID, boolean mute) {
        scene(handle).mutedAudio.put(streamID, mute);
        return 0;
    }

    @Implementation
    protected static int mutePlayVideo(int handle, String streamID, boolean mute) {
        scene(handle).mutedVideo.put(streamID, mute);
        return 0;
    }

    @Implementation
    protected static int setReceiveRange(int handle, float audioRange) {
        scene(handle).audioRange = audioRange;
        return 0;
    }

    @Implementation
    protected static int setReceiveRange(int handle, ZegoReceiveRangeParam param) {
        scene(handle).rangeParam = param;
        return 0;
    }
}
