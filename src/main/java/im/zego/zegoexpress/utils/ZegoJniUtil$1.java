package im.zego.zegoexpress.utils;

import android.content.Context;
import android.widget.Toast;

class DisplayToast implements Runnable {
        public String message;
        public Context context;

        @Override
        public void run() {
            // Toast.makeText needs a thread with a Looper, so run this on the main thread.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
