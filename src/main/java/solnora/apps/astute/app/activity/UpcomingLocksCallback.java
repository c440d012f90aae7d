/*
 * Handles the reply to the upcoming-permissions request. A 200 reply appends the permissions to
 * the activity's model list, converts every model into an entry of myAccessViewModelArrayList,
 * then creates the list adapter or refreshes it. The progress dialog is dismissed in every
 * outcome. Failures and non-200 replies leave both lists and the adapter unchanged.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;

import android.util.Log;

import java.util.List;

import data.remote.api.model.UpcomingPermission;
import lib.shared.app.core.adapter.LockRowAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpcomingLocksCallback implements Callback<List<UpcomingPermission>> {
    final LockActivity2 activity;

    UpcomingLocksCallback(LockActivity2 a) {activity=a;}

            @Override
            public void onFailure(Call<List<UpcomingPermission>> call,
                    Throwable throwable) {
                activity.dialog.dismiss();
                System.out.println("Error getting MyUpcoming Permissions. Please try again"
                        + throwable.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<List<UpcomingPermission>> call,
                    Response<List<UpcomingPermission>> response) {
                if (response.code() == 200) {
                    List<UpcomingPermission> upcoming = response.body();

                    if (upcoming.size() > 0) {
                        activity.dialog.dismiss();
                        // addAll appends rather than replaces, so models from an earlier reply
                        // stay in upcomingPerModelArrayList.
                        activity.upcomingPerModelArrayList.addAll(upcoming);

                    } else {
                        Log.e("lockactivity2", "No locks for this login? Nothing will show in MyAccess");
                        activity.dialog.dismiss();
                    }

                    // Now change the model list into the list the activity can use.
                    for (UpcomingPermission myLock : activity.upcomingPerModelArrayList){

                        activity.myAccessViewModelArrayList.add(activity.convertAccesstoView(myLock));
                    }

                    Log.e("lockactivity2", "myAccess list size: "+activity.myAccessViewModelArrayList.size());

                    // Add all the locks to the list view
                    if (activity.adapter == null) {
                        activity.adapter = new LockRowAdapter(
                                activity.context, R.layout.lock_row,
                                activity.myAccessViewModelArrayList);
                        activity.lockListView.setAdapter(activity.adapter);

                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }

                } else {
                    activity.dialog.dismiss();
                }
            }

        }
