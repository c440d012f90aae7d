/*
 * Closes LockActivity when a logout broadcast arrives. It unregisters itself first, so this
 * instance does not stay registered after the activity finishes.
 */
package solnora.apps.astute.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LockLogoutReceiver extends BroadcastReceiver {
    final LockActivity lockActivity;

    LockLogoutReceiver(LockActivity lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("onReceive","Logout in progress");
        lockActivity.unregisterReceiver(this);
        lockActivity.finish();
    }
}
