/*
 * Handles the server's reply to a Noke unlock request. A 200 body is the command, sent to
 * activity.mDevice through the service. The lock is then marked unlocked in allNokeLocks at
 * currPos and in foundlocks at clickedLockPos, and the list is refreshed. Other codes clear
 * sendingCommand and show the server's error, while a network failure only closes the dialog.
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

class LockUnlockCallback implements Callback<String>{
    final LockActivity2 activity;

    LockUnlockCallback(LockActivity2 la){
        this.activity = la;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t){
        activity.dialog.dismiss();
        System.out.println("Unlock failed. " + t.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response){
        Log.d("lockactivity2", "Getting unlock from server");
        activity.dialog.dismiss();
        if(response.code() == 200){
            String cmd = response.body();
            activity.dialog.dismiss();
            Log.d("lockactivity2", "cmd received");
            // A null body on 200 skips sending and leaves both lists unchanged.
            if(cmd != null){
                activity.sendingCommand = true;
                activity.mService.sendCommand(activity.mDevice, cmd);
                // update locks in allNokeLocks
                Lock tmp = activity.allNokeLocks.get(activity.currPos);
                tmp.setStatus("unlocked");
                activity.allNokeLocks.set(activity.currPos, tmp);
                Lock search_tmp = activity.foundlocks.get(activity.clickedLockPos);
                search_tmp.setStatus("unlocked");
                activity.foundlocks.set(activity.clickedLockPos, search_tmp);
                activity.updateSearchAdapter();
            }
        } else{
            activity.dialog.dismiss();
            activity.sendingCommand = false;
            try{
                GsonBuilder gObj = new GsonBuilder();
                Gson gObject = gObj.create();
                ErrorResponse errs = gObject.fromJson(
                        response.errorBody().string(), ErrorResponse.class);
                activity.showMessage("Error " + response.code() + ": " + errs.getMessage());
            } catch (Exception e){
                System.out.println(e.getLocalizedMessage());
            }
        }
    }

}
