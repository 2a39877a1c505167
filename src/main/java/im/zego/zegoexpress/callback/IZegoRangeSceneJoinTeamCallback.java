/*
 * Callback that reports the error code and the int ID of the joined team.
 */
package im.zego.zegoexpress.callback;

/** Result of joining a range-scene team. */
public interface IZegoRangeSceneJoinTeamCallback {
    void onJoinTeamCallback(int errorCode, int teamID);
}
