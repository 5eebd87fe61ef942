/*
 * Drives the Firebase messaging parts the way the system would: a boot broadcast into
 * FirebaseBroadcastReceiver, and intents into FirebaseMessageService built by Robolectric. The
 * tests check four things. Boot completion turns on auto-init, subscribes a topic and starts the
 * service. A new token ends up in AppPreferences. A message with a notification part posts a
 * notification whose tap opens WebViewTest2. No notification appears when
 * Constants.DISPLAY_PAGE_URL is the chat page or when the message has no notification part. The
 * notification posted is read back from the shadow NotificationManager.
 */
package com.obrilor.phonechat.Firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obrilor.phonechat.SharedPrefManager.AppPreferences;
import com.obrilor.phonechat.WebViewTest2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the service through create and one start command with the given intent, the path the
     * system uses to hand it a token or a message.
     */
    private void deliver(Intent intent) {
        Robolectric.buildService(FirebaseMessageService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The RECEIVE action with gcm.notification title and body extras is how a message carrying a
     * notification part arrives at the service.
     */
    private static Intent message(String title, String body) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body);
    }

    /**
     * Lists every notification posted so far, so an empty list means nothing was shown.
     */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void bootCompletedSetsUpMessagingOtherBroadcastsDoNothing() {
        // Checked before the boot broadcast, so the topic asserted below must come from the
        // receiver.
        assertTrue(FirebaseMessaging.getInstance().getTopics().isEmpty());
        new FirebaseBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        // A broadcast other than boot completion must start no service.
        assertNull(shadowOf(app).getNextStartedService());

        // Sent through the system with the package set, so the receiver registered in the manifest
        // gets it; idling the main looper lets the delivery run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("SYAS_ALL_NOTIFICATIONS"));
        // The receiver also starts the messaging service itself after boot.
        assertEquals(new ComponentName(app, FirebaseMessageService.class), shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void newTokenIsStored() {
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // Confirms that the manifest sends messaging events to this service before a token is
        // delivered to it directly.
        assertEquals(FirebaseMessageService.class.getName(), services.get(0).serviceInfo.name);

        // The NEW_TOKEN action with a token extra is how a fresh token arrives at the service.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-42"));
        assertEquals("token-42", new AppPreferences(app).getToken());
    }

    @Test
    public void messageShowsNotificationThatOpensMainScreen() {
        // Whether a notification is shown depends on this static field, so each test sets it
        // before delivering a message.
        Constants.DISPLAY_PAGE_URL = "https://database.app.example/Home.aspx";
        deliver(message("New message", "Anna wrote to you"));

        Notification notification = posted().get(0);
        assertEquals("New message", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Anna wrote to you", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(new ComponentName(app, WebViewTest2.class),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void noNotificationOnChatPageOrWithoutNotificationPart() {
        // On the chat page the message posts nothing; the second intent has no notification
        // extras, so it posts nothing either.
        Constants.DISPLAY_PAGE_URL = "https://database.app.example/memberchat.aspx";
        deliver(message("New message", "Anna wrote to you"));
        Constants.DISPLAY_PAGE_URL = "https://database.app.example/Home.aspx";
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "server"));
        assertTrue(posted().isEmpty());
    }
}
