/*
 * Negative button of the settings logout dialog; it only dismisses the dialog and leaves the
 * session untouched.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

class PreferencesDismissListener implements DialogInterface.OnClickListener {
	final PreferencesActivity activity;

	PreferencesDismissListener(PreferencesActivity activ) {
		super();
		activity = activ;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}
