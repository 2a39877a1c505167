/*
 * Bound service that enters the foreground with a low-importance notification when it is bound and
 * leaves the foreground when it is unbound. A SecurityException thrown by startForeground is
 * caught and recorded as a flag. The manager reads that flag through the local binder before it
 * requests a projection.
 */
package im.zego.internal.screencapture;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ZegoScreenCaptureService extends Service {

    /**
     * Set only when startForeground throws a SecurityException; the manager then unbinds and
     * reports code 4.
     */
    private boolean occurSecurityException = false;

    /**
     * In-process binder that hands the caller the service instance directly, so no IPC interface
     * is needed.
     */
    public class ZegoScreenCaptureLocalBinder extends Binder {
        public ZegoScreenCaptureService getService() {
            return ZegoScreenCaptureService.this;
        }
    }

    private void createNotificationChannel() {
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext()); //获取一个Notification构造器
        Notification notification = null;
        int notificationId = 110;

        // Notification channels are required from Android 8.0; re-creating an existing channel
        // with the same id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_id = "notification_id";
            builder.setChannelId(channel_id);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(channel_id, "notification_name", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        try {
            // Caught rather than propagated, so the bind still succeeds and the manager can read
            // the flag.
            startForeground(notificationId, notification);
        }catch (SecurityException e) {
            e.printStackTrace();
            occurSecurityException = true;
        }
    }

    public boolean occurSecurityException() {
        return occurSecurityException;
    }

    @Override
    public IBinder onBind(Intent intent) {
        createNotificationChannel();
        return new ZegoScreenCaptureLocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Passing true removes the foreground notification as well.
        stopForeground(true);
        return super.onUnbind(intent);
    }
}
