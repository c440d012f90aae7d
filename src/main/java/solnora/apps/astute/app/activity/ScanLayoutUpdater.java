package solnora.apps.astute.app.activity;

/**
 * Shows or hides scanlayout. It touches views, so it must run on the UI thread.
 */
class ScanLayoutUpdater implements Runnable {
    final LockActivity lockActivity;
    final boolean visible;

    ScanLayoutUpdater(LockActivity activity, boolean z) {
        this.lockActivity = activity;
        this.visible = z;
    }

    @Override
    public void run() {
        if (this.visible) {
            // 0 is View.VISIBLE. bringToFront lifts the layout above its siblings.
            this.lockActivity.scanlayout.setVisibility(0);
            this.lockActivity.scanlayout.bringToFront();
            this.lockActivity.showTooltip();
            return;
        }
        // 4 is View.INVISIBLE, so the hidden layout keeps its space.
        this.lockActivity.scanlayout.setVisibility(4);
        if (this.lockActivity.scantooltip.isShowing()) {
            this.lockActivity.scantooltip.dismiss();
        }
    }
}
