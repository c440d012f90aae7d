/*
 * Decides what the lock activity does at startup. If the "first_start" preference is true, or
 * missing (it defaults to true), it posts a start of the intro screen for a result. Otherwise it
 * calls connectBluetooth.
 */
package solnora.apps.astute.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class LockStartupRunnable implements Runnable {
    final LockActivity2 activity;

    LockStartupRunnable(LockActivity2 a) {activity=a;}

    public void run() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity
                        .getBaseContext());

        // if first start then run introduction screen
        if (prefs.getBoolean("first_start", true)) {
            final Intent intent = new Intent(activity,
                    IntroActivity.class);
            // runOnUiThread makes the intro screen start on the UI thread, whichever thread runs
            // this runnable.
            activity.runOnUiThread(new StartActivityRunnable(this, intent));

        } else {
            activity.connectBluetooth();
            }

    }
}
