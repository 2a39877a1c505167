/*
 * Every ZegoRangeSceneItemJniAPI native takes one of these; seq starts at 0.
 */
package im.zego.zegoexpress.entity;

/** Out-parameter the native layer fills with the sequence number of an async request. */
public class ZegoSeq {
    public int seq;
}
