/*
 * Single-method interface that receives an error code and the standard pitch as a String.
 */
package im.zego.zegoexpress.callback;

/** Result callback of ZegoCopyrightedMusic.getStandardPitch. */
public interface IZegoCopyrightedMusicGetStandardPitchCallback {
    void onGetStandardPitchCallback(int errorCode, String pitch);
}
