// Stand-in for the unserved tooltip library: builds a Tooltip shown as a PopupWindow next to its anchor.
package ui.widget.popup.tooltip.core;

import android.content.Context;
import android.view.View;

public class TooltipBuilder {
    final Context context;
    View anchor;
    int background;
    String text;
    boolean dismissOnOutsideTouch, dismissOnInsideTouch, modal;
    int gravity;

    public TooltipBuilder(Context context) { this.context = context; }

    public TooltipBuilder anchorView(View v) { anchor = v; return this; }

    public TooltipBuilder backgroundColor(int color) { background = color; return this; }

    public TooltipBuilder text(String t) { text = t; return this; }

    public TooltipBuilder dismissOnOutsideTouch(boolean b) { dismissOnOutsideTouch = b; return this; }

    public TooltipBuilder dismissOnInsideTouch(boolean b) { dismissOnInsideTouch = b; return this; }

    public TooltipBuilder gravity(int g) { gravity = g; return this; }

    public TooltipBuilder modal(boolean b) { modal = b; return this; }

    public Tooltip build() { return new Tooltip(this); }
}
