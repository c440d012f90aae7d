/*
 * Handles the reply to the offline public-key upload from LoginWithCodeActivity.sendOfflineKey.
 * Only on confirmed success does it mark the device registration online and store the value given
 * at construction. Any other status or body, and any transport failure, is only logged and leaves
 * the registration unchanged.
 */
package solnora.apps.astute.app.activity;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OfflineKeyCallback implements Callback<String> {
    final LoginWithCodeActivity loginActivity;
    /**
     * Set from the guid argument; on success, that guid is what setOfflineKey receives.
     */
    final String offlineKey;

    OfflineKeyCallback(LoginWithCodeActivity loginActivity, String guid) {
        this.loginActivity = loginActivity;
        this.offlineKey = guid;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        int statusCode = response.code();
        if (statusCode == 200 || statusCode == 204) {
            // Success needs a 200 or 204 status and a body equal to "true" ignoring case. A null
            // body, as on a 204, is not a success.
            if ("true".equalsIgnoreCase(response.body())) {
                Log.d("Vac8tn", "Offline Key  sent successfully");
                // The registration state changes only here, after the server has accepted the key.
                loginActivity.rego.setOnline(true);
                loginActivity.rego.setOfflineKey(offlineKey);
            } else {
                Log.e("Vac8tn", "Offline Key sending unsuccessful: " + response.body());
            }

        } else {
            Log.e("Vac8tn", "Offline Key sending unsuccessful: " + statusCode);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        System.out.println("Error sending offline Key to server. " + t.getLocalizedMessage());
    }
}
