/*
 * Handles the reply to the shared-locks request and dismisses the activity's progress dialog in
 * every outcome. A 200 reply stores the locks as the activity's sharedLocks array, decrements
 * taskCounter and calls finishedGetLocks once the counter is zero or below. For example, with
 * taskCounter at 2, the first 200 reply leaves 1 and does nothing more, and the second reaches 0
 * and finishes.
 */
package solnora.apps.astute.app.activity;

import java.util.List;

import data.remote.api.model.SharedLock;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LocksCallback implements Callback<List<SharedLock>> {
    final LockActivity2 activity;

    LocksCallback(LockActivity2 a) {activity=a;}

            @Override
            public void onFailure(Call<List<SharedLock>> call,
                    Throwable throwable) {
                // A failure neither changes taskCounter nor calls finishedGetLocks, and the error
                // text goes only to standard output.
                activity.dialog.dismiss();
                System.out.println("Error getting locks. Please try again"
                        + throwable.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<List<SharedLock>> call,
                    Response<List<SharedLock>> response) {
                if (response.code() == 200) {
                    List<SharedLock> locks = response.body();

                    if (locks.size() > 0) {
                        activity.dialog.dismiss();
                        // The presized array is filled and returned, so three locks give a
                        // SharedLock[3].
                        activity.sharedLocks = locks
                                .toArray(new SharedLock[locks.size()]);
                        // A 200 reply, empty or not, counts taskCounter down. The error path
                        // calls finishedGetLocks only if it is already zero or below.
                        activity.taskCounter--;
                        if (activity.taskCounter <= 0) {
                            activity.finishedGetLocks();
                        }

                    } else {
                        activity.dialog.dismiss();
                        // An empty list replaces sharedLocks with a zero-length array, so no
                        // earlier value is kept.
                        activity.sharedLocks = new SharedLock[0];
                        activity.taskCounter--;
                        if (activity.taskCounter <= 0) {
                            activity.finishedGetLocks();
                        }
                    }

                } else {
                    activity.dialog.dismiss();
                    // A non-200 reply leaves the counter as it is; with taskCounter at 1, a 500
                    // reply does not call finishedGetLocks.
                    if (activity.taskCounter <= 0) {
                        activity.finishedGetLocks();
                    }
                }

            }
        }
