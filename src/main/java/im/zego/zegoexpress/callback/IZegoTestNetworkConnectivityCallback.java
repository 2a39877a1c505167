/*
 * Callback handed an error code and a ZegoTestNetworkConnectivityResult when the connectivity test
 * ends.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.entity.ZegoTestNetworkConnectivityResult;

/** Result of a network connectivity test. */
public interface IZegoTestNetworkConnectivityCallback {
    void onTestNetworkConnectivityCallback(int errorCode, ZegoTestNetworkConnectivityResult result);
}
