package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoRangeSceneJoinTeamCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLeaveTeamCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneTeamEventHandler;
import im.zego.zegoexpress.entity.ZegoTeamParam;

/** Team operations of a range scene. */
public abstract class ZegoRangeSceneTeam {
    public abstract void joinTeam(ZegoTeamParam team, IZegoRangeSceneJoinTeamCallback callback);

    public abstract void leaveTeam(int teamID, IZegoRangeSceneLeaveTeamCallback callback);

    public abstract boolean setEventHandler(IZegoRangeSceneTeamEventHandler eventHandler);
}
