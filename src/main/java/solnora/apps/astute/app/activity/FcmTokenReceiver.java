/*
 * Broadcast receiver that calls sendFCMToken on LoginWithCodeActivity for every intent it
 * receives, without reading the intent.
 */
package solnora.apps.astute.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FcmTokenReceiver extends BroadcastReceiver {
    final LoginWithCodeActivity activity;

    FcmTokenReceiver(LoginWithCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.sendFCMToken();
    }
}
