/*
 * Dismisses the dialog of the handler's activity when run, and does nothing if that dialog is
 * null.
 */
package solnora.apps.astute.app.activity;

class DismissDialogRunnable implements Runnable {
    final DeviceEventHandler host;

    DismissDialogRunnable(DeviceEventHandler handler) {
        host=handler;
    }

    public void run() {
        if (host.activity.dialog != null) {
            host.activity.dialog.dismiss();
        }
    }
}
