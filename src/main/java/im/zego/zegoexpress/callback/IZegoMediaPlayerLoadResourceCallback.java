/*
 * Single-method callback that receives the error code ending a resource load.
 */
package im.zego.zegoexpress.callback;

/** Result callback of the ZegoMediaPlayer load methods. */
public interface IZegoMediaPlayerLoadResourceCallback {
    void onLoadResourceCallback(int errorCode);
}
