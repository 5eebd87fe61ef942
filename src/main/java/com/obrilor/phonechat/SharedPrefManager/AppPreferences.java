/*
 * Wraps one private SharedPreferences file so the push token can be saved and read back across
 * restarts under a key shared through Constants.
 */
package com.obrilor.phonechat.SharedPrefManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrilor.phonechat.Firebase.Constants;

/**
 * The app's SharedPreferences. Values kept here survive restarts.
 */
public class AppPreferences {

    private static final String PREFERENCES_NAME = "AppPreferences";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setToken(String token) {
        // apply writes to disk in the background, but a later getToken in the same process already
        // sees the new value.
        preferences.edit().putString(Constants.FIREBASE_DEVICE_TOKEN, token).apply();
    }

    /**
     * The stored push token, or "" when none has been stored yet.
     */
    public String getToken() {
        return preferences.getString(Constants.FIREBASE_DEVICE_TOKEN, "");
    }
}
