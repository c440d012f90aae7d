package solnora.apps.astute.app.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Starts connecting to the tapped lock unless a connection is already under way.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener{
    // connects to the lock clicked in the search list

    final OfflineLockActivity activity;

    SearchItemClickListener(OfflineLockActivity ola){
        this.activity = ola;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int clickedpos, long id){
        // isConnecting blocks repeat taps; the found-devices, disconnect and GATT error broadcasts
        // clear it.
        if(!activity.isConnecting){
            activity.isConnecting = true;
            activity.clickedLockPos = clickedpos;
            activity.searchAndConnect(clickedpos);
        }
    }
}
