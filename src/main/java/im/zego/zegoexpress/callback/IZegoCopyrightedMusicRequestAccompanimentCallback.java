/*
 * Single-method interface that receives an error code and the accompaniment resource as a String.
 */
package im.zego.zegoexpress.callback;

/** Result callback of ZegoCopyrightedMusic.requestAccompaniment. */
public interface IZegoCopyrightedMusicRequestAccompanimentCallback {
    void onRequestAccompanimentCallback(int errorCode, String resource);
}
