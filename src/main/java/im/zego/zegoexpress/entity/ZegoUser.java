/*
 * User ID and name, used by loginRoomJni, by the lists given to sendCustomCommandJni and by
 * ZegoRoomRecvTransparentMessage.
 */
package im.zego.zegoexpress.entity;

public class ZegoUser {
    public String userID;
    public String userName;
}
