package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.util.ItemClickListener;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

import android.util.Log;
import android.view.View;

class ShackleItemListener implements ItemClickListener {
    final OfflineLockActivity2 activity;

    @Override
    public void onLongClick(View view, int i) {
        Log.d("Offlinelockactivity2", "Long press detected at row: " + i);
        // A negative row index is never passed to removeShackle.
        if (i >= 0) {
            this.activity.removeShackle(i);
        }
    }

    ShackleItemListener(OfflineLockActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int position) {
        // This is the same connection guard as the lock list. The chosen position is stored in the
        // BluetoothSessionManager singleton before connecting.
        if (!this.activity.isConnecting) {
            this.activity.isConnecting = true;
            this.activity.clickedLockPos = position;
            BluetoothSessionManager.getInstance().setSelectedLockPosition(position);
            this.activity.searchAndConnect(position);
        }
    }
}
