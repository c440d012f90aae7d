/*
 * Handles the server's reply to an AirBolt unlock request. A 200 body is taken as the command
 * string, which is set on the activity's AirBolt device and sent through the service.
 * sendingCommand is raised before the send. Other codes clear that flag and show the server's
 * error, and a network failure only closes the dialog and prints the error.
 */
package solnora.apps.astute.app.activity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import data.lock.api.model.ErrorResponse;
import data.lock.api.model.Lock;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AirBoltUnlockCallback implements Callback<String> {
    final LockActivity2 activity;

    AirBoltUnlockCallback(LockActivity2 la){
        this.activity = la;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.dialog.dismiss();
        System.out.println("Unlock failed. " + t.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Log.d("lockactivity2", "Getting unlock from server");
        activity.dialog.dismiss();
        if (response.code() == 200) {
            String cmd = response.body();
            activity.dialog.dismiss();
            // A 200 reply with a null body leaves sendingCommand and the list untouched.
            if (cmd != null) {
                activity.sendingCommand = true;
                activity.mAirBoltDevice.setCommand(cmd);
                activity.mService.sendAirBoltCommand(activity.mAirBoltDevice);
                Lock search_tmp = activity.foundlocks.get(activity.clickedLockPos);
                activity.foundlocks.set(activity.clickedLockPos, search_tmp);
                activity.updateSearchAdapter();
            }
        } else {
            activity.dialog.dismiss();
            activity.sendingCommand = false;
            try {
                GsonBuilder gObj = new GsonBuilder();
                Gson gObject = gObj.create();
                // A missing or non-JSON error body throws and is only printed, so no message
                // reaches the user in that case.
                ErrorResponse errs = gObject.fromJson(
                        response.errorBody().string(), ErrorResponse.class);
                activity.showMessage("Error " + response.code() + ": " + errs.getMessage());
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
        }
    }
}
