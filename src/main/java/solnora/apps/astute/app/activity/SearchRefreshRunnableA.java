package solnora.apps.astute.app.activity;

class SearchRefreshRunnableA implements Runnable {
    final DeviceEventHandler host;

    SearchRefreshRunnableA(DeviceEventHandler o) {
        host=o;
    }

    /**
     * Tells the search adapter its data changed so the list redraws.
     */
    public void run() {
        host.activity.searchadapter.notifyDataSetChanged();
    }
}
