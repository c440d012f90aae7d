/*
 * Logs the user out from an OfflineLockActivity2 dialog. It clears the shared Bluetooth session
 * and tears down the bound service if there is one. It then sends the logout broadcast, so screens
 * listening for that action can close, and opens the code-login screen.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

class OfflineLogoutClickListener implements DialogInterface.OnClickListener {
    final OfflineLockActivity2 offlineActivity;

    OfflineLogoutClickListener(OfflineLockActivity2 offlineActivity) {
        this.offlineActivity = offlineActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BluetoothSessionManager.getInstance().clearSession();

        // The service is disconnected and closed before it is unbound and stopped; the reference
        // below is cleared even when no service was bound.
        if (offlineActivity.mService != null) {

            offlineActivity.mService.disconnect();
            offlineActivity.mService.close();
            offlineActivity.unbindService(offlineActivity.mServiceConnection);
            offlineActivity.mService.stopSelf();
        }
        offlineActivity.mService = null;
        Intent intent = new Intent(offlineActivity, LoginWithCodeActivity.class);
        Intent newintent = new Intent();
        newintent.setAction("com.package.ACTION_LOGOUT");
        offlineActivity.sendBroadcast(newintent);
        offlineActivity.startActivity(intent);
    }
}
