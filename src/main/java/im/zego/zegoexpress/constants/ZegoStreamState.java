/*
 * Ordinals follow declaration order: STOPPED 0, STARTING 1, STARTED 2.
 */
package im.zego.zegoexpress.constants;

public enum ZegoStreamState {
    STOPPED,
    STARTING,
    STARTED;
}
