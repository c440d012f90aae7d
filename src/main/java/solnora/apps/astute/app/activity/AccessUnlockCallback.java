/*
 * Handles the server's reply to an unlock request for an Astute Access device. On a 200 reply it
 * reads two key strings from the JSON body and stores them on the activity. It then asks the
 * service to connect to the device with those keys and refreshes the search list. On any other
 * code it clears sendingCommand and shows the server's error. The progress dialog is dismissed on
 * every path.
 */
package solnora.apps.astute.app.activity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import data.lock.api.model.ErrorResponse;
import data.lock.api.model.Lock;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AccessUnlockCallback implements Callback<String> {
    final LockActivity2 activity;

    AccessUnlockCallback(LockActivity2 la){
        this.activity = la;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t){
        // On a network failure only the dialog is closed and the error printed; sendingCommand
        // keeps its value and the user sees no message.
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
            // A 200 reply with a null body does nothing beyond closing the dialog.
            if(cmd != null){
                try{
                    // A body that is not JSON, or lacks "AESKey" or "EKey", throws here and is
                    // reported as "Unlock failed." without any connect attempt.
                    JSONObject responseobj = new JSONObject(cmd);
                    String aeskey = responseobj.getString("AESKey");
                    String ekey = responseobj.getString("EKey");
                    // The keys are kept on the activity as scaes and sciv before connecting, so
                    // they outlive this callback.
                    activity.scaes = aeskey;
                    activity.sciv = ekey;
                    activity.mService.connectAccessDevice(activity.mAstuteAccessDevice.getDevice(), aeskey, ekey);
                    Lock search_tmp = activity.foundlocks.get(activity.clickedLockPos);
                    activity.foundlocks.set(activity.clickedLockPos, search_tmp);
                    activity.updateSearchAdapter();
                } catch (Exception e){
                    Log.e("lockactivity2", e.getLocalizedMessage());
                    activity.showMessage("Unlock failed.");
                }
            }
        } else{
            activity.dialog.dismiss();
            activity.sendingCommand = false;
            try{
                GsonBuilder gObj = new GsonBuilder();
                Gson gObject = gObj.create();
                // A missing or non-JSON error body throws; the exception is only printed, so the
                // user then sees no message.
                ErrorResponse errs = gObject.fromJson(
                        response.errorBody().string(), ErrorResponse.class);
                activity.showMessage("Error " + response.code() + ": " + errs.getMessage());
            } catch (Exception e){
                System.out.println(e.getLocalizedMessage());
            }
        }
    }

}
