/*
 * Opens the offline lock screen from a dialog button. It picks OfflineLockActivity2 on API 22 or
 * later when BluetoothSessionManager asks for it, and OfflineLockActivity otherwise.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

class LandingOfflineStarter implements DialogInterface.OnClickListener{
    final Landing_Page activity;

    LandingOfflineStarter(Landing_Page lp){
        this.activity = lp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        Intent intent = new Intent(activity, OfflineLockActivity.class);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 &&
                BluetoothSessionManager.getInstance().useOfflineLockActivity2()){
            intent = new Intent(activity, OfflineLockActivity2.class);
        }
        // The landing page's tap counter is reset before the screen starts.
        activity.counttap = 0;
        activity.startActivity(intent);
    }
}
