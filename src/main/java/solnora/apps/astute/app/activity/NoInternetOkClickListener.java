/*
 * Closes the no-internet dialog on the code sign-in screen; the activity reference is kept but not
 * needed to dismiss.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

class NoInternetOkClickListener implements DialogInterface.OnClickListener {
    final LoginWithCodeActivity activity;

    NoInternetOkClickListener(LoginWithCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing is all this button does, so the user stays on the sign-in screen.
        dialogInterface.dismiss();
    }
}
