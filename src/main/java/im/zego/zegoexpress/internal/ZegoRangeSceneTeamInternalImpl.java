/*
 * Joins and leaves teams in a range scene. Each call looks up the scene's shared HandleAndHandler
 * entry by handle in ZegoRangeSceneInternalImpl's static map, then calls native code with that
 * entry's handle. When the native call returns 0, the caller's callback is stored under the
 * sequence number that native code wrote into a ZegoSeq, to be answered later by whatever reads
 * those callback maps. When no entry matches, native code is not called and the callback is
 * answered at once with code 1019001 and the team ID.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.ZegoRangeSceneTeam;
import im.zego.zegoexpress.callback.IZegoRangeSceneJoinTeamCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLeaveTeamCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneTeamEventHandler;
import im.zego.zegoexpress.entity.ZegoSeq;
import im.zego.zegoexpress.entity.ZegoTeamParam;

import java.util.Map;

public class ZegoRangeSceneTeamInternalImpl extends ZegoRangeSceneTeam {

    private int rangeSceneHandle;

    public ZegoRangeSceneTeamInternalImpl(int rangeSceneHandle) {
        this.rangeSceneHandle = rangeSceneHandle;
    }

    @Override
    public void joinTeam(ZegoTeamParam team, IZegoRangeSceneJoinTeamCallback callback) {

        ZegoRangeSceneInternalImpl.HandleAndHandler currentRangeSceneHandleAndHandler = null;
        // There is no break here, so if more than one entry had this handle, the last one iterated
        // would be used.
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == rangeSceneHandle) {
                currentRangeSceneHandleAndHandler = entry.getValue();
            }
        }
        if (currentRangeSceneHandleAndHandler != null) {
            ZegoSeq outSeq = new ZegoSeq();
            int errorCode = ZegoRangeSceneTeamJniAPI.joinTeamJni(currentRangeSceneHandleAndHandler.handle, outSeq, team);
            // A nonzero error code stores no callback, so this method never answers the callback
            // for that failure.
            if (errorCode == 0 && callback != null) {
                currentRangeSceneHandleAndHandler.joinTeamCallbacks.put(outSeq.seq, callback);
            }
        } else {
            if (callback != null) {
                callback.onJoinTeamCallback(1019001, team.teamID);
            }
        }
    }

    @Override
    public void leaveTeam(int teamID, IZegoRangeSceneLeaveTeamCallback callback) {
        ZegoRangeSceneInternalImpl.HandleAndHandler currentRangeSceneHandleAndHandler = null;
        // Same lookup as joinTeam, with the same rule that the last matching entry wins.
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == rangeSceneHandle) {
                currentRangeSceneHandleAndHandler = entry.getValue();
            }
        }
        if (currentRangeSceneHandleAndHandler != null) {
            ZegoSeq outSeq = new ZegoSeq();
            int errorCode = ZegoRangeSceneTeamJniAPI.leaveTeamJni(currentRangeSceneHandleAndHandler.handle, outSeq, teamID);
            if (errorCode == 0 && callback != null) {
                currentRangeSceneHandleAndHandler.leaveTeamCallbacks.put(outSeq.seq, callback);
            }
        } else {
            if (callback != null) {
                callback.onLeaveTeamCallback(1019001, teamID);
            }
        }
    }

    @Override
    public boolean setEventHandler(IZegoRangeSceneTeamEventHandler eventHandler) {
        // Unlike the join and leave lookups, this stops at the first matching entry. It returns
        // false when the scene has no registered entry.
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == rangeSceneHandle) {
                entry.getValue().teamEventHandler = eventHandler;
                return true;
            }
        }
        return false;
    }
}
