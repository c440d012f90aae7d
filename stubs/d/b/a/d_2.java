// Stand-in for the unserved action-sheet library (d.b.a): the sheet is shown as a plain list
// AlertDialog with a cancel button.
package d.b.a;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

public class d_2 {
    /** The sheet's listener: onOtherButtonClick gets the index of the item tapped. */
    public interface a_2 {
        void onOtherButtonClick(d_2 sheet, int index);
    }

    final AlertDialog dialog;

    d_2(c_2 b) {
        dialog = new AlertDialog.Builder(b.context)
                .setItems(b.items, (DialogInterface d, int which) -> b.listener.onOtherButtonClick(this, which))
                .setNegativeButton(b.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(b.cancelableOnTouchOutside);
    }

    public static c_2 a(Context context, FragmentManager fragmentManager) { return new c_2(context); }

    /** The sheet's builder. */
    public static class c_2 {
        final Context context;
        String cancel;
        String[] items;
        boolean cancelableOnTouchOutside;
        a_2 listener;

        c_2(Context context) { this.context = context; }

        public c_2 a(String cancelTitle) { cancel = cancelTitle; return this; }

        public c_2 a(String... titles) { items = titles; return this; }

        public c_2 a(boolean cancelable) { cancelableOnTouchOutside = cancelable; return this; }

        public c_2 a(a_2 l) { listener = l; return this; }

        /** Shows the sheet. */
        public d_2 b() {
            d_2 sheet = new d_2(this);
            sheet.dialog.show();
            return sheet;
        }
    }
}
