package solnora.apps.astute.app.activity;

import android.content.Intent;
import android.view.View;

class DrawerSettingsClickListener implements d.g.c.k.a_2 {
    final LockActivity activity;

    DrawerSettingsClickListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(View view, int i, d.g.c.d.a.c_2 iDrawerItem) {
        if (iDrawerItem != null) {
            Intent intent = null;
            // Like DrawerItemClickListener but with no telemetry entry. 3 logs out, 4 opens
            // preferences, and anything else does nothing.
            if (iDrawerItem.e() != 1) {
                if (iDrawerItem.e() == 3) {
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
