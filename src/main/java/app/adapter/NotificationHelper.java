/*
 * Posts an ongoing notification under one fixed id. The constructor gets the system
 * NotificationManager. On API 26 and above it also registers channel "1025" at high importance,
 * with vibration, lights and badge turned off, and ties the builder to that channel; older
 * versions get a builder with no channel. showNotification fills the shared builder through
 * applyBuilder and then builds and posts it, so each call replaces the notification posted before
 * it.
 */
package app.adapter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class NotificationHelper {
    private Notification.Builder builder;
    private NotificationManager manager;
    private Notification lastNotification;
    private int notificationId;
    private Context context;

    public NotificationHelper(Context context, int notificationId) {
        this.notificationId = notificationId;
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannels.create("1025", "屏幕取值通知", NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(this.context, channel.getId());
        } else {
            builder = new Notification.Builder(this.context);
        }
    }

    private void postNotification() {
        lastNotification = builder.build();
        manager.notify(notificationId, lastNotification);
    }

    private void applyBuilder(PendingIntent contentIntent, int smallIcon, String tickText,
                              String title, String text, boolean ring,
                              boolean vibrate, boolean flashLight){
        // The flags are combined bitwise. With all three false, setDefaults(0) asks for no default
        // sound, vibration or lights; ring plus vibrate gives DEFAULT_SOUND|DEFAULT_VIBRATE. On
        // API 26 and above, the channel's settings decide this instead.
        int ringVibrate = 0;
        if(ring) ringVibrate |= Notification.DEFAULT_SOUND;
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(smallIcon);
        builder.setTicker(tickText);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setWhen(System.currentTimeMillis());
        // The notification is ongoing and not auto-cancelled, so a tap does not remove it; it
        // stays until it is replaced under the same id.
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        if (vibrate) ringVibrate |= Notification.DEFAULT_VIBRATE;
        if (flashLight) ringVibrate |= Notification.DEFAULT_LIGHTS;
        builder.setDefaults(ringVibrate);
    }

    public void showNotification(PendingIntent contentIntent, int smallIcon, String tickText,
                                 String title, String text, boolean ring,
                                 boolean vibrate, boolean flashLight){
        applyBuilder(contentIntent,smallIcon,tickText,title,
                text,ring,vibrate,flashLight);
        postNotification();
    }
}
