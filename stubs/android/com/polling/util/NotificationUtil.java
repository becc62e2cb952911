// Stand-in for the private polling module (com.polling), not served by any registry: posts and clears
// the polling notifications (channel "polling" on Android 8+).
package com.polling.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.polling.bean.SimpleNotifyBean;

public class NotificationUtil {

    private static final String CHANNEL_ID = "polling";

    private NotificationUtil() {
    }

    public static void sendSimpleNotify(Context context, int id, SimpleNotifyBean bean, PendingIntent contentIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, bean.getTitle(),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(bean.getSmallIcon())
                .setTicker(bean.getTicker())
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getText())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis());
        if (bean.getLargeIcon() != null) {
            builder.setLargeIcon(bean.getLargeIcon());
        }
        manager.notify(id, builder.build());
    }

    public static void cancelAllNotifies(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
