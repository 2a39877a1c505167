/*
 * Every join or leave is accepted and answered with error code 0, whatever the team parameters,
 * while the SDK can report a failed join or leave through that code.
 */
package im.zego.zegoexpress.internal;

import static im.zego.zegoexpress.internal.ShadowZegoRangeSceneJniAPI.accept;

import im.zego.zegoexpress.entity.ZegoSeq;
import im.zego.zegoexpress.entity.ZegoTeamParam;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's range-scene teams: a Robolectric shadow of
 * ZegoRangeSceneTeamJniAPI. Each request gets a fresh seq and is answered through
 * ZegoRangeSceneJniCallback, with the request's team ID, after the call returns.
 */
@Implements(ZegoRangeSceneTeamJniAPI.class)
public class ShadowZegoRangeSceneTeamJniAPI {

    @Implementation
    protected static int joinTeamJni(int handle, ZegoSeq seq, ZegoTeamParam team) {
        int teamID = team.teamID;
        return accept(seq, () -> ZegoRangeSceneJniCallback.onJoinTeamCallback(handle, seq.seq, 0, teamID));
    }

    @Implementation
    protected static int leaveTeamJni(int handle, ZegoSeq seq, int teamID) {
        return accept(seq, () -> ZegoRangeSceneJniCallback.onLeaveTeamCallback(handle, seq.seq, 0, teamID));
    }
}
