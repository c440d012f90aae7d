/*
 * Swipe-to-refresh handler for LockActivity that hides the spinner at once and then calls
 * connectBluetooth, so no spinner is shown while that call runs.
 */
package solnora.apps.astute.app.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class LockRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LockActivity activity;

    LockRefreshListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.refreshcontrol.setRefreshing(false);
        this.activity.connectBluetooth();
    }
}
