/*
 * Network modes without int codes; OFFLINE comes first in ordinal order.
 */
package im.zego.zegoexpress.constants;

public enum ZegoNetworkMode {
    OFFLINE,
    UNKNOWN,
    WIRED,
    WIFI,
    MOBILE_2G,
    MOBILE_3G,
    MOBILE_4G,
    MOBILE_5G;
}
