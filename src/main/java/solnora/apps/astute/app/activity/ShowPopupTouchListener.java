/*
 * Shows a tooltip with the given title, pointing at an image in a LockActivity.LockListAdapter
 * row, when a touch lifts. The adapter supplies the context and the activity's resources. Each
 * lift builds a new modal tooltip that closes on any touch inside or outside it.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import ui.widget.popup.tooltip.core.TooltipBuilder;

class ShowPopupTouchListener implements View.OnTouchListener {
    final LockActivity.LockListAdapter host;
    final ImageView imageView;
    final String title;

    ShowPopupTouchListener(LockActivity.LockListAdapter adapter, ImageView imageView, String title) {
        this.host = adapter;
        this.imageView = imageView;
        this.title = title;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acting only on ACTION_UP gives one tooltip per tap, not one per event in the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TooltipBuilder builder = new TooltipBuilder(host.context);
            builder.anchorView(imageView); // Point to this view
            builder.backgroundColor(host.activity.getResources().getColor(R.color.primary));
            builder.text(title);
            builder.dismissOnOutsideTouch(true);
            builder.dismissOnInsideTouch(true);
            builder.gravity(Gravity.START);
            builder.modal(true);
            builder.build().show();
        }
        // Returning true consumes every touch event, so the view's own click handling never runs.
        return true;
    }
}
