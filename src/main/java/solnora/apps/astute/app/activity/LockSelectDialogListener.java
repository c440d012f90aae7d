/*
 * Dialog click handler bound to one lock position in OfflineLockActivity2. It records that
 * position in the activity, the BluetoothSessionManager singleton and the search adapter, then
 * connects to it.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

import android.content.DialogInterface;

class LockSelectDialogListener implements DialogInterface.OnClickListener {
    final OfflineLockActivity2 activity;
    final int position;

    LockSelectDialogListener(OfflineLockActivity2 activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A position of -1 or lower means no lock was picked. A connection already under way also
        // blocks the click.
        if (!this.activity.isConnecting && this.position > -1) {
            this.activity.mCurrentNokeCmd = -78;
            this.activity.isConnecting = true;
            this.activity.clickedLockPos = this.position;
            BluetoothSessionManager.getInstance().setSelectedLockPosition(this.position);
            this.activity.searchadapter.setSelectedPosition(this.position);
            this.activity.searchAndConnect(this.position);
        }
    }
}
