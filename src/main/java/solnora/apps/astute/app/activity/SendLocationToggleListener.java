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

    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        activity.editor.putBoolean("sendlocation", arg1);
        activity.editor.commit();
    }
}
