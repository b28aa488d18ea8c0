/*
 * Keeps the running service in the foreground with a minimum-priority status notification whose
 * tap starts UIService, and drops it again on hide. getInstance keeps the first Context it
 * receives, and later calls return that instance whatever they pass.
 */
package com.eldedex.android.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.eldedex.android.R;
import com.eldedex.android.services.UIService;
import com.eldedex.android.utils.Logg;

public class NotificationController {

    private static NotificationController instance;
    /**
     * The same id is used on every showNotification, so repeated calls update one notification
     * instead of adding more.
     */
    private int notificationId = 144;
    public Context context;

    public NotificationController(Context context) {
        this.context = context;
    }

    public static NotificationController getInstance(Context context) {
        if (instance == null) instance = new NotificationController(context);
        return instance;
    }

    public void showNotification(Service service) {
        try {
            CharSequence tickerText = "Dealfinder";

            Notification notification = new Notification(R.mipmap.mascot, tickerText, System.currentTimeMillis());
            Intent intent = new Intent(service, UIService.class);
            PendingIntent pendingIntent = PendingIntent.getService(service, 0, intent, 0);

            notification.setLatestEventInfo(service, tickerText, "Dealfinder is Active!", pendingIntent);
            Logg.e("notificationController", "Starting notification");

            notification.priority = Notification.PRIORITY_MIN;
            service.startForeground(notificationId, notification);

        } catch (Exception e) {
        }
    }

    public void hideNotification(Service service) {
        Logg.e("notificationController", "about to hide notification ");
        // Passing true also removes the notification posted by startForeground.
        service.stopForeground(true);
    }
}
