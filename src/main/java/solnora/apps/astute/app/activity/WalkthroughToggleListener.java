/*
 * Saves the intro switch through the preferences screen's editor the moment it changes.
 */
package solnora.apps.astute.app.activity;

import android.widget.CompoundButton;

/**
 * Stores the walkthrough switch as first_start, so the intro is shown again when it is on.
 */
class WalkthroughToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PreferencesActivity activity;

    WalkthroughToggleListener(PreferencesActivity a) {
        activity = a;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An unchecked switch stores false, which leaves first_start off for later launches.
        activity.editor.putBoolean("first_start", isChecked);
        activity.editor.commit();
    }
}
