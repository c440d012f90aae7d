/*
 * Dialog button handler used with LockActivity; a click only dismisses the dialog and leaves the
 * activity's state unchanged.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

class LockDismissClickListener implements DialogInterface.OnClickListener {
    final LockActivity lockActivity;

    LockDismissClickListener(LockActivity lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
