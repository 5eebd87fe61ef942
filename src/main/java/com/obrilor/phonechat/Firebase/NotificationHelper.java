/*
 * Builds and posts the notification shown for an incoming push message. showClickedNotification
 * clears the app's existing notifications, creates the channel on Android 8 and later, and posts a
 * new notification whose tap opens WebViewTest2. The manager and ID it used stay in the public
 * static fields until the next call overwrites them.
 */
package com.obrilor.phonechat.Firebase;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.obrilor.phonechat.R;
import com.obrilor.phonechat.WebViewTest2;

import java.util.List;

public class NotificationHelper {
    public static  long notificationId;
    public static NotificationManager notificationManager ;


    private static final String CHANNEL_ID = "OBRILOR_CHANNEL";
    private static final String CHANNEL_NAME = "OBRILOR_APP";
    public static void showClickedNotification(final Context context,final String title, String message) {
        try {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling everything first leaves only the newest message visible.
            notificationManager.cancelAll();
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,CHANNEL_ID)
                    .setSmallIcon(R.mipmap.iclaunchersyas)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                // Creating a channel whose ID already exists keeps its original importance, so
                // this call can repeat on every notification.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationId = System.currentTimeMillis();

            Intent notifyIntent = new Intent(context, WebViewTest2.class);

            // With request code 0 and an identical intent, every notification shares one
            // PendingIntent, which opens the activity without extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);

            mBuilder.setContentIntent(pendingIntent);
            Notification notification = mBuilder.build();
            // The millisecond timestamp is cut to its low 32 bits to fit the int ID.
            notificationManager.notify((int) notificationId, notification);
        }
        catch (Exception e) {
            System.out.println("notification error>> "+e.getMessage());
        }

    }

    private static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only the first entry of the running-process list is checked, so the result depends on
        // the order of that list.
        if (appProcesses.get(0).processName.equalsIgnoreCase(context.getPackageName()) && appProcesses.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return true;
        }
        return false;
    }

}
