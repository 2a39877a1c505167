/*
 * Team login states, declared without int codes.
 */
package im.zego.zegoexpress.constants;

public enum ZegoTeamState {
    LOGGED_OUT,
    LOGGING_IN,
    LOGGED_IN;
}
