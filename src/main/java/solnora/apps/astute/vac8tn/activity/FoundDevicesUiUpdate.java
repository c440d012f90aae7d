/*
 * Ends the scanning dialog through the receiver's activity once scan results arrive.
 */
package solnora.apps.astute.vac8tn.activity;

class FoundDevicesUiUpdate implements Runnable {
    final OfflineLockReceiver host;

    FoundDevicesUiUpdate(OfflineLockReceiver receiver) {
        host = receiver;
    }

    /** Scan results arrived: dismisses the activity's dialog; a null dialog is skipped. */
    public void run() {
        if (host.activity.dialog != null) {
            host.activity.dialog.dismiss();
        }
    }
}
