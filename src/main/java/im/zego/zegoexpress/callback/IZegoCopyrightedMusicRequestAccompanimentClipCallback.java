/*
 * Single-method interface that receives an error code and the accompaniment clip resource as a
 * String.
 */
package im.zego.zegoexpress.callback;

/** Result callback of ZegoCopyrightedMusic.requestAccompanimentClip. */
public interface IZegoCopyrightedMusicRequestAccompanimentClipCallback {
    void onRequestAccompanimentClipCallback(int errorCode, String resource);
}
