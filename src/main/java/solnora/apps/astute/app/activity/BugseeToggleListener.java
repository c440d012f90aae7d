/*
 * Saves a switch's checked state under "bugsee_key" with the activity's shared editor, then starts
 * or stops the Bugsee reporting library to match it.
 */
package solnora.apps.astute.app.activity;

import android.widget.CompoundButton;

import com.bugsee.library.Bugsee;

import java.util.HashMap;

class BugseeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PreferencesActivity activity;
    BugseeToggleListener(PreferencesActivity a)
    {
        activity = a;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked) {
        // commit() writes synchronously, so the stored flag is already updated when Bugsee is
        // launched or stopped.
        activity.editor.putBoolean("bugsee_key", isChecked);
        activity.editor.commit();

        if (isChecked) {
            // These options turn off video capture and shake-to-report and turn on the
            // notification-bar trigger.
            final HashMap<String, Object> options = new HashMap<String, Object>();
            options.put("VideoEnabled", false);
            options.put("ShakeToReport", false);
            options.put("NotificationBarTrigger", true);

            Bugsee.launch(activity.getApplication(),
                    "YOUR_BUGSEE_APP_TOKEN", options);

        } else {
            Bugsee.stop();
        }

    }
}
