/*
 * Swipe-to-refresh handler for OfflineLockActivity2 that stops the refresh spinner right away and
 * then calls connectBluetooth.
 */
package solnora.apps.astute.app.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class OfflineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final OfflineLockActivity2 activity;

    OfflineRefreshListener(OfflineLockActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.refreshcontrol.setRefreshing(false);
        this.activity.connectBluetooth();
    }
}
