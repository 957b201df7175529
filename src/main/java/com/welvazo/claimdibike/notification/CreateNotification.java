/*
 * Builds and shows one ongoing status notification whose custom layout shows how long the user has
 * been online. Its button sends a not-ready-to-work broadcast to NotificationClickBroadcast, with
 * the last known coordinates as extras. One shared instance holds the context and
 * NotificationManager. addNotify posts or replaces the notification under id 100, and clear
 * removes that same id. Below Jelly Bean nothing is posted and a toast is shown instead.
 */
package com.welvazo.claimdibike.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.log.Logger;

public class CreateNotification {

    /**
     * Created lazily on the first getInstance call; later calls return it and ignore the context
     * they pass.
     */
    private static CreateNotification instance;
    private Context context;
    private Bitmap icon;
    private NotificationManager mNotificationManager;

    public static CreateNotification getInstance(Context context) {
        if (instance == null) {
            instance = new CreateNotification(context);
        }
        return instance;
    }

    public CreateNotification(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    public void addNotify(Location lastLocation, float sec) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // When lastLocation is null, both coordinate extras are sent as the string "0".
            String latitude = "0";
            String longitude = "0";
            if (lastLocation != null) {
                latitude = String.valueOf(lastLocation.getLatitude());
                longitude = String.valueOf(lastLocation.getLongitude());
            }

            Intent intent = new Intent(context, NotificationClickBroadcast.class);
            intent.setAction(NotificationClickBroadcast.NOT_READY_TO_WORK);
            intent.putExtra(NotificationClickBroadcast.KEY_LATITUDE, latitude);
            intent.putExtra(NotificationClickBroadcast.KEY_LONGITUDE, longitude);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // replaces its extras with the latest coordinates.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String packageName = context.getPackageName();
            RemoteViews views = new RemoteViews(packageName, R.layout.layout_notification);
            views.setTextViewText(R.id.tv_message, "Online " + convertSecToHourMin(sec));

            // Only the view with this id fires the broadcast; the rest of the layout has no click
            // handler.
            views.setOnClickPendingIntent(R.id.ln_not_ready_work, pendingIntent);


            // Ongoing keeps the user from swiping it away, so it stays until clear() or a later
            // notify with the same id.
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification).setContent(views).setAutoCancel(true)
                    .setOngoing(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                    .build();

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                // The expanded form shows the same custom layout as the collapsed one.
                notification.bigContentView = views;
            }

            // Id 100 must match clear(). Posting again with it replaces the shown notification
            // instead of adding a second one.
            mNotificationManager.notify(100, notification);
        } else {
            Toast.makeText(context, "Can't show", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Example: 3725 s gives 1 hour 2 min and 59 s gives 0 and 0. Exactly 3600 s gives 1 hour
     * 0 min.
     */
    private String convertSecToHourMin(float sec) {
        Logger.logInfo(String.valueOf(sec));
        int mm = 0;
        int hh = 0;
        // For 90.5 s this test fails and the next one passes. The cast binds before the division,
        // so 90 / 60 gives 1 and the text reads 0 hours 1 min. Fractions of a second are always
        // truncated.
        if (sec >= (60 * 60)) {
            int fromSeconds = (int) sec;
            hh = fromSeconds / (60 * 60);
            int leftSeconds = fromSeconds % (60 * 60);
            mm = leftSeconds / 60;
        } else if (sec >= 60) {
            mm = (int) sec / 60;
        }
        // The Thai labels follow each number; only the numbers vary.
        return hh + " ชั่วโมง " + mm + " นาที";
    }

    /**
     * Removes only notification 100, the one posted by addNotify.
     */
    public void clear() {
        mNotificationManager.cancel(100);
    }
}
