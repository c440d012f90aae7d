/*
 * Handles the reply to the offline-locks request. On a 200 reply it converts the body back to JSON
 * with Gson and stores it with the supplied editor under the key given by the offlineLocksData
 * string resource. The activity's progress dialog is dismissed in every outcome.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import data.remote.api.model.OfflineLocks;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OfflineLocksCallback implements Callback<OfflineLocks> {
    final LockActivity2 activity;
    final SharedPreferences.Editor editor;

    OfflineLocksCallback(LockActivity2 a, SharedPreferences.Editor e) {
        activity=a;
        editor = e;
    }

    @Override
    public void onFailure(Call<OfflineLocks> call, Throwable throwable) {
        activity.dialog.dismiss();
        System.out.println("Error getting locks. Please try again. "
                + throwable.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call<OfflineLocks> call, Response<OfflineLocks> response) {
        if (response.code() == 200) {
            // Create Gson object
            Gson g = new Gson();
            // Get JSON string from offlineLocks object
            String json = g.toJson(response.body());
            activity.dialog.dismiss();
            // save offline
            editor.putString(activity.getString(R.string.offlineLocksData), json);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so this callback does not wait for the disk write.
            editor.apply();

        } else {
            // A non-200 reply writes nothing, so any JSON saved earlier stays in place.
            Log.e("lockactivity2", "Error getting offline Locks."+response.code());
            activity.dialog.dismiss();
        }

    }

}
