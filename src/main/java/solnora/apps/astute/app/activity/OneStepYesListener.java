/*
 * OK button of the one-step unlock confirmation. It commits "onestepunlock" as true and checks the
 * owner's switch, which is already checked, so no second change event fires.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

class OneStepYesListener implements DialogInterface.OnClickListener {
    final OneStepUnlockToggleListener owner;
    OneStepYesListener(OneStepUnlockToggleListener toggle) { owner=toggle; }

    public void onClick(DialogInterface dialog, int which) {
        owner.activity.editor
                .putBoolean("onestepunlock", true);
        owner.activity.editor
                .commit();
        owner.unlockSwitch.setChecked(true);
    }
}
