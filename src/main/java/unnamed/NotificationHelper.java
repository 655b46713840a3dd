package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

/** Posts the app's notifications (retention reminders) and starts the read-aloud foreground service. */
public final class NotificationHelper {
    /** The read-aloud service's notification (TtsPlaybackService). */
    public static final int PLAYBACK_NOTIFICATION_ID = 4102;

    public final Context context;
    public final NotificationManagerCompat notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(context);
    }

    public void createChannel(String id, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** Posts only where the user lets the app post notifications. */
    public void notify(int id, Notification notification) {
        if (notificationManager.areNotificationsEnabled()) {
            notificationManager.notify(id, notification);
        }
    }

    /** Foreground start of the read-aloud service as media playback (API 29+). */
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(PLAYBACK_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
