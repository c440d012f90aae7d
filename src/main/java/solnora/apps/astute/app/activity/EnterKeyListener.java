/*
 * Turns an Enter key-down into a loss of focus for the given field, which triggers whatever
 * focus-change listener that field has.
 */
package solnora.apps.astute.app.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class EnterKeyListener implements View.OnKeyListener {
	final PreferencesActivity activity;
	final EditText editText;

	EnterKeyListener(PreferencesActivity activ, EditText editView) {
		super();
		activity = activ;
		editText = editView;

	}

	public boolean onKey(View v,int keyCode,KeyEvent event) {
		// If the event is a key-down event on the "enter" button
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			// Clearing focus is what hands the typed value on; on the settings screen that is the
			// scan-timer field's focus listener.
			editText.clearFocus();
			return true;
		}
		// Enter key-up and every other key return false, so the field still handles them.
		return false;
	}
}
