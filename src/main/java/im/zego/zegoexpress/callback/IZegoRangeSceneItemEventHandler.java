/*
 * Abstract handler for range-scene item events, with empty default bodies so that subclasses
 * override only what they need. Items are identified by long IDs. Enter-view and unbind events
 * carry an ArrayList of user ID strings, while a bind event carries a single user ID.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.entity.ZegoPosition;

import java.util.ArrayList;

/** Item events of a range scene. */
public abstract class IZegoRangeSceneItemEventHandler {
    public void onItemEnterView(ZegoRangeScene rangeScene, long itemID, int type, ZegoPosition position, ArrayList<String> userList) {
    }

    public void onItemLeaveView(ZegoRangeScene rangeScene, long itemID) {
    }

    public void onItemCommandUpdate(ZegoRangeScene rangeScene, long itemID, ZegoPosition position, int command, byte[] data) {
    }

    public void onItemStatusUpdate(ZegoRangeScene rangeScene, long itemID, ZegoPosition position, int status, byte[] data) {
    }

    public void onItemBindUpdate(ZegoRangeScene rangeScene, long itemID, String userID) {
    }

    public void onItemUnbindUpdate(ZegoRangeScene rangeScene, long itemID, ArrayList<String> userList) {
    }
}
