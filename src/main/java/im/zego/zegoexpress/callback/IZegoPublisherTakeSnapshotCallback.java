/*
 * Callback that receives an error code and an Android Bitmap for a published-stream snapshot.
 */
package im.zego.zegoexpress.callback;

import android.graphics.Bitmap;

/** Result of taking a snapshot of a published stream. */
public interface IZegoPublisherTakeSnapshotCallback {
    void onPublisherTakeSnapshotResult(int errorCode, Bitmap image);
}
