/*
 * Drawer click handler for LockActivity with a smaller set of actions than the main drawer
 * listener: identifier 3 calls logout and 4 opens PreferencesActivity.
 */
package solnora.apps.astute.app.activity;

import android.content.Intent;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

class DrawerSettingsClickListener implements Drawer.OnDrawerItemClickListener {
    final LockActivity activity;

    DrawerSettingsClickListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
        if (iDrawerItem != null) {
            Intent intent = null;
            // Identifier 1, 2 and any other value leave intent null, so nothing starts.
            if (iDrawerItem.getIdentifier() != 1) {
                if (iDrawerItem.getIdentifier() == 3) {
                    this.activity.logout();
                } else if (iDrawerItem.getIdentifier() == 4) {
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
