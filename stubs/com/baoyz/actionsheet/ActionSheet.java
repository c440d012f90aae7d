// Stand-in for the unserved action-sheet library: the sheet is shown as a plain list
// AlertDialog with a cancel button.
package com.baoyz.actionsheet;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

public class ActionSheet {
    /** The sheet's listener: onOtherButtonClick gets the index of the item tapped. */
    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheet sheet, int index);
    }

    final AlertDialog dialog;

    ActionSheet(Builder b) {
        dialog = new AlertDialog.Builder(b.context)
                .setItems(b.items, (DialogInterface d, int which) -> b.listener.onOtherButtonClick(this, which))
                .setNegativeButton(b.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(b.cancelableOnTouchOutside);
    }

    /**
     * The fragment manager is ignored here; the library shows its sheet as a fragment through it,
     * while this stub shows an AlertDialog.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) { return new Builder(context); }

    public static class Builder {
        final Context context;
        String cancel;
        String[] items;
        boolean cancelableOnTouchOutside;
        ActionSheetListener listener;

        Builder(Context context) { this.context = context; }

        public Builder setCancelButtonTitle(String cancelTitle) { cancel = cancelTitle; return this; }

        public Builder setOtherButtonTitles(String... titles) { items = titles; return this; }

        public Builder setCancelableOnTouchOutside(boolean cancelable) { cancelableOnTouchOutside = cancelable; return this; }

        public Builder setListener(ActionSheetListener l) { listener = l; return this; }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(this);
            sheet.dialog.show();
            return sheet;
        }
    }
}
