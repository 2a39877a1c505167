/*
 * Runs item operations (bind, create, destroy, unbind, command and status updates) against one
 * range scene, which it knows only by an integer handle. Each operation scans the static
 * ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler map for the entry whose handle matches.
 * It then calls ZegoRangeSceneItemJniAPI with a fresh ZegoSeq, and on a zero result stores the
 * caller's callback in that entry's map for the operation, keyed by seq.seq. If no entry matches,
 * or the native call returns nonzero, the callback is instead posted to the main thread with that
 * error code. setEventHandler writes to the same shared entry, so every instance with the same
 * handle sees one handler.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.ZegoRangeSceneItem;
import im.zego.zegoexpress.callback.IZegoRangeSceneBindItemCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneCreateItemCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneDestroyItemCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneItemEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneUnbindItemCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneUpdateItemCommandCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneUpdateItemStatusCallback;
import im.zego.zegoexpress.entity.ZegoItemParam;
import im.zego.zegoexpress.entity.ZegoPosition;
import im.zego.zegoexpress.entity.ZegoSeq;

import java.util.Map;

public class ZegoRangeSceneItemInternalImpl extends ZegoRangeSceneItem {

    /**
     * Static and bound to the main looper, so error callbacks from every instance run on the
     * Android main thread, whichever thread called the operation.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * The only link to scene state: every method compares it against HandleAndHandler.handle
     * rather than holding a reference to the entry, so an entry registered or removed later is
     * picked up on the next call.
     */
    private int rangeSceneHandle;

    public ZegoRangeSceneItemInternalImpl(int rangeSceneHandle) {
        this.rangeSceneHandle = rangeSceneHandle;
    }

    @Override
    public void bindItem(long itemID, IZegoRangeSceneBindItemCallback bindCallback) {
        // A new sequence object per call; its seq field is read after the native call and used as
        // the key under which the callback is stored.
        ZegoSeq seq = new ZegoSeq();
        ZegoRangeSceneInternalImpl.HandleAndHandler handleAndHandler = null;
        // The loop has no break, so if several entries share this handle the last one iterated
        // wins; the cost grows with the number of registered scenes.
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry :
                ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == this.rangeSceneHandle) {
                handleAndHandler = entry.getValue();
            }
        }

        // 1019001 is reported when no range scene is registered for this handle
        int errorCode =
                handleAndHandler != null
                        ? ZegoRangeSceneItemJniAPI.bindItem(this.rangeSceneHandle, seq, itemID)
                        : 1019001;
        // With a null callback the native call is still made when an entry exists, but nothing is
        // stored or posted.
        if (bindCallback != null) {
            // A zero code implies the entry was found, because the not-found path yields 1019001,
            // so handleAndHandler is non-null here.
            if (errorCode == 0) {
                handleAndHandler.bindItemCallbacks.put(seq.seq, bindCallback);
            } else {
                // Posting instead of calling directly means the failure callback always arrives
                // after bindItem has returned. For example, with handle 7 and no entry whose
                // handle is 7, the native call is skipped and the callback later gets (1019001,
                // itemID).
                mUIHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (bindCallback != null) {
                                    bindCallback.onBindItemCallback(errorCode, itemID);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void createItem(
            ZegoItemParam itemParam, IZegoRangeSceneCreateItemCallback createCallback) {
        ZegoSeq seq = new ZegoSeq();
        ZegoRangeSceneInternalImpl.HandleAndHandler handleAndHandler = null;
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry :
                ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == this.rangeSceneHandle) {
                handleAndHandler = entry.getValue();
            }
        }

        // Same lookup and fallback as bindItem, but the native layer receives the whole
        // ZegoItemParam rather than just an ID.
        int errorCode =
                handleAndHandler != null
                        ? ZegoRangeSceneItemJniAPI.createItem(this.rangeSceneHandle, seq, itemParam)
                        : 1019001;
        if (createCallback != null) {
            if (errorCode == 0) {
                // Successful creates are kept in createItemCallbacks, separate from the other
                // operations' maps, so a sequence number only needs to be distinct within one
                // operation's map.
                handleAndHandler.createItemCallbacks.put(seq.seq, createCallback);
            } else {

                mUIHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (createCallback != null) {
                                    // itemParam.itemID is read when the runnable runs, not when
                                    // createItem was called, so a change to itemParam in between
                                    // shows up in the reported ID.
                                    createCallback.onCreateItemCallback(
                                            errorCode, itemParam.itemID);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void destroyItem(
            long itemID, IZegoRangeSceneDestroyItemCallback destroyCallback) {
        ZegoSeq seq = new ZegoSeq();
        ZegoRangeSceneInternalImpl.HandleAndHandler handleAndHandler = null;
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry :
                ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == this.rangeSceneHandle) {
                handleAndHandler = entry.getValue();
            }
        }

        // Same pattern: the native destroy is attempted only when a registered entry matches the
        // handle.
        int errorCode =
                handleAndHandler != null
                        ? ZegoRangeSceneItemJniAPI.destroyItem(this.rangeSceneHandle, seq, itemID)
                        : 1019001;
        if (destroyCallback != null) {
            if (errorCode == 0) {
                // Stored under the sequence number in destroyItemCallbacks.
                handleAndHandler.destroyItemCallbacks.put(seq.seq, destroyCallback);
            } else {
                mUIHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (destroyCallback != null) {
                                    destroyCallback.onDestroyItemCallback(errorCode, itemID);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public boolean setEventHandler(IZegoRangeSceneItemEventHandler eventHandler) {
        // Unlike the other methods this stops at the first matching entry, so with duplicate
        // handles it may update a different entry from the one the item operations use.
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry :
                ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == this.rangeSceneHandle) {
                // Replaces any earlier handler on the shared entry; passing null clears it.
                entry.getValue().itemEventHandler = eventHandler;
                return true;
            }
        }

        // No registered entry for this handle, so the handler is not kept anywhere and the caller
        // learns this only from the false result.
        return false;
    }

    @Override
    public void unbindItem(
            long itemID, IZegoRangeSceneUnbindItemCallback unbindCallback) {
        ZegoSeq seq = new ZegoSeq();
        ZegoRangeSceneInternalImpl.HandleAndHandler handleAndHandler = null;
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry :
                ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == this.rangeSceneHandle) {
                handleAndHandler = entry.getValue();
            }
        }

        // Same lookup and fallback as bindItem, with 1019001 when the handle is unknown.
        int errorCode =
                handleAndHandler != null
                        ? ZegoRangeSceneItemJniAPI.unbindItem(this.rangeSceneHandle, seq, itemID)
                        : 1019001;
        if (unbindCallback != null) {
            if (errorCode == 0) {
                // Stored in unbindItemCallbacks, keyed by the sequence number.
                handleAndHandler.unbindItemCallbacks.put(seq.seq, unbindCallback);
            } else {
                mUIHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (unbindCallback != null) {
                                    unbindCallback.onUnbindItemCallback(errorCode, itemID);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void updateItemCommand(
            long itemID, ZegoPosition position, int itemStatus, byte[] command,
                                           IZegoRangeSceneUpdateItemCommandCallback commandCallback) {
        ZegoSeq seq = new ZegoSeq();
        ZegoRangeSceneInternalImpl.HandleAndHandler handleAndHandler = null;
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry :
                ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == this.rangeSceneHandle) {
                handleAndHandler = entry.getValue();
            }
        }

        // position, itemStatus and the command bytes are passed to the native call unchanged; only
        // itemID is reported back to the callback.
        int errorCode =
                handleAndHandler != null
                        ? ZegoRangeSceneItemJniAPI.updateItemCommand(
                        this.rangeSceneHandle, seq, itemID, position, itemStatus, command)
                        : 1019001;
        if (commandCallback != null) {
            if (errorCode == 0) {
                // Stored in updateItemCommandCallbacks under the sequence number, apart from
                // status updates, so a command and a status update for the same item are tracked
                // separately.
                handleAndHandler.updateItemCommandCallbacks.put(
                        seq.seq,
                        commandCallback);
            } else {
                // On failure the callback gets the nonzero native code, or 1019001 for an unknown
                // handle, on the main thread.
                mUIHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (commandCallback != null) {
                                    commandCallback.onUpdateItemCommandCallback(
                                            errorCode, itemID);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void updateItemStatus(
            long itemID, ZegoPosition position, int itemStatus, byte[] status,
            IZegoRangeSceneUpdateItemStatusCallback statusCallback) {
        ZegoSeq seq = new ZegoSeq();
        ZegoRangeSceneInternalImpl.HandleAndHandler handleAndHandler = null;
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry :
                ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == this.rangeSceneHandle) {
                handleAndHandler = entry.getValue();
            }
        }

        // Same argument shape as updateItemCommand, except that the byte array is sent as status
        // data through the native status call.
        int errorCode =
                handleAndHandler != null
                        ? ZegoRangeSceneItemJniAPI.updateItemStatus(
                        this.rangeSceneHandle, seq, itemID, position, itemStatus, status)
                        : 1019001;
        if (statusCallback != null) {
            if (errorCode == 0) {
                // Stored in updateItemStatusCallbacks, keyed by the sequence number.
                handleAndHandler.updateItemStatusCallbacks.put(
                        seq.seq,
                        statusCallback);
            } else {
                // The failure path matches the other operations: a posted runnable reports the
                // error code and itemID.
                mUIHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (statusCallback != null) {
                                    statusCallback.onUpdateItemStatusCallback(
                                            errorCode, itemID);
                                }
                            }
                        });
            }
        }
    }
}
