// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common), part of the Firebase
// Cloud Messaging stand-in: only what the app calls. The messaging stand-in needs no settings of it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp defaultApp = new FirebaseApp();

    /**
     * The context is unused here, but the real call reads the app's options through it.
     */
    public static FirebaseApp initializeApp(Context context) {
        return defaultApp;
    }
}
