/*
 * Cancel button of the one-step unlock confirmation. It commits "onestepunlock" as false through
 * the owner's activity editor and unchecks the owner's switch.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

class OneStepNoListener implements DialogInterface.OnClickListener {
    final OneStepUnlockToggleListener owner;

    OneStepNoListener(OneStepUnlockToggleListener toggle) { owner=toggle; }

    public void onClick(DialogInterface dialog, int which) {
        owner.activity.editor
                .putBoolean("onestepunlock", false);
        owner.activity.editor
                .commit();
        owner.unlockSwitch.setChecked(false);
    }
}
