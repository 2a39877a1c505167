/*
 * Single-method interface that receives an error code and the music resource fetched by token.
 */
package im.zego.zegoexpress.callback;

/** Result callback of ZegoCopyrightedMusic.getMusicByToken. */
public interface IZegoCopyrightedMusicGetMusicByTokenCallback {
    void onGetMusicByTokenCallback(int errorCode, String resource);
}
