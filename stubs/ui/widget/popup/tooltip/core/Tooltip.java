// Stand-in for the unserved tooltip library's tooltip: a PopupWindow holding the text.
package ui.widget.popup.tooltip.core;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {
    private final PopupWindow window;
    private final TooltipBuilder builder;

    Tooltip(TooltipBuilder b) {
        builder = b;
        TextView label = new TextView(b.context);
        label.setText(b.text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(b.background);
        label.setPadding(16, 16, 16, 16);
        window = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, b.modal);
        window.setOutsideTouchable(b.dismissOnOutsideTouch);
        if (b.dismissOnInsideTouch) {
            label.setOnClickListener(v -> window.dismiss());
        }
    }

    public void show() {
        window.showAtLocation(builder.anchor, builder.gravity | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public boolean isShowing() { return window.isShowing(); }

    public void dismiss() { window.dismiss(); }
}
