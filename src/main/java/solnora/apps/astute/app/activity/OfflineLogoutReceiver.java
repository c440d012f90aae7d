/*
 * Closes OfflineLockActivity2 when a logout broadcast arrives. It unregisters itself first, so
 * this instance does not stay registered after the activity finishes.
 */
package solnora.apps.astute.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class OfflineLogoutReceiver extends BroadcastReceiver {
    final OfflineLockActivity2 offlineActivity;

    OfflineLogoutReceiver(OfflineLockActivity2 offlineActivity) {
        this.offlineActivity = offlineActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("onReceive","Logout in progress");
        offlineActivity.unregisterReceiver(this);
        offlineActivity.finish();
    }
}
