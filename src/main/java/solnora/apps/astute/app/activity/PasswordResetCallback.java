/*
 * Retrofit callback for a password reset request from LoginActivity that reports the outcome only
 * through toasts. HTTP 200 shows a check-your-email message. Other codes try to show the server's
 * ErrorResponse message, and a failed request shows a generic error. The progress dialog is
 * dismissed on every path.
 */
package solnora.apps.astute.app.activity;

import android.widget.Toast;

import com.google.gson.GsonBuilder;

import data.lock.api.model.ErrorResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PasswordResetCallback implements Callback<String> {
    final LoginActivity activity;

    PasswordResetCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        this.activity.mProgressDialog.dismiss();
        Toast.makeText(this.activity.context, "Error: Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
        System.out.println("Error Resetting password. Please try again" + th.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Only 200 is treated as success. Any other code, including other 2xx values, shows an
        // error.
        if (response.code() == 200) {
            this.activity.mProgressDialog.dismiss();
            Toast.makeText(this.activity.context, "Success! Please check your email.", Toast.LENGTH_LONG).show();
        } else {
            this.activity.mProgressDialog.dismiss();
            // If the error body is missing or is not ErrorResponse JSON, the toast shows the status
            // code alone.
            try {
                // For example, a 404 whose body parses with the message "User not found" shows
                // "Error 404: User not found".
                ErrorResponse errorResponse = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorResponse.class);
                Toast.makeText(this.activity.context, "Error " + response.code() + ": " + errorResponse.getMessage(), Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
                Toast.makeText(this.activity.context, "Error " + response.code(), Toast.LENGTH_LONG).show();
            }
            // This second dismiss follows the toast. Dismissing a dialog that is already dismissed
            // has no further effect.
            this.activity.mProgressDialog.dismiss();
        }
    }
}
