/*
 * Callback that reports a mixer start's error code plus JSON extended data.
 */
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

/** Result of starting a mixer task. */
public interface IZegoMixerStartCallback {
    void onMixerStartResult(int errorCode, JSONObject extendedData);
}
