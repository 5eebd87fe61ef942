/*
 * Receives FCM callbacks. Each new registration token is saved through AppPreferences, and an
 * incoming message becomes a local notification through NotificationHelper unless the current page
 * URL is the member chat page.
 */
package com.obrilor.phonechat.Firebase;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obrilor.phonechat.SharedPrefManager.AppPreferences;

public class FirebaseMessageService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.e("onNewToken: >>>>>", token);
        new AppPreferences(getApplicationContext()).setToken(token);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);


    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        Log.e("onMessageReceived: ", "FCM received");

        try {

            // A null page URL also suppresses the notification. A message without a notification
            // payload makes getNotification() null, and the resulting exception is caught and
            // printed, so nothing is shown.
            if (Constants.DISPLAY_PAGE_URL != null && !Constants.DISPLAY_PAGE_URL.contains("memberchat.aspx")) {
                NotificationHelper.showClickedNotification(getApplicationContext(), message.getNotification().getTitle().toString(), message.getNotification().getBody().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
