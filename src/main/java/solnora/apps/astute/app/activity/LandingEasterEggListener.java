/*
 * Counts taps in the landing page's counttap field. The tenth tap reveals the spinner with a
 * toast, and the first tap past twenty hides it again and resets the count.
 */
package solnora.apps.astute.app.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

class LandingEasterEggListener implements View.OnClickListener
{
    final Landing_Page page;
    final Spinner spinner;

    LandingEasterEggListener(Landing_Page p, Spinner s) {
            page=p;
        spinner = s;
        }


        public void onClick(View v) {
            page.counttap = page.counttap + 1;
            // For example, tap 10 shows the spinner and returns at once, and tap 21 hides it and
            // resets the count to 0.
            if (page.counttap == 10) {
                spinner
                        .setVisibility(View.VISIBLE);
                Toast.makeText(
                        page.getApplicationContext(),
                        "Congratulations! You found the easter egg!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (page.counttap > 20) {
                spinner
                        .setVisibility(View.INVISIBLE);
                page.counttap = 0;
            }
        }
    }
