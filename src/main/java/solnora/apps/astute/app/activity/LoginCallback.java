/*
 * Handles the answer to a code-login request. On HTTP 200 it saves the login flag and code in the
 * activity's shared preferences, puts the session id and code into the BluetoothSessionManager
 * singleton, and starts one of two lock screens. Any other status shows a toast built from the
 * parsed error body. A transport failure shows a generic toast. Each path dismisses the activity's
 * progress dialog.
 */
package solnora.apps.astute.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;
import data.lock.api.model.ErrorResponse;
import data.remote.api.model.LoginResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<LoginResponse> {
	final LoginWithCodeActivity activity;

	LoginCallback(LoginWithCodeActivity activ) {
		super();
		activity = activ;
	}

	@Override
	public void onFailure(Call<LoginResponse> call, Throwable t)
	{
		// Runs when no HTTP response arrived at all; the throwable's message goes only to standard
		// output, not to the user.
		activity.dismissProgressDialog();
		Toast.makeText(activity.context, "Error: Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
		System.out.println("Error logging in. Please try again" + t.getLocalizedMessage());
	}

	@Override
	public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response)
	{
		// Only exactly 200 counts as success, so a 201 or 204 takes the error branch below.
		if(response.code() == 200){
			activity.dismissProgressDialog();
			SharedPreferences.Editor codeSharedPref;
			codeSharedPref = activity.sharedPref.edit();
			// CODELOGIN set to true makes PreferencesActivity build its code-login drawer, which
			// shows the display name instead of name and email.
			codeSharedPref.putBoolean("CODELOGIN", true);
			codeSharedPref.putString("savedCode", activity.mCodeView.getText().toString());
			Log.e("Vac8tn", "Code saved");
			// commit() writes synchronously, so the flag and code are stored before the next
			// screen is started.
			codeSharedPref.commit();
			LoginResponse loginresponse = response.body();

			BluetoothSessionManager.getInstance().setSessionId(loginresponse.getSessionId());
			BluetoothSessionManager.getInstance().setLoginCode(activity.mCodeView.getText().toString());


			Intent intent = new Intent(activity, LockActivity.class);
			// LockActivity2 is chosen only when both hold: API level 22 or higher, and the session
			// manager asks for it; otherwise LockActivity stays.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && BluetoothSessionManager.getInstance().useLockActivity2()){
				intent = new Intent(activity, LockActivity2.class);
			}

			activity.startActivity(intent);

		}else{
			try {
				// On a non-200 reply the error body is expected to be JSON that maps onto
				// ErrorResponse.
				Gson gson = new GsonBuilder().create();
				ErrorResponse error;
				// If the error body cannot be read or parsed, the toast shows the status code alone.
				// The progress dialog is still dismissed after the catch.
				error = gson.fromJson(response.errorBody().string(), ErrorResponse.class);

				Toast.makeText(activity.context, "Error "+ response.code() + ": " + error.getMessage(), Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				System.out.println(e.getLocalizedMessage());
				Toast.makeText(activity.context, "Error "+ response.code(), Toast.LENGTH_LONG).show();
			}
			activity.dismissProgressDialog();
		}
	}
}
