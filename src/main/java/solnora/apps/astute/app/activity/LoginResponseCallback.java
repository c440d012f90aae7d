/*
 * Retrofit callback for an email and password login started by LoginActivity. On HTTP 200 it
 * dismisses the progress dialog, may offer the credentials for saving, and stores the username
 * while clearing CODELOGIN in the activity's preferences. It then copies the token, display name
 * and user into the BluetoothSessionManager singleton and opens a lock screen. Any other status,
 * or a failed request, shows a toast and dismisses the dialog without navigating.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

import data.lock.api.model.ErrorResponse;
import data.remote.api.model.LoginResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginResponseCallback implements Callback<LoginResponse> {
    final LoginActivity activity;
    final String email;
    final String password;

    LoginResponseCallback(LoginActivity activity, String email, String password) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable th) {
        // This runs when no HTTP response arrived, for example with no network. There is no status
        // code to show, so the message is generic.
        this.activity.mProgressDialog.dismiss();
        Toast.makeText(this.activity.context, "Error: Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
        System.out.println("Error logging in. Please try again" + th.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        // Only 200 counts as success. Other 2xx codes such as 201 take the error branch.
        if (response.code() == 200) {
            this.activity.mProgressDialog.dismiss();
            // Credentials are offered for saving only while mGoogleApiClient is connected.
            if (this.activity.mGoogleApiClient.isConnected()) {
                this.activity.onEmailSaveClicked(this.email, this.password);
            }
            SharedPreferences.Editor edit = this.activity.sharedPref.edit();
            edit.putBoolean("CODELOGIN", false);
            edit.putString(this.activity.getString(R.string.username_key), this.email);
            // commit writes synchronously, so the username and flag are stored before the next
            // activity is started.
            edit.commit();
            // The token, display name and user all come from this one parsed body.
            LoginResponse body = response.body();
            BluetoothSessionManager sessionManager = BluetoothSessionManager.getInstance();
            sessionManager.setAccessToken(body.getToken());
            Log.d("LockVue", "DISP NAME: " + response.body().getUser().getDisplayName());
            BluetoothSessionManager.getInstance().setDisplayName(body.getUser().getDisplayName());
            BluetoothSessionManager.getInstance().setUserInfo(body.getUser());
            // LockActivity is the default. LockActivity2 is used only on API 22+ when
            // BluetoothSessionManager enables it.
            Intent intent = new Intent(this.activity, LockActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && BluetoothSessionManager.getInstance().useLockActivity2()) {
                intent = new Intent(this.activity, LockActivity2.class);
            }
            // This callback does not finish the login activity, so it stays beneath the new
            // screen.
            this.activity.startActivity(intent);
        } else {
            // An error body that cannot be parsed shows the status code alone. The progress dialog
            // is still dismissed afterwards.
            try {
                // Gson maps the raw error text onto ErrorResponse. For example, a 401 whose body
                // carries a message shows as "Error 401: " followed by that message.
                ErrorResponse errorResponse = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorResponse.class);
                Toast.makeText(activity.context, "Error " + response.code() + ": " + errorResponse.getMessage(), Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
                Toast.makeText(activity.context, "Error " + response.code(), Toast.LENGTH_LONG).show();
            }
            this.activity.mProgressDialog.dismiss();
        }
    }
}
