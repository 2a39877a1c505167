/*
 * Static natives for range-scene items: each takes an int handle and a ZegoSeq holder first and
 * returns an int. createItem takes a ZegoItemParam, and the others take a long itemID.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.entity.ZegoItemParam;
import im.zego.zegoexpress.entity.ZegoPosition;
import im.zego.zegoexpress.entity.ZegoSeq;

/** Native entry points of range-scene items. */
public class ZegoRangeSceneItemJniAPI {
    public static native int createItem(int handle, ZegoSeq seq, ZegoItemParam itemParam);

    public static native int destroyItem(int handle, ZegoSeq seq, long itemID);

    public static native int bindItem(int handle, ZegoSeq seq, long itemID);

    public static native int unbindItem(int handle, ZegoSeq seq, long itemID);

    /**
     * Both update calls share this exact parameter list after itemID: a position, an int status
     * and a byte array.
     */
    public static native int updateItemCommand(int handle, ZegoSeq seq, long itemID, ZegoPosition position, int itemStatus, byte[] command);

    public static native int updateItemStatus(int handle, ZegoSeq seq, long itemID, ZegoPosition position, int itemStatus, byte[] status);
}
