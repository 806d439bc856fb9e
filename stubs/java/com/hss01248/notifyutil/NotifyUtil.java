// Stand-in for NotifyUtil (not served by any registry this project reaches): builds a simple NotificationCompat notification (heads-up when asked) and posts it through the NotificationManager, on a notification channel on API 26+.
package com.hss01248.notifyutil;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotifyUtil {

    private static final String CHANNEL_ID = "notifyutil";

    private static Context context;

    public static void init(Context context) {
        NotifyUtil.context = context.getApplicationContext();
    }

    public static Builder buildSimple(int id, int smallIcon, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent) {
        return new Builder(id, smallIcon, contentTitle, contentText, contentIntent);
    }

    public static class Builder {

        private final int id;
        private final NotificationCompat.Builder builder;

        Builder(int id, int smallIcon, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent) {
            this.id = id;
            builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);
        }

        public Builder setHeadup() {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_ALL);
            return this;
        }

        public Builder setContentIntent(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        public void show() {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "通知",
                        NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
            }
            manager.notify(id, builder.build());
        }
    }
}
