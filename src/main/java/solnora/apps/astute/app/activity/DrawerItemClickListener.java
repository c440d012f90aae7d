package solnora.apps.astute.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class DrawerItemClickListener implements d.g.c.k.a_2 {
    final LockActivity activity;

    DrawerItemClickListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(View view, int i, d.g.c.d.a.c_2 iDrawerItem) {
        if (iDrawerItem != null) {
            Intent intent = null;
            // The value of e() picks the action. 2 opens telemetry, 3 logs out without starting an
            // activity, and 4 opens preferences. 1 and any other value do nothing.
            if (iDrawerItem.e() != 1) {
                if (iDrawerItem.e() == 2) {
                    Log.d("Drawer activity", "Intent Telemetry");
                    intent = new Intent(this.activity, TelemetryActivity.class);
                } else if (iDrawerItem.e() == 3) {
                    this.activity.logout();
                } else if (iDrawerItem.e() == 4) {
                    intent = new Intent(this.activity, PreferencesActivity.class);
                }
            }
            if (intent != null) {
                this.activity.startActivity(intent);
            }
        }
        return false;
    }
}
