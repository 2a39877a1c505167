/*
 * Single-method interface that receives an error code and the song resource as a String.
 */
package im.zego.zegoexpress.callback;

/** Result callback of ZegoCopyrightedMusic.requestSong. */
public interface IZegoCopyrightedMusicRequestSongCallback {
    void onRequestSongCallback(int errorCode, String resource);
}
