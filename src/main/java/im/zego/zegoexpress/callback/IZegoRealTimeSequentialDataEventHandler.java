/*
 * Abstract handler, empty by default, that is passed the received bytes with their channel name
 * and the manager that received them.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;

/** Real-time sequential data events. */
public abstract class IZegoRealTimeSequentialDataEventHandler {
    public void onReceiveRealTimeSequentialData(ZegoRealTimeSequentialDataManager manager, byte[] data, String channel) {
    }
}
