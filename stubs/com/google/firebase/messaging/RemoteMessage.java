// Stand-in for Firebase Cloud Messaging's RemoteMessage, part of the FirebaseMessaging stand-in:
// a message read from the extras of the intent that delivers it. Its notification part is the
// extras gcm.notification.title and gcm.notification.body.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    /**
     * The notification part, or null for a message without one.
     */
    public Notification getNotification() {
        // Title or body keys decide here, but the real class checks the gcm.n.e flag in the extras
        // instead.
        if (!data.containsKey("gcm.notification.title") && !data.containsKey("gcm.notification.body")) {
            return null;
        }
        return new Notification(data.getString("gcm.notification.title"), data.getString("gcm.notification.body"));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
