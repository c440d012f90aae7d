/*
 * Answers OK on the offline prompt by opening one of the offline lock screens. The screen with
 * snackbars is used only on API 22 (LOLLIPOP_MR1) and later and only when the session manager asks
 * for it; otherwise the first screen opens.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

/**
 * Opens the offline lock screen chosen like LandingOfflineStarter does.
 */
class OfflineModeOkClickListener implements DialogInterface.OnClickListener {
    final LoginWithCodeActivity activity;

    OfflineModeOkClickListener(LoginWithCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, OfflineLockActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 &&
                BluetoothSessionManager.getInstance().useOfflineLockActivity2()) {
            // Both conditions must hold; on an older API the session manager's choice is not
            // consulted.
            intent = new Intent(activity, OfflineLockActivity2.class);
        }
        activity.startActivity(intent);
    }
}
