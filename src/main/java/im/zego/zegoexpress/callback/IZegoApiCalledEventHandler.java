/*
 * Empty-bodied hook that receives each API call's error code, function name and info text.
 */
package im.zego.zegoexpress.callback;

/** Receives the results of API calls. */
public abstract class IZegoApiCalledEventHandler {
    public void onApiCalledResult(int errorCode, String funcName, String info) {
    }
}
