/*
 * Rescan click handler: clears the activity's scanning flag and then calls connectBluetooth to
 * search again.
 */
package solnora.apps.astute.app.activity;

import android.view.View;

class RescanClickListener2 implements View.OnClickListener{
    final OfflineLockActivity activity;

    RescanClickListener2(OfflineLockActivity ola){
        this.activity = ola;
    }

    @Override
    public void onClick(View view){
        activity.scanning = false;
        activity.connectBluetooth();
    }
}
