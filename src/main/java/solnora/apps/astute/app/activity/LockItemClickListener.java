/*
 * Row click handler for LockActivity's lock list that starts a search-and-connect for the tapped
 * position.
 */
package solnora.apps.astute.app.activity;

import android.view.View;
import android.widget.AdapterView;

class LockItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final LockActivity activity;

    LockItemClickListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // A tap while isConnecting is true is ignored. The flag is set before searchAndConnect
        // runs, so a second quick tap cannot start another attempt.
        if (!this.activity.isConnecting) {
            this.activity.isConnecting = true;
            this.activity.clickedLockPos = position;
            this.activity.searchAndConnect(position);
        }
    }
}
