/*
 * Single-method interface that receives an error code and the shared resource as a String.
 */
package im.zego.zegoexpress.callback;

/** Result callback of ZegoCopyrightedMusic.getSharedResource. */
public interface IZegoCopyrightedMusicGetSharedResourceCallback {
    void onGetSharedResourceCallback(int errorCode, String resource);
}
