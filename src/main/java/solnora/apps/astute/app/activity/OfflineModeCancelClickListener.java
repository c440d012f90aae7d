/*
 * Closes the offline-mode prompt on the code sign-in screen without acting on it; only the OK
 * listener goes offline.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

class OfflineModeCancelClickListener implements DialogInterface.OnClickListener {
    final LoginWithCodeActivity activity;

    OfflineModeCancelClickListener(LoginWithCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
