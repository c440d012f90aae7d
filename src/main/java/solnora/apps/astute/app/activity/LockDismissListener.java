/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the stored activity is
 * not used by the click.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

class LockDismissListener implements DialogInterface.OnClickListener {
	final LockActivity2 activity;

	LockDismissListener(LockActivity2 activ) {
		super();
		activity = activ;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}
