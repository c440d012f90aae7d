/*
 * Logs the user out from a LockActivity dialog. It clears the shared Bluetooth session and tears
 * down the bound service if there is one. It then sends the logout broadcast, so screens listening
 * for that action can close, and opens the code-login screen.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

class LockLogoutClickListener implements DialogInterface.OnClickListener {
    final LockActivity lockActivity;

    LockLogoutClickListener(LockActivity lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BluetoothSessionManager.getInstance().clearSession();

        // The service is disconnected and closed before it is unbound and stopped; all four calls
        // are skipped when no service is bound.
        if (lockActivity.mService != null) {

            lockActivity.mService.disconnect();
            lockActivity.mService.close();
            lockActivity.unbindService(lockActivity.mServiceConnection);
            lockActivity.mService.stopSelf();
        }
        // The reference is cleared in every case, so the activity keeps no handle to the stopped
        // service.
        lockActivity.mService = null;
        Intent intent = new Intent(lockActivity, LoginWithCodeActivity.class);
        Intent newintent = new Intent();
        newintent.setAction("com.package.ACTION_LOGOUT");
        lockActivity.sendBroadcast(newintent);
        lockActivity.startActivity(intent);
    }
}
