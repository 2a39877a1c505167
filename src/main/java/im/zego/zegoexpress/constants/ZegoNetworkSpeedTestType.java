/*
 * Speed test directions, uplink or downlink, declared without codes.
 */
package im.zego.zegoexpress.constants;

public enum ZegoNetworkSpeedTestType {
    UPLINK,
    DOWNLINK;
}
