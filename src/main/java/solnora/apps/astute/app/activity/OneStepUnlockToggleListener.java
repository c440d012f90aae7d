/*
 * Guards the one-step unlock switch. Turning it on opens a confirmation dialog, whose OK and
 * Cancel listeners get this object as owner and store the choice and set the switch. Turning it
 * off stores false at once. The activity editor and the switch are kept in fields so those dialog
 * listeners can reach them.
 */
package solnora.apps.astute.app.activity;

import android.os.Build;
import android.widget.CompoundButton;
import android.widget.Switch;

class OneStepUnlockToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PreferencesActivity activity;
    final Switch unlockSwitch;

    OneStepUnlockToggleListener(PreferencesActivity a, Switch s)
    {
        activity = a;
        unlockSwitch = s;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked) {
        // Switching on writes nothing here; only the dialog stores the value.
        if (isChecked) {
            // when this is enabled, ask for confirmation
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder;
            // On API 21 and later the dialog uses the platform Material alert theme; older
            // versions use the builder's default theme for the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(
                        activity, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            }
            alertDialogBuilder
                    .setTitle("Confirm 1-Step Unlock");
            alertDialogBuilder
                    .setMessage(
                            "Are you sure you want to enable 1-Step Unlock? This setting is best suited if you're sure there will only be one lock in the area at the time of scanning & unlocking");
            alertDialogBuilder
                    .setPositiveButton(
                            "OK", new OneStepYesListener(this));
            alertDialogBuilder
                    .setNegativeButton(
                            "Cancel", new OneStepNoListener(this));
            // Closing the dialog with back or outside it counts as Cancel.
            alertDialogBuilder
                    .setOnCancelListener(dialog -> unlockSwitch.setChecked(false));
            alertDialogBuilder
                    .setIcon(
                            android.R.drawable.ic_dialog_alert);
            // Until a button is pressed, the switch shows as on while the stored onestepunlock
            // value keeps its earlier state.
            alertDialogBuilder
                    .create().show();

        } else {
            // This commit runs synchronously and writes false even if false was already stored.
            activity.editor
                    .putBoolean("onestepunlock", false);
            activity.editor
                    .commit();
            // CompoundButton tells its listener only about real state changes, so unchecking a
            // switch that is already unchecked does not call this method again.
            unlockSwitch.setChecked(false);
        }
    }
}
