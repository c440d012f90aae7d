/*
 * Disconnects the service of the handler's activity when run, and does nothing if mService is
 * still null.
 */
package solnora.apps.astute.app.activity;

class ServiceDisconnectRunnable implements Runnable {
    final DeviceEventHandler host;

    ServiceDisconnectRunnable(DeviceEventHandler handler) {
        host=handler;
    }

    public void run() {
        if (host.activity.mService != null) {
            host.activity.mService.disconnect();
        }
    }
}
