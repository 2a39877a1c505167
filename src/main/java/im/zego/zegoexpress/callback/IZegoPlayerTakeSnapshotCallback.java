/*
 * Callback that receives the error code and the Bitmap image of a played-stream snapshot.
 */
package im.zego.zegoexpress.callback;

import android.graphics.Bitmap;

/** Result of taking a snapshot of a played stream. */
public interface IZegoPlayerTakeSnapshotCallback {
    void onPlayerTakeSnapshotResult(int errorCode, Bitmap image);
}
