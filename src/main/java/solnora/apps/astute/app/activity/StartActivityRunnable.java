/*
 * Starts the stored Intent for a result from the startup runnable's lock activity, with request
 * code 1, so the activity's result handling receives code 1.
 */
package solnora.apps.astute.app.activity;

import android.content.Intent;

class StartActivityRunnable implements Runnable {
    final LockStartupRunnable host;
    final Intent intent;

    StartActivityRunnable(LockStartupRunnable startup, Intent intent) {host=startup; this.intent=intent;}

    public void run() {
        host.activity.startActivityForResult(intent, 1);
    }
}
