package solnora.apps.astute.app.activity;

import android.content.Intent;

class StartActivityRunnable implements Runnable {
    final LockStartupRunnable host;
    final Intent intent;

    StartActivityRunnable(LockStartupRunnable b, Intent i) {host=b; intent=i;}

    public void run() {
        // The result returns to the activity tagged with request code 1.
        host.activity.startActivityForResult(intent, 1);
    }
}
