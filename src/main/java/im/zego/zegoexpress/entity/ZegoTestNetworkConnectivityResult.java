package im.zego.zegoexpress.entity;

/** The result of a network connectivity test. */
public class ZegoTestNetworkConnectivityResult {
}
