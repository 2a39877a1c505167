/*
 * Delivers operation results and scene events to the Java callbacks and handlers registered for
 * each ZegoRangeScene. Every method receives an int handle and scans
 * ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler for the HandleAndHandler whose handle
 * equals it. Result methods look up the one-shot callback stored under seq in a per-operation
 * collection, remove that entry, then invoke the callback. Event methods forward to the long-lived
 * scene, team, item or stream handler, with the matching ZegoRangeScene key as the first argument.
 * Integer states become enum constants by ordinal, and incoming arrays are copied into ArrayLists
 * before delivery.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.callback.IZegoRangeSceneBindItemCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneCreateItemCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneDestroyItemCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneGetUserCountCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneGetUserListInViewCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneItemEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneJoinTeamCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLeaveTeamCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLoginSceneCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLogoutSceneCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneStreamEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneTeamEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneUnbindItemCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneUpdateItemCommandCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneUpdateItemStatusCallback;
import im.zego.zegoexpress.constants.ZegoDeviceState;
import im.zego.zegoexpress.constants.ZegoSceneState;
import im.zego.zegoexpress.constants.ZegoStreamState;
import im.zego.zegoexpress.constants.ZegoTeamState;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoPosition;
import im.zego.zegoexpress.entity.ZegoSceneConfig;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds no state of its own: every method reads the shared map owned by
 * ZegoRangeSceneInternalImpl, and result methods also remove the callback they deliver.
 */
