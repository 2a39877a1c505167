/*
 * Callback that reports only the error code of a mixer stop request.
 */
package im.zego.zegoexpress.callback;

/** Result of stopping a mixer task. */
public interface IZegoMixerStopCallback {
    void onMixerStopResult(int errorCode);
}
