/*
 * Callback that returns the error code and a ZegoSceneConfig after a scene login.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.entity.ZegoSceneConfig;

/** Result of a range-scene login. */
public interface IZegoRangeSceneLoginSceneCallback {
    void onLoginSceneCallback(int errorCode, ZegoSceneConfig config);
}
