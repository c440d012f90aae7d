/*
 * Saves the switch at once on every change, through the preferences screen's shared editor.
 */
package solnora.apps.astute.app.activity;

import android.widget.CompoundButton;

/**
 * Stores the send-location switch as sendlocation.
 */
class SendLocationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PreferencesActivity activity;

    SendLocationToggleListener(PreferencesActivity a) {
        activity = a;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The key is the same one other code reads; changing it here breaks their lookup.
        activity.editor.putBoolean("sendlocation", isChecked);
        activity.editor.commit();
    }
}
