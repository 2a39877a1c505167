/*
 * Callback that reports a room logout's error code plus JSON extended data.
 */
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

/** Result of logging out of a room. */
public interface IZegoRoomLogoutCallback {
    void onRoomLogoutResult(int errorCode, JSONObject extendedData);
}
