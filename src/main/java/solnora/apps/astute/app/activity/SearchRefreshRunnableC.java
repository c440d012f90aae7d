/*
 * Signals a data change to the activity's search adapter, so its bound list view refreshes.
 */
package solnora.apps.astute.app.activity;

class SearchRefreshRunnableC implements Runnable {
    final DeviceEventHandler host;

    SearchRefreshRunnableC(DeviceEventHandler handler) {
        host=handler;
    }

    public void run() {
        host.activity.searchadapter.notifyDataSetChanged();
    }
}
