/*
 * Rescan button handler for OfflineLockActivity2. It clears the scanning flag before calling
 * connectBluetooth, so the activity sees no scan in progress.
 */
package solnora.apps.astute.app.activity;

import android.view.View;

class RescanClickListener implements View.OnClickListener {
    final OfflineLockActivity2 activity;

    RescanClickListener(OfflineLockActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.scanning = false;
        this.activity.connectBluetooth();
    }
}
