/*
 * Maps navigation drawer clicks in LockActivity to actions by item identifier. It builds at most
 * one Intent and starts it only when one was built, so the logout case starts no activity itself.
 */
package solnora.apps.astute.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

class DrawerItemClickListener implements Drawer.OnDrawerItemClickListener {
    final LockActivity activity;

    DrawerItemClickListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
        if (iDrawerItem != null) {
            Intent intent = null;
            // The value of getIdentifier() picks the action. 2 opens telemetry, 3 logs out without
            // starting an activity, and 4 opens preferences. 1 and any other value do nothing.
            if (iDrawerItem.getIdentifier() != 1) {
                if (iDrawerItem.getIdentifier() == 2) {
                    Log.d("Drawer activity", "Intent Telemetry");
                    intent = new Intent(this.activity, TelemetryActivity.class);
                } else if (iDrawerItem.getIdentifier() == 3) {
                    this.activity.logout();
                } else if (iDrawerItem.getIdentifier() == 4) {
                    intent = new Intent(this.activity, PreferencesActivity.class);
                }
            }
            if (intent != null) {
                this.activity.startActivity(intent);
            }
        }
        // False is returned on every path, including a null item, so the click is never reported
        // as consumed to the drawer library.
        return false;
    }
}
