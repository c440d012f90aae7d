/*
 * Runnable that shows or hides the activity's scan overlay, as chosen at construction. Showing
 * brings the overlay to the front and opens the tooltip.
 */
package solnora.apps.astute.app.activity;

import android.view.View;

class ScanLayoutUpdater2 implements Runnable{
    final boolean visible;
    final OfflineLockActivity activity;

    ScanLayoutUpdater2(OfflineLockActivity ola, boolean vis){
        this.activity = ola;
        this.visible = vis;
    }

    @Override
    public void run(){
        if(visible){
            activity.scanlayout.setVisibility(View.VISIBLE);
            activity.scanlayout.bringToFront();
            activity.showTooltip();
        } else{
            activity.scanlayout.setVisibility(View.INVISIBLE);
            // The tooltip is dismissed only if it is currently showing.
            if(activity.scantooltip.isShowing()){
                activity.scantooltip.dismiss();
            }
        }
    }
}
