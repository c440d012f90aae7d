/*
 * Redraws the shackle list after an Access unlock; the receiver's activity must be the second
 * screen.
 */
package solnora.apps.astute.vac8tn.activity;

class AstuteUnlockUiUpdate implements Runnable {
    final OfflineLockReceiver host;

    AstuteUnlockUiUpdate(OfflineLockReceiver receiver) {
        host = receiver;
    }

    /** Tells the shackle list its data changed so it redraws. */
    public void run() {
        host.activity.searchadapter.notifyDataSetChanged();
    }
}
