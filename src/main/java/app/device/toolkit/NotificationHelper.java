/*
 * Wraps a Notification.Builder and its NotificationManager for chained setup: each setter changes
 * the shared builder and returns the helper. The constructor picks the builder form for the
 * platform level. Every notification is set to auto-cancel, so it is removed when tapped.
 */
package app.device.toolkit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;

import java.util.HashSet;

public class NotificationHelper {

    public NotificationChannel channel;
    public final Notification.Builder builder;
    public final NotificationManager notificationManager;
    public final Context context;

    static {
        new HashSet<>();
    }

    public static NotificationHelper create(Context context) {
        return new NotificationHelper(context, null);
    }

    public NotificationHelper(Context context, String key) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String id = context.getPackageName();
        Notification.Builder builder;
        // From API 26 a builder needs a channel. One is registered with the package name as both
        // id and display name, default importance and no sound.
        if (Build.VERSION.SDK_INT >= 26) {
            channel = new NotificationChannel(id, context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, id);
        } else {
            builder = new Notification.Builder(context);
        }
        this.builder = builder;
        this.builder.setAutoCancel(true);
    }

    public NotificationHelper setText(CharSequence text) {
        builder.setContentText(text);
        builder.setTicker(text);
        return this;
    }

    public NotificationHelper setLargeIcon(Context context, int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), id);
        builder.setLargeIcon(bitmap);
        return this;
    }


    public NotificationHelper setContentIntent(Intent intent) {
        // Using the uptime as the request code usually gives each call its own PendingIntent. That
        // way FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier PendingIntent built
        // from an equal intent.
        PendingIntent p = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(p);
        return this;
    }

}
