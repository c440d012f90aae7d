/*
 * Logs out from the settings screen: it clears the session, broadcasts the logout action and opens
 * the code-login screen. PreferencesActivity's own receiver is registered for that action, so it
 * hears this broadcast too.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

class PreferencesLogoutListener implements DialogInterface.OnClickListener {
	final PreferencesActivity activity;

	PreferencesLogoutListener(PreferencesActivity activ) {
		super();
		activity = activ;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		BluetoothSessionManager.getInstance().clearSession();
		Intent logout_intent = new Intent(activity, LoginWithCodeActivity.class);
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.package.ACTION_LOGOUT");
		// The broadcast goes out before the login screen starts, so registered screens get the
		// logout action first.
		activity.sendBroadcast(broadcastIntent);
		activity.startActivity(logout_intent);
	}
}
