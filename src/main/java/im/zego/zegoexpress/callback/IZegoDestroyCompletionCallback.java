/*
 * Single-method interface called with no arguments once engine destruction completes.
 */
package im.zego.zegoexpress.callback;

/** Called once the engine has been destroyed. */
public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
