/*
 * Closes PreferencesActivity when a logout broadcast arrives. It unregisters itself from the
 * activity first, so it does not stay registered after the activity finishes.
 */
package solnora.apps.astute.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PreferencesLogoutReceiver extends BroadcastReceiver {
    final PreferencesActivity preferencesActivity;

    PreferencesLogoutReceiver(PreferencesActivity preferencesActivity) {
        this.preferencesActivity = preferencesActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("onReceive","Logout in progress");
        preferencesActivity.unregisterReceiver(this);
        preferencesActivity.finish();
    }
}
