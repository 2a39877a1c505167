/*
 * Abstract handler for range-scene team events, with empty default bodies. Member updates pass a
 * ZegoUpdateType that tells whether the listed users were added or deleted, along with the team's
 * int ID.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.constants.ZegoTeamState;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;

/** Team events of a range scene. */
public abstract class IZegoRangeSceneTeamEventHandler {
    public void onTeamStateUpdate(ZegoRangeScene rangeScene, int teamID, ZegoTeamState state, int errorCode) {
    }

    public void onTeamMemberUpdate(ZegoRangeScene rangeScene, int teamID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
    }
}
