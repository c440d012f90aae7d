/*
 * Handles the confirm button of LockActivity2's logout dialog. It clears the session, shuts down
 * the bound service if one is held, broadcasts the logout action and opens the code-login screen.
 * The broadcast reaches receivers registered for that action, such as the one in
 * PreferencesActivity.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LockActivity2 activity;

	LogoutConfirmListener(LockActivity2 activ) {
		super();
		activity = activ;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		BluetoothSessionManager.getInstance().clearSession();

		// The service is stopped and unbound only when a reference is held; with none, only the
		// session clearing, broadcast and navigation run.
		if(activity.mService != null){
			activity.mService.stopScan();
			// Scanning is stopped and the link disconnected before unbinding, while the reference
			// is still usable.
			activity.mService.disconnect();
			activity.unbindService(activity.mServiceConnection);
			activity.mService.stopSelf();
		}


		// Cleared on both paths so later code in the activity sees no service.
		activity.mService = null;
		Intent logout_intent = new Intent(activity, LoginWithCodeActivity.class);

		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.package.ACTION_LOGOUT");
		activity.sendBroadcast(broadcastIntent);
		activity.startActivity(logout_intent);
	}
}
