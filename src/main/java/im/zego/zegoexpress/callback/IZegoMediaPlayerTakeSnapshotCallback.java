/*
 * Callback that receives an error code together with the snapshot image as an Android Bitmap.
 */
package im.zego.zegoexpress.callback;

import android.graphics.Bitmap;

/** Result callback of ZegoMediaPlayer.takeSnapshot. */
public interface IZegoMediaPlayerTakeSnapshotCallback {
    void onPlayerTakeSnapshotResult(int errorCode, Bitmap image);
}
