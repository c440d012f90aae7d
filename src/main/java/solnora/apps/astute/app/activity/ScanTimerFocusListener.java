/*
 * Writes the field once, when the user leaves it, rather than on every keystroke.
 */
package solnora.apps.astute.app.activity;

import android.view.View;
import android.widget.EditText;

/**
 * Stores the scan timer field as pref_scan_timer when it loses focus. The range filter keeps the
 * field a number from 1 to 60.
 */
class ScanTimerFocusListener implements View.OnFocusChangeListener {
    final PreferencesActivity activity;
    final EditText editText;

    ScanTimerFocusListener(PreferencesActivity a, EditText e) {
        activity = a;
        editText = e;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The value is read only on blur, so a change takes effect only after the field loses
            // focus.
            activity.editor.putInt("pref_scan_timer", Integer.parseInt(editText.getText().toString()));
            // commit writes before onFocusChange returns, unlike apply.
            activity.editor.commit();
        }
    }
}
