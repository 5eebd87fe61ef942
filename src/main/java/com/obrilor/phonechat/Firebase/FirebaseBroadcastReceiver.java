/*
 * Re-registers for push messages after the device boots: on BOOT_COMPLETED it initializes
 * Firebase, turns on messaging auto-init, subscribes to the shared topic and starts
 * FirebaseMessageService. Any other action is ignored.
 */
package com.obrilor.phonechat.Firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

                FirebaseApp.initializeApp(context);
                FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                FirebaseMessaging.getInstance().subscribeToTopic(Constants.FIREBASE_SYAS_TOPIC);


                Intent pushIntent = new Intent(context, FirebaseMessageService.class);
                context.startService(pushIntent);
            }
        }
        catch (Exception ex){

            // A failure is logged and then rethrown wrapped in a RuntimeException, so it still
            // propagates instead of being swallowed.
            Log.e( "ReceiverException >>", ex.getMessage());
            throw new RuntimeException(ex);

        }

    }
}
