package im.zego.zegoexpress.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Called by the native engine.
 */
public class ZegoJniUtil {

    /**
     * Shows message as a long toast. The engine calls this from its own thread, so the toast is
     * posted to the main looper.
     */
    public static void showToast(Context context, String message) {
        DisplayToast toast = new DisplayToast();
        toast.context = context;
        toast.message = message;
        new Handler(Looper.getMainLooper()).post(toast);
    }
}
