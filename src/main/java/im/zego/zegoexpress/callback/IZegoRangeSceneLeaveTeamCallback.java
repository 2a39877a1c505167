/*
 * Callback that reports the error code and the int ID of the team that was left.
 */
package im.zego.zegoexpress.callback;

/** Result of leaving a range-scene team. */
public interface IZegoRangeSceneLeaveTeamCallback {
    void onLeaveTeamCallback(int errorCode, int teamID);
}
