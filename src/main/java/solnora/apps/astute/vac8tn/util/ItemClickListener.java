package solnora.apps.astute.vac8tn.util;

import android.view.View;

/** Row taps of a RecyclerView list. */
public interface ItemClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
