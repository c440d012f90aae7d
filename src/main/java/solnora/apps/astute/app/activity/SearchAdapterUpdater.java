/*
 * Runnable that builds a new SearchAdapter over the current foundlocks and attaches it, replacing
 * the list view's old adapter.
 */
package solnora.apps.astute.app.activity;

class SearchAdapterUpdater implements Runnable{
    final OfflineLockActivity activity;

    SearchAdapterUpdater(OfflineLockActivity ola){
        this.activity = ola;
    }

    @Override
    public void run(){
        activity.searchadapter = activity.new SearchAdapter(activity.context, activity.foundlocks);
        activity.searchListView.setAdapter(activity.searchadapter);
    }
}
