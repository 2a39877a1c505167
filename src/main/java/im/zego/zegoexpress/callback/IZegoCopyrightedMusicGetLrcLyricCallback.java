/*
 * Single-method interface that receives an error code and the LRC lyrics as a String.
 */
package im.zego.zegoexpress.callback;

/** Result callback of ZegoCopyrightedMusic.getLrcLyric. */
public interface IZegoCopyrightedMusicGetLrcLyricCallback {
    void onGetLrcLyricCallback(int errorCode, String lyrics);
}
