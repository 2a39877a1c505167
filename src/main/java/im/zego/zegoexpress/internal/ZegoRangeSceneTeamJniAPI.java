/*
 * Binds the native team calls of the range scene: joining with a ZegoTeamParam and leaving by team
 * ID, each with an int handle and a ZegoSeq.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.entity.ZegoSeq;
import im.zego.zegoexpress.entity.ZegoTeamParam;

/** Native entry points of range-scene teams. */
public class ZegoRangeSceneTeamJniAPI {
    public static native int joinTeamJni(int handle, ZegoSeq seq, ZegoTeamParam team);

    public static native int leaveTeamJni(int handle, ZegoSeq seq, int teamID);
}
