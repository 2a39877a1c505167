package im.zego.zegoexpress.callback;

/** Result callback of ZegoCopyrightedMusic.download. */
public interface IZegoCopyrightedMusicDownloadCallback {
    void onDownloadCallback(int errorCode);
}
