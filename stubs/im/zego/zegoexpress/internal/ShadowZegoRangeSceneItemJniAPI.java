/*
 * Every item request is accepted with a return of 0 and answered with error code 0, whatever its
 * handle, item ID, position or payload, while the SDK passes nonzero codes to these callbacks when
 * a request fails.
 */
package im.zego.zegoexpress.internal;

import static im.zego.zegoexpress.internal.ShadowZegoRangeSceneJniAPI.accept;

import im.zego.zegoexpress.entity.ZegoItemParam;
import im.zego.zegoexpress.entity.ZegoPosition;
import im.zego.zegoexpress.entity.ZegoSeq;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's range-scene items: a Robolectric shadow of
 * ZegoRangeSceneItemJniAPI. Each request gets a fresh seq and is answered through
 * ZegoRangeSceneJniCallback, with the request's item ID, after the call returns.
 */
@Implements(ZegoRangeSceneItemJniAPI.class)
public class ShadowZegoRangeSceneItemJniAPI {

    @Implementation
    protected static int createItem(int handle, ZegoSeq seq, ZegoItemParam itemParam) {
        long itemID = itemParam.itemID;
        return accept(seq, () -> ZegoRangeSceneJniCallback.onCreateItem(handle, seq.seq, 0, itemID));
    }

    @Implementation
    protected static int destroyItem(int handle, ZegoSeq seq, long itemID) {
        return accept(seq, () -> ZegoRangeSceneJniCallback.onDestroyItem(handle, seq.seq, 0, itemID));
    }

    @Implementation
    protected static int bindItem(int handle, ZegoSeq seq, long itemID) {
        return accept(seq, () -> ZegoRangeSceneJniCallback.onBindItem(handle, seq.seq, 0, itemID));
    }

    @Implementation
    protected static int unbindItem(int handle, ZegoSeq seq, long itemID) {
        return accept(seq, () -> ZegoRangeSceneJniCallback.onUnbindItem(handle, seq.seq, 0, itemID));
    }

    @Implementation
    protected static int updateItemCommand(int handle, ZegoSeq seq, long itemID, ZegoPosition position, int itemStatus, byte[] command) {
        return accept(seq, () -> ZegoRangeSceneJniCallback.onUpdateItemCommand(handle, seq.seq, 0, itemID));
    }

    @Implementation
    protected static int updateItemStatus(int handle, ZegoSeq seq, long itemID, ZegoPosition position, int itemStatus, byte[] status) {
        return accept(seq, () -> ZegoRangeSceneJniCallback.onUpdateItemStatus(handle, seq.seq, 0, itemID));
    }
}
