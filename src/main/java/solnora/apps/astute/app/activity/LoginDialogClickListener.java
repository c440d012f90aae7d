/*
 * Dialog button listener for LoginActivity whose onClick is empty, so it reacts to no button.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