public class ZegoRangeSceneJniCallback {
    /**
     * Looks up the login callback stored under seq for the scene whose handle matches, removes it,
     * and passes errorCode and the returned ZegoSceneConfig to it. The result methods that follow
     * use the same lookup, remove and invoke shape and differ only in the collection they read and
     * the arguments they forward.
     */
    public static void onLoginSceneCallback(int handle, int seq, int errorCode, ZegoSceneConfig extendedData) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                // A matching entry with no callback collection is skipped, but the scan goes on,
                // so a later entry with the same handle can still receive the result.
                if (entry.getValue().loginSceneCallbacks == null) {
                    continue;
                }
                // The stored value is cast to the login callback interface, so an entry of another
                // type under this seq would throw a ClassCastException here.
                IZegoRangeSceneLoginSceneCallback handler = (IZegoRangeSceneLoginSceneCallback) entry.getValue().loginSceneCallbacks.get(seq);
                // Removing before the null check means a seq is delivered at most once, and a
                // second result with the same seq finds nothing and is dropped.
                entry.getValue().loginSceneCallbacks.remove(seq);
                // Returning here ends the whole scan, so no other entry with the same handle is
                // tried once a callback collection has been found.
                if (handler == null) {
                    return;
                }
                handler.onLoginSceneCallback(errorCode, extendedData);
                // Only the first entry that matches and has a callback collection receives the
                // result.
                break;
            }
        }
    }

    /**
     * Delivers only errorCode, taken from the logout collection under seq; an unknown seq or
     * handle produces no call at all.
     */
    public static void onLogoutSceneCallback(int handle, int seq, int errorCode) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().logoutSceneCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneLogoutSceneCallback handler = (IZegoRangeSceneLogoutSceneCallback) entry.getValue().logoutSceneCallbacks.get(seq);
                entry.getValue().logoutSceneCallbacks.remove(seq);
                if (handler == null) {
                    return;
                }
                handler.onLogoutSceneCallback(errorCode);
                break;
            }
        }
    }

    /**
     * Forwards both errorCode and count unchanged; the count is not checked against errorCode, so
     * the callback must decide whether it is meaningful.
     */
    public static void onGetUserCountCallback(int handle, int seq, int errorCode, int count) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().getUserCountCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneGetUserCountCallback handler = (IZegoRangeSceneGetUserCountCallback) entry.getValue().getUserCountCallbacks.get(seq);
                entry.getValue().getUserCountCallbacks.remove(seq);
                if (handler == null) {
                    return;
                }
                handler.onGetUserCountCallback(errorCode, count);
                break;
            }
        }
    }

    /**
     * Unlike the other result methods, this builds the user list after removing the callback but
     * before checking it for null, so the copy is made even when no callback is waiting.
     */
    public static void onGetUserListInViewCallback(int handle, int seq, int errorCode, String[] userIDs) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().getUserListInViewCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneGetUserListInViewCallback handler = (IZegoRangeSceneGetUserListInViewCallback) entry.getValue().getUserListInViewCallbacks.get(seq);
                entry.getValue().getUserListInViewCallbacks.remove(seq);

                // A null userIDs array yields an empty list, so the callback never receives null.
                // For example, {"a", "b"} becomes a two-element list in the same order.
                ArrayList<String> userIDList = new ArrayList<String>();
                if (userIDs != null) {
                    for (int i = 0; i < userIDs.length; i++) {
                        userIDList.add(userIDs[i]);
                    }
                }
                // Checked only after the copy; returning here still ends the scan of the map.
                if (handler == null) {
                    return;
                }
                handler.onGetUserListInViewCallback(errorCode, userIDList);
                break;
            }
        }
    }

    /**
     * Resolves the callback from the send-custom-command collection by seq and reports only
     * errorCode; nothing about the command's content comes back through this path.
     */
    public static void onSendCustomCommand(int handle, int seq, int errorCode) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().sendCustomCommandCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneSendCustomCommandCallback handler = (IZegoRangeSceneSendCustomCommandCallback) entry.getValue().sendCustomCommandCallbacks.get(seq);
                entry.getValue().sendCustomCommandCallbacks.remove(seq);
                if (handler == null) {
                    return;
                }
                handler.onSendCustomCommandCallback(errorCode);
                break;
            }
        }
    }

    /**
     * Passes the itemID it receives along with errorCode; the item callbacks that follow (destroy,
     * bind, unbind, update status, update command) use the same handle and seq lookup, each in its
     * own collection.
     */
    public static void onCreateItem(int handle, int seq, int errorCode, long itemID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().createItemCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneCreateItemCallback handler = (IZegoRangeSceneCreateItemCallback) entry.getValue().createItemCallbacks.get(seq);
                entry.getValue().createItemCallbacks.remove(seq);
                if (handler == null) {
                    return;
                }
                handler.onCreateItemCallback(errorCode, itemID);
                break;
            }
        }
    }

    /**
     * Uses destroyItemCallbacks, so a seq issued for create cannot be answered here even if the
     * numbers coincide, because each operation keys its own collection.
     */
    public static void onDestroyItem(int handle, int seq, int errorCode, long itemID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().destroyItemCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneDestroyItemCallback handler = (IZegoRangeSceneDestroyItemCallback) entry.getValue().destroyItemCallbacks.get(seq);
                entry.getValue().destroyItemCallbacks.remove(seq);
                if (handler == null) {
                    return;
                }
                handler.onDestroyItemCallback(errorCode, itemID);
                break;
            }
        }
    }

    /**
     * teamID is handed through as given, which lets the caller tell apart several leave requests
     * that are pending at once.
     */
    public static void onLeaveTeamCallback(int handle, int seq, int errorCode, int teamID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().leaveTeamCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneLeaveTeamCallback handler = (IZegoRangeSceneLeaveTeamCallback) entry.getValue().leaveTeamCallbacks.get(seq);
                entry.getValue().leaveTeamCallbacks.remove(seq);
                if (handler == null) {
                    return;
                }
                handler.onLeaveTeamCallback(errorCode, teamID);
                break;
            }
        }
    }

    /**
     * Mirrors onLeaveTeamCallback but reads joinTeamCallbacks, so join and leave results for the
     * same seq value never collide.
     */
    public static void onJoinTeamCallback(int handle, int seq, int errorCode, int teamID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().joinTeamCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneJoinTeamCallback handler = (IZegoRangeSceneJoinTeamCallback) entry.getValue().joinTeamCallbacks.get(seq);
                entry.getValue().joinTeamCallbacks.remove(seq);
                if (handler == null) {
                    return;
                }
                handler.onJoinTeamCallback(errorCode, teamID);
                break;
            }
        }
    }

    /**
     * Delivers the bind result with the itemID it receives; any change in who is bound to the item
     * arrives separately through onItemBindUpdate.
     */
    public static void onBindItem(int handle, int seq, int errorCode, long itemID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().bindItemCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneBindItemCallback handler = (IZegoRangeSceneBindItemCallback) entry.getValue().bindItemCallbacks.get(seq);
                entry.getValue().bindItemCallbacks.remove(seq);
                if (handler == null) {
                    return;
                }
                handler.onBindItemCallback(errorCode, itemID);
                break;
            }
        }
    }

    /**
     * Reads unbindItemCallbacks by seq; the list of users released from the item arrives
     * separately through onItemUnbindUpdate, not here.
     */
    public static void onUnbindItem(int handle, int seq, int errorCode, long itemID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().unbindItemCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneUnbindItemCallback handler = (IZegoRangeSceneUnbindItemCallback) entry.getValue().unbindItemCallbacks.get(seq);
                entry.getValue().unbindItemCallbacks.remove(seq);
                if (handler == null) {
                    return;
                }
                handler.onUnbindItemCallback(errorCode, itemID);
                break;
            }
        }
    }

    /**
     * Completes an item status update request; the status data itself reaches other clients
     * through onItemStatusUpdate.
     */
    public static void onUpdateItemStatus(int handle, int seq, int errorCode, long itemID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().updateItemStatusCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneUpdateItemStatusCallback handler = (IZegoRangeSceneUpdateItemStatusCallback) entry.getValue().updateItemStatusCallbacks.get(seq);
                entry.getValue().updateItemStatusCallbacks.remove(seq);
                if (handler == null) {
                    return;
                }
                handler.onUpdateItemStatusCallback(errorCode, itemID);
                break;
            }
        }
    }

    /**
     * Completes an item command update request using updateItemCommandCallbacks, keyed by seq like
     * every other result method.
     */
    public static void onUpdateItemCommand(int handle, int seq, int errorCode, long itemID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                if (entry.getValue().updateItemCommandCallbacks == null) {
                    continue;
                }
                IZegoRangeSceneUpdateItemCommandCallback handler = (IZegoRangeSceneUpdateItemCommandCallback) entry.getValue().updateItemCommandCallbacks.get(seq);
                entry.getValue().updateItemCommandCallbacks.remove(seq);
                if (handler == null) {
                    return;
                }
                handler.onUpdateItemCommandCallback(errorCode, itemID);
                break;
            }
        }
    }

    /**
     * Event methods keep no per-call entry: the same eventHandler receives every event for the
     * handle and stays registered afterwards.
     */
    public static void onEnterView(int handle, ZegoUser user, ZegoPosition position) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null) {
                    // Passing entry.getKey() tells the handler which scene raised the event, since
                    // one handler object may serve several scenes.
                    handler.onEnterView(entry.getKey(), user, position);
                }
                // The scan stops at the first matching handle even when it has no handler, so a
                // second entry with the same handle is never notified.
                break;
            }
        }
    }

    /**
     * Forwards only the userID, with no position, to the scene event handler of the matching
     * scene.
     */
    public static void onLeaveView(int handle, String userID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null) {
                    handler.onLeaveView(entry.getKey(), userID);
                }
                break;
            }
        }
    }

    /**
     * The status value and data array are passed through untouched; no copy is made, so the
     * handler receives the same array reference it was given.
     */
    public static void onUserStatusUpdate(int handle, String userID, ZegoPosition position, int status, byte[] data) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null) {
                    handler.onUserStatusUpdate(entry.getKey(), userID, position, status, data);
                }
                break;
            }
        }
    }

    /**
     * Same routing as onUserStatusUpdate, but carries a command value instead of a status value.
     */
    public static void onUserCommandUpdate(int handle, String userID, ZegoPosition position, int command, byte[] data) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null) {
                    handler.onUserCommandUpdate(entry.getKey(), userID, position, command, data);
                }
                break;
            }
        }
    }

    /**
     * Carries only the raw data bytes and no sender or position, delivered to the scene event
     * handler.
     */
    public static void onCustomCommandUpdate(int handle, byte[] data) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null) {
                    handler.onCustomCommandUpdate(entry.getKey(), data);
                }
                break;
            }
        }
    }

    /**
     * Converts the state before the scan, so an out-of-range state throws even when no scene
     * matches the handle.
     */
    public static void onSceneStateUpdate(int handle, int state, int errorCode) {
        // Picks the constant by declaration order: state 0 is the first constant of
        // ZegoSceneState, state 1 the second. A negative or too-large value throws
        // ArrayIndexOutOfBoundsException.
        ZegoSceneState sdkState = ZegoSceneState.values()[state];
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null) {
                    handler.onSceneStateUpdate(entry.getKey(), sdkState, errorCode);
                }
                break;
            }
        }
    }

    /**
     * Passes remainTimeInSecond as received, with no conversion of units.
     */
    public static void onSceneTokenWillExpire(int handle, int remainTimeInSecond) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null) {
                    handler.onSceneTokenWillExpire(entry.getKey(), remainTimeInSecond);
                }
                break;
            }
        }
    }

    /**
     * Goes to the team event handler, not the scene handler, so a scene that registered only a
     * scene handler does not see team state changes.
     */
    public static void onTeamStateUpdate(int handle, int teamID, int state, int errorCode) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneTeamEventHandler handler = entry.getValue().teamEventHandler;
                if (handler != null) {
                    // Here the ordinal lookup runs only when a handler exists, so a bad state
                    // value is ignored silently when no team handler is set.
                    handler.onTeamStateUpdate(entry.getKey(), teamID, ZegoTeamState.values()[state], errorCode);
                }
                break;
            }
        }
    }

    /**
     * Builds the member list before looking for the scene, so the copy is made even when no entry
     * matches the handle.
     */
    public static void onTeamMemberUpdate(int handle, int teamID, int updateType, ZegoUser[] memberList) {
        // A null memberList gives an empty list; otherwise the members keep the array's order.
        ArrayList<ZegoUser> members = new ArrayList<ZegoUser>();
        if (memberList != null) {
            for (int i = 0; i < memberList.length; i++) {
                members.add(memberList[i]);
            }
        }
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneTeamEventHandler handler = entry.getValue().teamEventHandler;
                if (handler != null) {
                    // updateType is mapped by ordinal into ZegoUpdateType, for example 0 to the
                    // first constant; a value outside the range throws only when a handler is
                    // present.
                    handler.onTeamMemberUpdate(entry.getKey(), teamID, ZegoUpdateType.values()[updateType], members);
                }
                break;
            }
        }
    }

    /**
     * Copies userList into a list up front, then forwards it with itemID, the raw int type and
     * position to the item event handler.
     */
    public static void onItemEnterView(int handle, long itemID, int type, ZegoPosition position, String[] userList) {
        // An empty list stands in for a null userList, so handlers can iterate it without a null
        // check.
        ArrayList<String> userIDList = new ArrayList<String>();
        if (userList != null) {
            for (int i = 0; i < userList.length; i++) {
                userIDList.add(userList[i]);
            }
        }
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneItemEventHandler handler = entry.getValue().itemEventHandler;
                if (handler != null) {
                    handler.onItemEnterView(entry.getKey(), itemID, type, position, userIDList);
                }
                break;
            }
        }
    }

    /**
     * Reports only the itemID; the item event handler gets the scene key to tell which scene's
     * view the item left.
     */
    public static void onItemLeaveView(int handle, long itemID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneItemEventHandler handler = entry.getValue().itemEventHandler;
                if (handler != null) {
                    handler.onItemLeaveView(entry.getKey(), itemID);
                }
                break;
            }
        }
    }

    /**
     * Mirrors onUserCommandUpdate for items, with a long itemID instead of a userID, through
     * itemEventHandler.
     */
    public static void onItemCommandUpdate(int handle, long itemID, ZegoPosition position, int command, byte[] data) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneItemEventHandler handler = entry.getValue().itemEventHandler;
                if (handler != null) {
                    handler.onItemCommandUpdate(entry.getKey(), itemID, position, command, data);
                }
                break;
            }
        }
    }

    /**
     * Mirrors onItemCommandUpdate, but passes a status value; data is forwarded by reference.
     */
    public static void onItemStatusUpdate(int handle, long itemID, ZegoPosition position, int status, byte[] data) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneItemEventHandler handler = entry.getValue().itemEventHandler;
                if (handler != null) {
                    handler.onItemStatusUpdate(entry.getKey(), itemID, position, status, data);
                }
                break;
            }
        }
    }

    /**
     * Reports a single userID now bound to the item, unlike the unbind event, which carries a
     * list.
     */
    public static void onItemBindUpdate(int handle, long itemID, String userID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneItemEventHandler handler = entry.getValue().itemEventHandler;
                if (handler != null) {
                    handler.onItemBindUpdate(entry.getKey(), itemID, userID);
                }
                break;
            }
        }
    }

    /**
     * Copies userList into a list first, an empty list for null, and forwards it, so one unbind
     * event can report several users.
     */
    public static void onItemUnbindUpdate(int handle, long itemID, String[] userList) {
        ArrayList<String> userIDList = new ArrayList<String>();
        if (userList != null) {
            for (int i = 0; i < userList.length; i++) {
                userIDList.add(userList[i]);
            }
        }
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneItemEventHandler handler = entry.getValue().itemEventHandler;
                if (handler != null) {
                    handler.onItemUnbindUpdate(entry.getKey(), itemID, userIDList);
                }
                break;
            }
        }
    }

    /**
     * Camera, microphone and speaker updates share one shape: the int is mapped to ZegoDeviceState
     * by ordinal before the scan, then sent to streamEventHandler.
     */
    public static void onUserCameraUpdate(int handle, String userID, int camera) {
        // Runs before the handle is matched, so an invalid camera value throws
        // ArrayIndexOutOfBoundsException whether or not a stream handler is set.
        ZegoDeviceState sdkCamera = ZegoDeviceState.values()[camera];
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneStreamEventHandler handler = entry.getValue().streamEventHandler;
                if (handler != null) {
                    handler.onUserCameraUpdate(entry.getKey(), userID, sdkCamera);
                }
                break;
            }
        }
    }

    /**
     * Same conversion and routing as onUserCameraUpdate, applied to the microphone value.
     */
    public static void onUserMicUpdate(int handle, String userID, int mic) {
        ZegoDeviceState sdkMic = ZegoDeviceState.values()[mic];
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneStreamEventHandler handler = entry.getValue().streamEventHandler;
                if (handler != null) {
                    handler.onUserMicUpdate(entry.getKey(), userID, sdkMic);
                }
                break;
            }
        }
    }

    /**
     * Same conversion and routing as onUserCameraUpdate, applied to the speaker value.
     */
    public static void onUserSpeakerUpdate(int handle, String userID, int speaker) {
        ZegoDeviceState sdkSpeaker = ZegoDeviceState.values()[speaker];
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneStreamEventHandler handler = entry.getValue().streamEventHandler;
                if (handler != null) {
                    handler.onUserSpeakerUpdate(entry.getKey(), userID, sdkSpeaker);
                }
                break;
            }
        }
    }

    /**
     * Forwards the userID and streamID together with the converted state, so the handler can tell
     * which of a user's streams changed.
     */
    public static void onUserStreamStateUpdate(int handle, String userID, String streamID, int state) {
        // The state maps by ordinal into ZegoStreamState, for example 2 to the third constant;
        // out-of-range values throw before any handler is looked up.
        ZegoStreamState sdkState = ZegoStreamState.values()[state];
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()) {
            if (entry.getValue().handle == handle) {
                IZegoRangeSceneStreamEventHandler handler = entry.getValue().streamEventHandler;
                if (handler != null) {
                    handler.onUserStreamStateUpdate(entry.getKey(), userID, streamID, sdkState);
                }
                break;
            }
        }
    }
}
