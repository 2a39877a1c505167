/*
 * Holds the long itemID used when creating a range-scene item.
 */
package im.zego.zegoexpress.entity;

/** Parameters for creating a range-scene item. */
public class ZegoItemParam {
    public long itemID;
}
