/*
 * Relays push messages to the app. A new FCM token is saved in preferences, then the code sign-in
 * screen is told with a local broadcast whose action is the same string as the preference key. A
 * data message with a verification token is forwarded as a local broadcast carrying that token as
 * its extra.
 */
package solnora.apps.astute.vac8tn.service;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import solnora.apps.astute.vac8tn.R;

/**
 * Keeps the FCM token under FCMToken and tells the code sign-in screen about it; passes on the
 * verification token the server pushes for the offline key.
 */
public class AppMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
                .putString(getString(R.string.FCMToken), token).commit();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getString(R.string.FCMToken)));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String verifyToken = message.getData().get(getString(R.string.AppVerificationToken));
        // Messages without this key are ignored.
        if (verifyToken != null) {
            Intent intent = new Intent(getString(R.string.AppVerificationToken));
            intent.putExtra(getString(R.string.AppVerificationToken), verifyToken);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
