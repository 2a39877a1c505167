/*
 * Holds only a team ID, an int that starts at 0.
 */
package im.zego.zegoexpress.entity;

/** Parameters for joining a range-scene team. */
public class ZegoTeamParam {
    public int teamID;
}
