/*
 * Callback handed an error code and a ZegoNetworkProbeResult when a probe finishes.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.entity.ZegoNetworkProbeResult;

/** Result of a network probe. */
public interface IZegoNetworkProbeResultCallback {
    void onNetworkProbeResult(int errorCode, ZegoNetworkProbeResult result);
}
