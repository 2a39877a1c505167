package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoRangeSceneEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneGetUserCountCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneGetUserListInViewCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLoginSceneCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLogoutSceneCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneSendCustomCommandCallback;
import im.zego.zegoexpress.entity.ZegoPosition;
import im.zego.zegoexpress.entity.ZegoSceneParam;
import im.zego.zegoexpress.entity.ZegoSceneStreamConfig;

/** A range scene: users and items placed by position, with teams and streams. */
public abstract class ZegoRangeScene {
    public abstract int getRangeSceneHandle();

    public abstract ZegoRangeSceneItem getRangeSceneItem();

    public abstract ZegoRangeSceneStream getRangeSceneStream();

    public abstract ZegoRangeSceneTeam getRangeSceneTeam();

    public abstract void getUserCount(IZegoRangeSceneGetUserCountCallback callback);

    public abstract void getUserListInView(IZegoRangeSceneGetUserListInViewCallback callback);

    public abstract void loginScene(ZegoSceneParam param, IZegoRangeSceneLoginSceneCallback callback);

    public abstract void logoutScene(IZegoRangeSceneLogoutSceneCallback callback);

    public abstract int renewToken(String token);

    public abstract void sendCustomCommand(byte[] data, IZegoRangeSceneSendCustomCommandCallback callback);

    public abstract boolean setEventHandler(IZegoRangeSceneEventHandler eventHandler);

    public abstract int setStreamConfig(ZegoSceneStreamConfig config);

    public abstract int updateUserCommand(ZegoPosition position, int cmdId, byte[] data);

    public abstract int updateUserPosition(ZegoPosition position);

    public abstract int updateUserStatus(ZegoPosition position, int statusId, byte[] data);
}
