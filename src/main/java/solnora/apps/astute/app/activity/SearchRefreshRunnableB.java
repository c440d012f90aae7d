/*
 * Makes the search adapter of the handler's activity redraw its list from the data it now holds.
 */
package solnora.apps.astute.app.activity;

class SearchRefreshRunnableB implements Runnable {
    final DeviceEventHandler host;

    SearchRefreshRunnableB(DeviceEventHandler handler) {
        host=handler;
    }

    public void run() {
        host.activity.searchadapter.notifyDataSetChanged();
    }
}
