package im.zego.zegoexpress.callback;

/** Result callback of ZegoCopyrightedMusic.initCopyrightedMusic. */
public interface IZegoCopyrightedMusicInitCallback {
    void onInitCallback(int errorCode);
}
