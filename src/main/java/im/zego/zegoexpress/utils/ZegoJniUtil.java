/*
 * Shows a long toast from any thread: showToast fills a DisplayToast with the context and message
 * and posts it to a Handler on the main looper, whose thread runs it later.
 */
package im.zego.zegoexpress.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Called by the native engine.
 */
public class ZegoJniUtil {

    static class DisplayToast implements Runnable {
        public String message;
        public Context context;

        @Override
        public void run() {
            // Toast.makeText needs a thread with a Looper, so run this on the main thread.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows message as a long toast. The engine calls this from its own thread, so the toast is
     * posted to the main looper.
     */
    public static void showToast(Context context, String message) {
        DisplayToast toast = new DisplayToast();
        toast.context = context;
        toast.message = message;
        // post returns at once, so the toast appears after showToast has returned, and the
        // Runnable holds the context until then.
        new Handler(Looper.getMainLooper()).post(toast);
    }
}
