/*
 * Handles the reply to RegisterActivity's sign-up request. On 200 it closes the progress dialog,
 * tells the user to confirm their email and finishes the activity. Other codes show the server's
 * error message, and a network failure closes the dialog and prints the error without telling the
 * user.
 */
package solnora.apps.astute.app.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import data.lock.api.model.ErrorResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RegisterCallback implements Callback<String>{
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity ra){
        this.activity = ra;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t){
        activity.mProgressDialog.dismiss();
        System.out.println("Error registering in. Please try again"
                + t.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Only exactly 200 counts as success; any other 2xx code takes the error branch.
        if(response.code() == 200){
            activity.mProgressDialog.dismiss();
            Toast.makeText(activity.context,
                    "Success. Please confirm your email then login.",
                    Toast.LENGTH_LONG).show();
            // Finishing closes the registration screen.
            activity.finish();
        } else{
            // The server's JSON error message is shown when it parses, else the status code alone.
            // The dialog is dismissed afterwards even if parsing fails.
            try{
                GsonBuilder gObj = new GsonBuilder();
                Gson gObject = gObj.create();
                ErrorResponse errs = gObject.fromJson(
                        response.errorBody().string(), ErrorResponse.class);
                Toast.makeText(activity.context, "Error " + response.code() + ": " + errs.getMessage(),
                        Toast.LENGTH_LONG).show();
            } catch (Exception e){
                System.out.println(e.getLocalizedMessage());
                // Example: a 400 reply whose body cannot be read or parsed shows just "Error 400".
                Toast.makeText(activity.context, "Error " + response.code(), Toast.LENGTH_LONG).show();
            }
            activity.mProgressDialog.dismiss();
        }
    }
}
