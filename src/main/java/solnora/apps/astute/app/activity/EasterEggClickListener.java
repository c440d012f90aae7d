/*
 * Counts taps in the activity's shared counttap field. On exactly the tenth tap it shows a toast
 * and makes the hidden switch visible. Once the count passes twenty, it hides the switch again and
 * resets the count.
 */
package solnora.apps.astute.app.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

class EasterEggClickListener implements View.OnClickListener {
    final PreferencesActivity activity;
    final Switch visibilitySwitch;

    EasterEggClickListener(PreferencesActivity a, Switch s) {
            activity=a;
        visibilitySwitch = s;
        }

        public void onClick(View v) {
                activity.counttap = activity.counttap + 1;
                // The early return skips the reset check on tap 10. Taps 11 to 20 change nothing,
                // and tap 21 hides the switch and sets the count to 0, so the next tap counts as
                // 1.
                if (activity.counttap == 10) {
                    Toast.makeText(
                            activity.getApplicationContext(),
                            "Congratulations! You found the easter egg!", Toast.LENGTH_SHORT).show();
                    visibilitySwitch.setVisibility(View.VISIBLE);
                    return;
                }
                if (activity.counttap > 20) {
                    visibilitySwitch.setVisibility(View.INVISIBLE);
                    activity.counttap = 0;
                }
            }
        }
