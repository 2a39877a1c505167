/*
 * Single-method interface that receives an error code and the KRC lyrics fetched by token.
 */
package im.zego.zegoexpress.callback;

/** Result callback of ZegoCopyrightedMusic.getKrcLyricByToken. */
public interface IZegoCopyrightedMusicGetKrcLyricByTokenCallback {
    void onGetKrcLyricByTokenCallback(int errorCode, String lyrics);
}
