package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

/**
 * Dialog click listener that dismisses the clicked dialog, whichever button was pressed, and does
 * nothing else.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final OfflineLockActivity2 activity;

    DismissDialogListener(OfflineLockActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
