/*
 * Runnable that shows or hides LockActivity's scan layout; which one is fixed at construction by
 * visible. Showing also brings the layout forward and shows the tooltip. Hiding dismisses the scan
 * tooltip only when it is currently showing.
 */
package solnora.apps.astute.app.activity;

import android.view.View;

class ScanLayoutUpdater implements Runnable {
    final LockActivity lockActivity;
    final boolean visible;

    ScanLayoutUpdater(LockActivity activity, boolean visible) {
        this.lockActivity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.visible) {
            // bringToFront lifts the layout above its siblings.
            this.lockActivity.scanlayout.setVisibility(View.VISIBLE);
            this.lockActivity.scanlayout.bringToFront();
            this.lockActivity.showTooltip();
            return;
        }
        // The hidden layout keeps its space.
        this.lockActivity.scanlayout.setVisibility(View.INVISIBLE);
        if (this.lockActivity.scantooltip.isShowing()) {
            this.lockActivity.scantooltip.dismiss();
        }
    }
}
