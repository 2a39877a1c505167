/*
 * Wraps a native range-scene handle as a ZegoRangeScene and keeps a per-instance record in one
 * static map: the handle, four event-handler slots and thirteen maps of pending callbacks.
 * createRangeScene gets a handle from the JNI layer, builds the record and registers the instance.
 * The two destroy methods empty that record, release the native handle and unregister it.
 * Asynchronous calls find the instance in the map, pass a fresh ZegoSeq to the native call, and on
 * success store the callback under its sequence number; on failure they post the error to the main
 * thread. Synchronous calls go straight to the native layer with the handle kept in the instance.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.ZegoRangeSceneItem;
import im.zego.zegoexpress.ZegoRangeSceneStream;
import im.zego.zegoexpress.ZegoRangeSceneTeam;
import im.zego.zegoexpress.callback.IZegoRangeSceneEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneGetUserCountCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneGetUserListInViewCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneItemEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneLoginSceneCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLogoutSceneCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneStreamEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneTeamEventHandler;
import im.zego.zegoexpress.entity.ZegoPosition;
import im.zego.zegoexpress.entity.ZegoSceneConfig;
import im.zego.zegoexpress.entity.ZegoSceneParam;
import im.zego.zegoexpress.entity.ZegoSceneStreamConfig;
import im.zego.zegoexpress.entity.ZegoSeq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZegoRangeSceneInternalImpl extends ZegoRangeScene {
    /**
     * Native handle for this scene. The -1 is replaced by the constructor. Nothing in this class
     * resets it on destroy, so calls that use this field directly still pass the released handle.
     */
    private int rangeSceneHandle = -1;
    /**
     * The stream, item and team objects are created on first use by their getters. Each gets the
     * same native handle, and the same object is returned every time after that.
     */
    private ZegoRangeSceneStream rangeSceneStream;
    private ZegoRangeSceneItem rangeSceneItem;
    private ZegoRangeSceneTeam rangeSceneTeam;

    /**
     * Holds the state that belongs to one registered scene. It is stored only as a value in
     * rangeSceneToHandleAndHandler, keyed by the scene object it serves.
     */
    public static class HandleAndHandler {
        /**
         * Copy of the native handle. Asynchronous calls and both destroy methods read the handle
         * from here, not from the scene's own field.
         */
        public int handle;

        /**
         * Handler slots are filled through setters such as setEventHandler and are set to null on
         * destroy. In this class only eventHandler is assigned.
         */
        public IZegoRangeSceneEventHandler eventHandler;
        public IZegoRangeSceneStreamEventHandler streamEventHandler;
        public IZegoRangeSceneTeamEventHandler teamEventHandler;
        public IZegoRangeSceneItemEventHandler itemEventHandler;

        /**
         * Each map holds pending callbacks keyed by the sequence number the native call wrote into
         * a ZegoSeq. The maps are created in createRangeScene and set to null on destroy, so any
         * code that reads them must first find the record in the registry.
         */
        public ConcurrentHashMap loginSceneCallbacks;
        public ConcurrentHashMap logoutSceneCallbacks;
        public ConcurrentHashMap getUserCountCallbacks;
        public ConcurrentHashMap getUserListInViewCallbacks;
        public ConcurrentHashMap sendCustomCommandCallbacks;
        public ConcurrentHashMap joinTeamCallbacks;
        public ConcurrentHashMap leaveTeamCallbacks;
        public ConcurrentHashMap createItemCallbacks;
        public ConcurrentHashMap destroyItemCallbacks;
        public ConcurrentHashMap bindItemCallbacks;
        public ConcurrentHashMap unbindItemCallbacks;
        public ConcurrentHashMap updateItemStatusCallbacks;
        public ConcurrentHashMap updateItemCommandCallbacks;

        public HandleAndHandler(int handle) {
            this.handle = handle;
        }
    }


    /**
     * Registry of live scenes. Being present here is what lets getUserCount, loginScene and the
     * other asynchronous calls reach the native layer. A scene that is missing from it gets error
     * 1019001.
     */
    public static ConcurrentHashMap<ZegoRangeScene, HandleAndHandler> rangeSceneToHandleAndHandler = new ConcurrentHashMap();

    /**
     * Asks the native layer for a new scene and returns null if it cannot get one. On success, the
     * record is fully set up before the instance becomes visible to other code.
     */
    public static ZegoRangeScene createRangeScene() {
        int handle = ZegoRangeSceneJniAPI.createRangeSceneJni();
        // A negative handle counts as failure. Nothing is registered in that case, and the caller
        // gets null instead of an instance.
        if (handle >= 0) {
            ZegoRangeSceneInternalImpl rangeSceneInternalImpl = new ZegoRangeSceneInternalImpl(handle);
            HandleAndHandler handleAndHandler = new HandleAndHandler(handle);
            // All thirteen maps must exist before the record is put in the registry. Once a call
            // finds the record, it writes to these maps without checking them for null.
            handleAndHandler.loginSceneCallbacks = new ConcurrentHashMap();
            handleAndHandler.logoutSceneCallbacks = new ConcurrentHashMap();
            handleAndHandler.getUserCountCallbacks = new ConcurrentHashMap();
            handleAndHandler.getUserListInViewCallbacks = new ConcurrentHashMap();
            handleAndHandler.sendCustomCommandCallbacks = new ConcurrentHashMap();
            handleAndHandler.joinTeamCallbacks = new ConcurrentHashMap();
            handleAndHandler.leaveTeamCallbacks = new ConcurrentHashMap();
            handleAndHandler.createItemCallbacks = new ConcurrentHashMap();
            handleAndHandler.destroyItemCallbacks = new ConcurrentHashMap();
            handleAndHandler.bindItemCallbacks = new ConcurrentHashMap();
            handleAndHandler.unbindItemCallbacks = new ConcurrentHashMap();
            handleAndHandler.updateItemStatusCallbacks = new ConcurrentHashMap();
            handleAndHandler.updateItemCommandCallbacks = new ConcurrentHashMap();
            // Registration comes last, so other threads that read the registry never see a record
            // with missing maps.
            rangeSceneToHandleAndHandler.put(rangeSceneInternalImpl, handleAndHandler);
            return rangeSceneInternalImpl;
        }

        return null;
    }

    /**
     * Tears down every registered scene. For each one it clears the handlers, empties and drops
     * each callback map, destroys the native handle, and finally removes the entry. Callbacks
     * still pending are dropped and never called. Calling this again, or on an empty registry,
     * does nothing.
     */
    public static void destroyAllRangeSceneInstance() {
        // Iterators over ConcurrentHashMap are weakly consistent, so removing entries through
        // iterator.remove while looping does not throw ConcurrentModificationException.
        Iterator<Map.Entry<ZegoRangeScene, HandleAndHandler>> iterator = rangeSceneToHandleAndHandler.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ZegoRangeScene, HandleAndHandler> next = iterator.next();
            // Handlers are cleared before the native handle is destroyed. After this, the record
            // no longer refers to any handler supplied by the caller.
            next.getValue().eventHandler = null;
            next.getValue().streamEventHandler = null;
            next.getValue().teamEventHandler = null;
            next.getValue().itemEventHandler = null;

            // Entries are removed one by one before the field is set to null. The same pattern is
            // repeated for each of the thirteen callback maps below.
            Iterator iteratorloginSceneCallbacks = next.getValue().loginSceneCallbacks.entrySet().iterator();
            while (iteratorloginSceneCallbacks.hasNext()) {
                iteratorloginSceneCallbacks.next();
                iteratorloginSceneCallbacks.remove();
            }
            // A null map marks the record as torn down. The record is removed from the registry
            // further down, so new asynchronous calls cannot reach it.
            next.getValue().loginSceneCallbacks = null;

            Iterator iteratorlogoutSceneCallbacks = next.getValue().logoutSceneCallbacks.entrySet().iterator();
            while (iteratorlogoutSceneCallbacks.hasNext()) {
                iteratorlogoutSceneCallbacks.next();
                iteratorlogoutSceneCallbacks.remove();
            }
            next.getValue().logoutSceneCallbacks = null;

            Iterator iteratorgetUserCountCallbacks = next.getValue().getUserCountCallbacks.entrySet().iterator();
            while (iteratorgetUserCountCallbacks.hasNext()) {
                iteratorgetUserCountCallbacks.next();
                iteratorgetUserCountCallbacks.remove();
            }
            next.getValue().getUserCountCallbacks = null;

            Iterator iteratorgetUserListInViewCallbacks = next.getValue().getUserListInViewCallbacks.entrySet().iterator();
            while (iteratorgetUserListInViewCallbacks.hasNext()) {
                iteratorgetUserListInViewCallbacks.next();
                iteratorgetUserListInViewCallbacks.remove();
            }
            next.getValue().getUserListInViewCallbacks = null;

            Iterator iteratorsendCustomCommandCallbacks = next.getValue().sendCustomCommandCallbacks.entrySet().iterator();
            while (iteratorsendCustomCommandCallbacks.hasNext()) {
                iteratorsendCustomCommandCallbacks.next();
                iteratorsendCustomCommandCallbacks.remove();
            }
            next.getValue().sendCustomCommandCallbacks = null;


            Iterator iteratorjoinTeamCallbacks = next.getValue().joinTeamCallbacks.entrySet().iterator();
            while (iteratorjoinTeamCallbacks.hasNext()) {
                iteratorjoinTeamCallbacks.next();
                iteratorjoinTeamCallbacks.remove();
            }
            next.getValue().joinTeamCallbacks = null;

            Iterator iteratorleaveTeamCallbacks = next.getValue().leaveTeamCallbacks.entrySet().iterator();
            while (iteratorleaveTeamCallbacks.hasNext()) {
                iteratorleaveTeamCallbacks.next();
                iteratorleaveTeamCallbacks.remove();
            }
            next.getValue().leaveTeamCallbacks = null;

            Iterator iteratorcreateItemCallbacks = next.getValue().createItemCallbacks.entrySet().iterator();
            while (iteratorcreateItemCallbacks.hasNext()) {
                iteratorcreateItemCallbacks.next();
                iteratorcreateItemCallbacks.remove();
            }
            next.getValue().createItemCallbacks = null;

            Iterator iteratordestroyItemCallbacks = next.getValue().destroyItemCallbacks.entrySet().iterator();
            while (iteratordestroyItemCallbacks.hasNext()) {
                iteratordestroyItemCallbacks.next();
                iteratordestroyItemCallbacks.remove();
            }
            next.getValue().destroyItemCallbacks = null;

            Iterator iteratorbindItemCallbacks = next.getValue().bindItemCallbacks.entrySet().iterator();
            while (iteratorbindItemCallbacks.hasNext()) {
                iteratorbindItemCallbacks.next();
                iteratorbindItemCallbacks.remove();
            }
            next.getValue().bindItemCallbacks = null;

            Iterator iteratorunbindItemCallbacks = next.getValue().unbindItemCallbacks.entrySet().iterator();
            while (iteratorunbindItemCallbacks.hasNext()) {
                iteratorunbindItemCallbacks.next();
                iteratorunbindItemCallbacks.remove();
            }
            next.getValue().unbindItemCallbacks = null;

            Iterator iteratorupdateItemStatusCallbacks = next.getValue().updateItemStatusCallbacks.entrySet().iterator();
            while (iteratorupdateItemStatusCallbacks.hasNext()) {
                iteratorupdateItemStatusCallbacks.next();
                iteratorupdateItemStatusCallbacks.remove();
            }
            next.getValue().updateItemStatusCallbacks = null;

            Iterator iteratorupdateItemCommandCallbacks = next.getValue().updateItemCommandCallbacks.entrySet().iterator();
            while (iteratorupdateItemCommandCallbacks.hasNext()) {
                iteratorupdateItemCommandCallbacks.next();
                iteratorupdateItemCommandCallbacks.remove();
            }
            next.getValue().updateItemCommandCallbacks = null;


            // The native scene is released only after all Java-side references held in the record
            // have been cleared.
            ZegoRangeSceneJniAPI.destroyRangeSceneJni(next.getValue().handle);
            // After removal, asynchronous calls on this instance find no record and report 1019001
            // on the main thread.
            iterator.remove();
        }
    }

    /**
     * Same teardown as destroyAllRangeSceneInstance, but only for the given scene. Keys are
     * compared with ==, so only the exact registered object matches. A null, unknown or already
     * destroyed scene matches nothing, and the call returns without doing anything.
     */
    public static void destroyRangeSceneInstance(ZegoRangeScene rangeScene) {
        Iterator<Map.Entry<ZegoRangeScene, HandleAndHandler>> iterator = rangeSceneToHandleAndHandler.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ZegoRangeScene, HandleAndHandler> next = iterator.next();
            if (next.getKey() == rangeScene) {
                next.getValue().eventHandler = null;
                next.getValue().streamEventHandler = null;
                next.getValue().teamEventHandler = null;
                next.getValue().itemEventHandler = null;

                Iterator iteratorloginSceneCallbacks = next.getValue().loginSceneCallbacks.entrySet().iterator();
                while (iteratorloginSceneCallbacks.hasNext()) {
                    iteratorloginSceneCallbacks.next();
                    iteratorloginSceneCallbacks.remove();
                }
                next.getValue().loginSceneCallbacks = null;

                Iterator iteratorlogoutSceneCallbacks = next.getValue().logoutSceneCallbacks.entrySet().iterator();
                while (iteratorlogoutSceneCallbacks.hasNext()) {
                    iteratorlogoutSceneCallbacks.next();
                    iteratorlogoutSceneCallbacks.remove();
                }
                next.getValue().logoutSceneCallbacks = null;

                Iterator iteratorgetUserCountCallbacks = next.getValue().getUserCountCallbacks.entrySet().iterator();
                while (iteratorgetUserCountCallbacks.hasNext()) {
                    iteratorgetUserCountCallbacks.next();
                    iteratorgetUserCountCallbacks.remove();
                }
                next.getValue().getUserCountCallbacks = null;

                Iterator iteratorgetUserListInViewCallbacks = next.getValue().getUserListInViewCallbacks.entrySet().iterator();
                while (iteratorgetUserListInViewCallbacks.hasNext()) {
                    iteratorgetUserListInViewCallbacks.next();
                    iteratorgetUserListInViewCallbacks.remove();
                }
                next.getValue().getUserListInViewCallbacks = null;

                Iterator iteratorsendCustomCommandCallbacks = next.getValue().sendCustomCommandCallbacks.entrySet().iterator();
                while (iteratorsendCustomCommandCallbacks.hasNext()) {
                    iteratorsendCustomCommandCallbacks.next();
                    iteratorsendCustomCommandCallbacks.remove();
                }
                next.getValue().sendCustomCommandCallbacks = null;


                Iterator iteratorjoinTeamCallbacks = next.getValue().joinTeamCallbacks.entrySet().iterator();
                while (iteratorjoinTeamCallbacks.hasNext()) {
                    iteratorjoinTeamCallbacks.next();
                    iteratorjoinTeamCallbacks.remove();
                }
                next.getValue().joinTeamCallbacks = null;

                Iterator iteratorleaveTeamCallbacks = next.getValue().leaveTeamCallbacks.entrySet().iterator();
                while (iteratorleaveTeamCallbacks.hasNext()) {
                    iteratorleaveTeamCallbacks.next();
                    iteratorleaveTeamCallbacks.remove();
                }
                next.getValue().leaveTeamCallbacks = null;

                Iterator iteratorcreateItemCallbacks = next.getValue().createItemCallbacks.entrySet().iterator();
                while (iteratorcreateItemCallbacks.hasNext()) {
                    iteratorcreateItemCallbacks.next();
                    iteratorcreateItemCallbacks.remove();
                }
                next.getValue().createItemCallbacks = null;

                Iterator iteratordestroyItemCallbacks = next.getValue().destroyItemCallbacks.entrySet().iterator();
                while (iteratordestroyItemCallbacks.hasNext()) {
                    iteratordestroyItemCallbacks.next();
                    iteratordestroyItemCallbacks.remove();
                }
                next.getValue().destroyItemCallbacks = null;

                Iterator iteratorbindItemCallbacks = next.getValue().bindItemCallbacks.entrySet().iterator();
                while (iteratorbindItemCallbacks.hasNext()) {
                    iteratorbindItemCallbacks.next();
                    iteratorbindItemCallbacks.remove();
                }
                next.getValue().bindItemCallbacks = null;

                Iterator iteratorunbindItemCallbacks = next.getValue().unbindItemCallbacks.entrySet().iterator();
                while (iteratorunbindItemCallbacks.hasNext()) {
                    iteratorunbindItemCallbacks.next();
                    iteratorunbindItemCallbacks.remove();
                }
                next.getValue().unbindItemCallbacks = null;

                Iterator iteratorupdateItemStatusCallbacks = next.getValue().updateItemStatusCallbacks.entrySet().iterator();
                while (iteratorupdateItemStatusCallbacks.hasNext()) {
                    iteratorupdateItemStatusCallbacks.next();
                    iteratorupdateItemStatusCallbacks.remove();
                }
                next.getValue().updateItemStatusCallbacks = null;

                Iterator iteratorupdateItemCommandCallbacks = next.getValue().updateItemCommandCallbacks.entrySet().iterator();
                while (iteratorupdateItemCommandCallbacks.hasNext()) {
                    iteratorupdateItemCommandCallbacks.next();
                    iteratorupdateItemCommandCallbacks.remove();
                }
                next.getValue().updateItemCommandCallbacks = null;

                ZegoRangeSceneJniAPI.destroyRangeSceneJni(next.getValue().handle);
                iterator.remove();
                // A map key occurs once, so the search stops after the first match.
                break;
            }
        }
    }

    /**
     * The constructor does not register the instance. An object built here directly, rather than
     * through createRangeScene, has no record, so its asynchronous calls always report 1019001.
     */
    public ZegoRangeSceneInternalImpl(int rangeSceneHandle) {
        this.rangeSceneHandle = rangeSceneHandle;
    }

    /**
     * A single Handler on the main looper, shared by all instances. Errors found at call time are
     * posted through it, so the callback runs on the main thread after the calling method has
     * returned, never inside the call.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getRangeSceneHandle() {
        // Returns the handle held by the instance. It stays the same after destroy.
        return rangeSceneHandle;
    }

    @Override
    public ZegoRangeSceneItem getRangeSceneItem() {
        // Created lazily and cached. A later call returns the same item object, built with this
        // scene's handle.
        if (rangeSceneItem == null) {
            rangeSceneItem = new ZegoRangeSceneItemInternalImpl(rangeSceneHandle);
        }
        return rangeSceneItem;
    }

    @Override
    public ZegoRangeSceneStream getRangeSceneStream() {
        // Created lazily and cached in the same way as the item getter.
        if (rangeSceneStream == null) {
            rangeSceneStream = new ZegoRangeSceneStreamInternalImpl(rangeSceneHandle);
        }
        return rangeSceneStream;
    }

    @Override
    public ZegoRangeSceneTeam getRangeSceneTeam() {
        // Created lazily and cached in the same way as the item getter.
        if (rangeSceneTeam == null) {
            rangeSceneTeam = new ZegoRangeSceneTeamInternalImpl(rangeSceneHandle);
        }
        return rangeSceneTeam;
    }


    @Override
    public void getUserCount(IZegoRangeSceneGetUserCountCallback callback) {
        // The native call fills in the sequence number. That number becomes the key under which
        // the callback waits.
        ZegoSeq zegoSeq = new ZegoSeq();
        // error code reported when this scene has no registered handle
        int errorCode = 1019001;

        // Lookup in the registry. It returns null if the scene was never registered or has already
        // been destroyed.
        HandleAndHandler handleAndHandler = rangeSceneToHandleAndHandler.get(this);
        if (handleAndHandler != null) {
            errorCode = ZegoRangeSceneJniAPI.getUserCount(handleAndHandler.handle, zegoSeq);
        }

        // errorCode starts non-zero and becomes 0 only through the native call, which is reached
        // only when handleAndHandler is non-null. So the put below cannot dereference null. A
        // null callback is not stored, since ConcurrentHashMap rejects null values.
        if (errorCode == 0) {
            if (callback != null) {
                handleAndHandler.getUserCountCallbacks.put(zegoSeq.seq, callback);
            }
        } else {
            // A separate final copy is needed so the anonymous Runnable can capture the error
            // code. Example: for a destroyed scene, errorCode stays 1019001 and the callback later
            // receives (1019001, 0).
            int finalErrorCode = errorCode;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // The count is reported as 0 whenever an error is delivered this way.
                        callback.onGetUserCountCallback(finalErrorCode, 0);
                    }
                }
            });
        }
    }

    @Override
    public void getUserListInView(IZegoRangeSceneGetUserListInViewCallback callback) {
        // Same flow as getUserCount: a registry lookup, the native call, then either storing the
        // callback under the sequence number or posting the error.
        ZegoSeq zegoSeq = new ZegoSeq();
        // error code reported when this scene has no registered handle
        int errorCode = 1019001;

        HandleAndHandler handleAndHandler = rangeSceneToHandleAndHandler.get(this);
        if (handleAndHandler != null) {
            errorCode = ZegoRangeSceneJniAPI.getUserListInView(handleAndHandler.handle, zegoSeq);
        }

        // A return of 0 from the native call means accepted. The callback then waits in
        // getUserListInViewCallbacks under the new sequence number; a null callback is not stored.
        if (errorCode == 0) {
            if (callback != null) {
                handleAndHandler.getUserListInViewCallbacks.put(zegoSeq.seq, callback);
            }
        } else {
            int finalErrorCode = errorCode;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // On failure the callback gets a new empty list, never null.
                        callback.onGetUserListInViewCallback(finalErrorCode, new ArrayList<>());
                    }
                }
            });
        }
    }

    @Override
    public void loginScene(ZegoSceneParam param, IZegoRangeSceneLoginSceneCallback callback) {
        // Same pattern as getUserCount. The scene parameters are passed to the native call
        // unchanged.
        ZegoSeq zegoSeq = new ZegoSeq();
        // error code reported when this scene has no registered handle
        int errorCode = 1019001;

        HandleAndHandler handleAndHandler = rangeSceneToHandleAndHandler.get(this);
        if (handleAndHandler != null) {
            errorCode = ZegoRangeSceneJniAPI.loginScene(handleAndHandler.handle, zegoSeq, param);
        }

        // On success the callback waits in loginSceneCallbacks under the new sequence number. For
        // example, if the native call wrote 7, it is stored under key 7.
        if (errorCode == 0) {
            if (callback != null) {
                handleAndHandler.loginSceneCallbacks.put(zegoSeq.seq, callback);
            }
        } else {
            int finalErrorCode = errorCode;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // On failure the callback gets a newly built ZegoSceneConfig in place of a
                        // real result.
                        callback.onLoginSceneCallback(finalErrorCode, new ZegoSceneConfig());
                    }
                }
            });
        }
    }

    @Override
    public void logoutScene(IZegoRangeSceneLogoutSceneCallback callback) {
        // Same pattern as the other asynchronous calls. The error path reports only the code,
        // because this callback has no result value.
        ZegoSeq zegoSeq = new ZegoSeq();

        // error code reported when this scene has no registered handle
        int errorCode = 1019001;
        HandleAndHandler handleAndHandler = rangeSceneToHandleAndHandler.get(this);
        if (handleAndHandler != null) {
            errorCode = ZegoRangeSceneJniAPI.logoutScene(handleAndHandler.handle, zegoSeq);
        }

        if (errorCode == 0) {
            if (callback != null) {
                // Waits in logoutSceneCallbacks under the sequence number set by the native call.
                handleAndHandler.logoutSceneCallbacks.put(zegoSeq.seq, callback);
            }
        } else {
            int finalErrorCode = errorCode;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLogoutSceneCallback(finalErrorCode);
                    }
                }
            });
        }
    }


    @Override
    public int renewToken(String token) {
        // Synchronous and not checked against the registry. It uses the handle held by the
        // instance and returns whatever the native layer reports.
        return ZegoRangeSceneJniAPI.RenewToken(rangeSceneHandle, token);
    }

    @Override
    public void sendCustomCommand(byte[] data, IZegoRangeSceneSendCustomCommandCallback callback) {
        // Same pattern as the other asynchronous calls. The byte array is passed to the native
        // call unchanged.
        ZegoSeq zegoSeq = new ZegoSeq();
        // error code reported when this scene has no registered handle
        int errorCode = 1019001;

        HandleAndHandler handleAndHandler = rangeSceneToHandleAndHandler.get(this);
        if (handleAndHandler != null) {
            errorCode = ZegoRangeSceneJniAPI.sendCustomCommand(handleAndHandler.handle, zegoSeq, data);
        }

        if (errorCode == 0) {
            if (callback != null) {
                // Waits in sendCustomCommandCallbacks under the new sequence number; a null
                // callback is not stored.
                handleAndHandler.sendCustomCommandCallbacks.put(zegoSeq.seq, callback);
            }
        } else {
            int finalErrorCode = errorCode;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // The error path reports only the code.
                        callback.onSendCustomCommandCallback(finalErrorCode);
                    }
                }
            });
        }

    }

    @Override
    public boolean setEventHandler(IZegoRangeSceneEventHandler eventHandler) {
        // Stores the handler in the registered record. Passing null clears the slot.
        HandleAndHandler handleAndHandler = rangeSceneToHandleAndHandler.get(this);
        if (handleAndHandler != null) {
            handleAndHandler.eventHandler = eventHandler;
        }
        // Always returns true, even when the scene has no record and the handler was not stored.
        return true;
    }

    @Override
    public int setStreamConfig(ZegoSceneStreamConfig config) {
        // Synchronous. It goes straight to the native layer with the instance's handle, without a
        // registry lookup, and returns the native result.
        return ZegoRangeSceneJniAPI.SetStreamConfig(rangeSceneHandle, config);
    }


    @Override
    public int updateUserCommand(ZegoPosition position, int cmdId, byte[] data) {
        // Synchronous and without a registry lookup. The position, command id and data go to the
        // native layer unchanged, and its return code comes back as is.
        return ZegoRangeSceneJniAPI.updateUserCommand(rangeSceneHandle, position, cmdId, data);
    }


    @Override
    public int updateUserPosition(ZegoPosition position) {
        // Synchronous, with the same direct use of the instance handle as the other update calls.
        return ZegoRangeSceneJniAPI.updateUserPosition(rangeSceneHandle, position);
    }


    @Override
    public int updateUserStatus(ZegoPosition position, int statusId, byte[] data) {
        // Synchronous. The position, status id and data are passed straight through, and the
        // native return code is returned.
        return ZegoRangeSceneJniAPI.updateUserStatus(rangeSceneHandle, position, statusId, data);
    }


}
