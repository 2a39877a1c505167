/*
 * Scene login states, declared without int codes.
 */
package im.zego.zegoexpress.constants;

public enum ZegoSceneState {
    LOGGED_OUT,
    LOGGING_IN,
    LOGGED_IN;
}
