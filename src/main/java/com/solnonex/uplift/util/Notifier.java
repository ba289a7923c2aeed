/*
 * Shows system notifications in two forms. One is a plain title and message that opens
 * MainActivity. The other is a stock alert that opens the stock's detail screen with a parent back
 * stack. Alerts logged in StockAlertLog as recently fired are skipped and each shown alert is
 * logged. Both forms go through one private builder that posts the notification and, from Android
 * O, registers the channel first. dismiss() cancels an alert's notification by the same id used to
 * post it.
 */
package com.solnonex.uplift.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.solnonex.uplift.App;
import com.solnonex.uplift.MainActivity;
import com.solnonex.uplift.R;
import com.solnonex.uplift.StockDetailActivity;
import com.solnonex.uplift.stock.StockAlert;
import com.solnonex.uplift.stock.StockAlertLog;
import com.solnonex.uplift.stock.YahooStockV2;

public class Notifier {
    private static int getPendingIntentFlags() {
        // FLAG_IMMUTABLE exists only from API 23, and Android 12 and later require a mutability
        // flag on every PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    public static void notify(String title, String message) {
        if (Util.isEmpty(title) || Util.isEmpty(message)) {
            return;
        }
        Context context = App.getAppContext();

        Intent alarmIntent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every plain notification shares one
        // PendingIntent, which is updated each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, alarmIntent, getPendingIntentFlags());
        // The same title and message give the same id, so repeating a message replaces its
        // notification instead of stacking a new one.
        int notificationId = (title + message).hashCode();

        // The localized channel name serves as both channel id and display name.
        String channelId = App.getDefinedString(R.string.prompts_channel_name);
        String channelName = channelId;
        String channelDescription = App.getDefinedString(R.string.prompts_channel_description);
        notify(context, title, message, pendingIntent, notificationId, channelId, channelName, channelDescription);
    }

    public static void notify(StockAlert alert, YahooStockV2 stk) {
        if (!StockAlert.isValid(alert)) {
            return;
        }
        if (StockAlertLog.INSTANCE.wasAlertFiredRecently(alert)) {
            return;
        }
        Context context = App.getAppContext();
        Intent alarmIntent = new Intent(context, StockDetailActivity.class);
        alarmIntent.putExtra(StockDetailActivity.EXTRA_TICKER, alert.getTicker());
        // The ticker is also passed as the company-name extra.
        alarmIntent.putExtra(StockDetailActivity.EXTRA_COMPANY_NAME, alert.getTicker());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the detail screen's declared parent activities, so Back from the notification goes
        // to them instead of leaving the app.
        stackBuilder.addParentStack(StockDetailActivity.class);
        stackBuilder.addNextIntent(alarmIntent);
        // The alert's notification id is both the request code and the notification id, so each
        // alert gets its own PendingIntent and replaces only its own notification.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(alert.getNotificationId(), getPendingIntentFlags());

        String title = App.getDefinedString(R.string.stock_alert);
        String message = alert.getNotificationString(stk.getCurrency());

        String channelId = App.getDefinedString(R.string.alerts_channel_name);
        String channelName = channelId;
        String channelDescription = App.getDefinedString(R.string.alerts_channel_description);

        notify(context, title, message, pendingIntent, alert.getNotificationId(), channelId, channelName, channelDescription);
        // Logged after the post, even when that post failed, because the private notify() catches
        // and logs the exception.
        StockAlertLog.INSTANCE.logAlertFired(alert);
    }

    private static void notify(Context context, String title, String message, PendingIntent pendingIntent,
                               int notificationId, String channelId, String channelName, String channelDescription) {
        // DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel removes
        // the notification when tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
        ;
        notificationBuilder.setSmallIcon(R.drawable.logo_silhouette).setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification posts only to an existing channel; creating a channel
        // again with the same id does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(channel);
        }

        if (notificationManager != null) {
            try {
                notificationManager.notify(notificationId, notificationBuilder.build());
            } catch (Exception ex) {
                Log.e("Uplift", "Could't fire notification", ex);
            }
        }
    }

    public static void dismiss(StockAlert alert) {
        if (!StockAlert.isValid(alert)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Uses the same id as notify(), so only this alert's notification is removed.
            notificationManager.cancel(alert.getNotificationId());
        }
    }
}
