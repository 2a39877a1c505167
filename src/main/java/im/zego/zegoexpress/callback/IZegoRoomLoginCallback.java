/*
 * Callback that reports a room login's error code plus JSON extended data.
 */
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

/** Result of logging in to a room. */
public interface IZegoRoomLoginCallback {
    void onRoomLoginResult(int errorCode, JSONObject extendedData);
}
