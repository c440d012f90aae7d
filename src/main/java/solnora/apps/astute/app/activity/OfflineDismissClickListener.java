/*
 * Dialog button handler used with OfflineLockActivity2; a click only dismisses the dialog and
 * leaves the activity's state unchanged.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

class OfflineDismissClickListener implements DialogInterface.OnClickListener {
    final OfflineLockActivity2 offlineActivity;

    OfflineDismissClickListener(OfflineLockActivity2 offlineActivity) {
        this.offlineActivity = offlineActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
