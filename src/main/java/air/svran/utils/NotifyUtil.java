/*
 * Posts one ongoing notification under an id fixed per instance. The constructor gets the system
 * notification service and prepares a builder; on Android O and later it first registers a
 * high-importance channel with vibration, lights and badge turned off. notify_normal fills that
 * builder and posts it through sent, so later posts from the same instance replace the one on
 * screen. clear cancels every notification the app has posted.
 */
package air.svran.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class NotifyUtil {

    private int NOTIFICATION_ID;
    private Context mContext;
    /**
     * 通知栏消息
     */
    private NotificationManager nm;
    /**
     * 创建通知
     */
    private Notification notification;
    private Notification.Builder cBuilder;


    /**
     * notify_id is reused by every post from this instance, so a repeat post updates the
     * notification rather than adding another.
     */
    public NotifyUtil(Context context, int notify_id) {
        NOTIFICATION_ID = notify_id;
        mContext = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 参数依次为：通道 id、通道名称、通道的重要程度
            NotificationChannel channel = new NotificationChannel("1025", "屏幕取值通知", NotificationManager.IMPORTANCE_HIGH);

            channel.enableVibration(false);//振动
            channel.enableLights(false);//闪光
            channel.setShowBadge(false);//隐藏数量点
            nm.createNotificationChannel(channel);
            // The builder is bound to channel "1025"; releases before O have no channels and use
            // the legacy constructor instead.
            cBuilder = new Notification.Builder(mContext, channel.getId());
        } else {
            cBuilder = new Notification.Builder(mContext);
        }
    }

    private void setCompatBuilder(PendingIntent pIntent, int resId, String ticker, String title, String content, boolean issound, boolean isshock, boolean islight) {

        // Sound, vibration and light are OR-ed into one defaults mask; e.g. issound=false,
        // isshock=true, islight=true gives DEFAULT_VIBRATE | DEFAULT_LIGHTS.
        int defaults = issound ? Notification.DEFAULT_SOUND : 0;
        cBuilder.setContentIntent(pIntent);
        cBuilder.setSmallIcon(resId);
        cBuilder.setTicker(ticker);
        cBuilder.setContentTitle(title);
        cBuilder.setContentText(content);
        cBuilder.setWhen(System.currentTimeMillis());
        // Not auto-cancelled and marked ongoing, so tapping it does not dismiss it and the user
        // cannot swipe it away.
        cBuilder.setAutoCancel(false);
        cBuilder.setOngoing(true);
        defaults = isshock ? defaults | Notification.DEFAULT_VIBRATE : defaults;
        defaults = islight ? defaults | Notification.DEFAULT_LIGHTS : defaults;
        cBuilder.setDefaults(defaults);
    }

    // 发送一条常驻（不可自动取消）的通知
    public void notify_normal(PendingIntent pIntent, int resId, String ticker, String title, String content, boolean issound, boolean isshock, boolean islight) {
        setCompatBuilder(pIntent, resId, ticker, title, content, issound, isshock, islight);
        sent();
    }

    private void sent() {
        notification = cBuilder.build();
        nm.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 清除所有通知
     */
    public void clear() {
        // Cancels all of this app's notifications, not only NOTIFICATION_ID.
        nm.cancelAll();
    }
}
