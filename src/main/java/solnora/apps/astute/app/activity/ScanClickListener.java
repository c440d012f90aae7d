/*
 * On click, clears the activity's scanning flag and then calls connectBluetooth to start a new
 * connection attempt.
 */
package solnora.apps.astute.app.activity;

import android.view.View;

class ScanClickListener implements View.OnClickListener
{
    final LockActivity2 activity;

    ScanClickListener(LockActivity2 a)
    {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.scanning = false;
        activity.connectBluetooth();
    }
}
