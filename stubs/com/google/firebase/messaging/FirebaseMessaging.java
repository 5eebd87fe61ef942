// Stand-in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging), whose
// server and the Google Play services that deliver its tokens and messages can't be had here. Only
// what the app calls: this install's registration token, issued once and kept, and the topics
// subscribed.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();
    private boolean autoInitEnabled;
    private String token;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    /** The topics subscribed, in the order of subscription. */
    public Set<String> getTopics() {
        return topics;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            // The token is a random UUID made here and kept for the process, whereas the real
            // client gets its token from the messaging server.
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }
}
