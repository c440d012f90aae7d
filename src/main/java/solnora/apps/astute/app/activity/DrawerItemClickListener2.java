/*
 * Handles drawer item clicks for the preferences activity by item identifier. Identifier 1 opens a
 * lock screen, 2 opens telemetry and 3 logs the user out. Identifier 6 and every other value leave
 * the Intent null, and the listener always reports the click as not consumed.
 */
package solnora.apps.astute.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

class DrawerItemClickListener2 implements Drawer.OnDrawerItemClickListener {
    final PreferencesActivity activity;

    DrawerItemClickListener2(PreferencesActivity a) {
        activity=a;
    }

    public boolean onItemClick(View view, int position, IDrawerItem item) {
        if (item != null) {
            Intent intent;
            // LockActivity is the default here; it is replaced by LockActivity2 only on API 22 or
            // later and only when BluetoothSessionManager.useLockActivity2() returns true.
            if (item.getIdentifier() == 1L) {
                intent = new Intent(activity,
                        LockActivity.class);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (BluetoothSessionManager
                                .getInstance()
                                .useLockActivity2()) {
                            intent = new Intent(
                                    activity,
                                    LockActivity2.class);
                        }
                    }

                } else if (item.getIdentifier() == 2L) {
                    Log.d("Drawer activity", "Intent Telemetry");
                    intent = new Intent(activity,
                            TelemetryActivity.class);

                } else if (item.getIdentifier() == 3L) {
                    // Logging out is the whole action for this item, and the null intent skips the
                    // start below.
                    activity.logout();
                    intent = null;

                } else if (item.getIdentifier() == 6L) {
                    intent = null;

                } else {
                    intent = null;
                }

                if (intent != null) {
                    activity
                            .startActivity(intent);
                }

            }

            // Returning false lets the drawer library carry on with its default click handling.
            return false;
        }
}
