/*
 * Abstract handler for range-scene user and scene-state events. Each method has an empty default
 * body, so a subclass overrides just the events it cares about. Every method receives the
 * ZegoRangeScene that raised the event, so one handler instance can serve several scenes.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.constants.ZegoSceneState;
import im.zego.zegoexpress.entity.ZegoPosition;
import im.zego.zegoexpress.entity.ZegoUser;

/** Scene events of a range scene. */
public abstract class IZegoRangeSceneEventHandler {
    public void onEnterView(ZegoRangeScene rangeScene, ZegoUser user, ZegoPosition position) {
    }

    public void onLeaveView(ZegoRangeScene rangeScene, String userID) {
    }

    public void onUserStatusUpdate(ZegoRangeScene rangeScene, String userID, ZegoPosition position, int status, byte[] data) {
    }

    public void onUserCommandUpdate(ZegoRangeScene rangeScene, String userID, ZegoPosition position, int command, byte[] data) {
    }

    public void onCustomCommandUpdate(ZegoRangeScene rangeScene, byte[] data) {
    }

    public void onSceneStateUpdate(ZegoRangeScene rangeScene, ZegoSceneState state, int errorCode) {
    }

    public void onSceneTokenWillExpire(ZegoRangeScene rangeScene, int remainTimeInSecond) {
    }
}
