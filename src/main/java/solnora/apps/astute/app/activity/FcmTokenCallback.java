/*
 * Handles the server's reply to the push-token upload that LoginWithCodeActivity.sendFCMToken
 * enqueues. On success it stores the reply body as the activity's appGUID. When a verification
 * token is also present, it continues to the public-key upload. Failures are only logged.
 */
package solnora.apps.astute.app.activity;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FcmTokenCallback implements Callback<String> {
    final LoginWithCodeActivity loginActivity;

    FcmTokenCallback(LoginWithCodeActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        int statusCode = response.code();
        // Both 200 and 204 count as success, but a 204 carries no body, so appGUID would then be
        // null.
        if (statusCode == 200 || statusCode == 204) {
            Log.d("Vac8tn", "FCM token sent successfully");
            loginActivity.appGUID=response.body();
            if(loginActivity.appVerifyToken !="") {
                loginActivity.appVerificationTokenReceived();
            }
        } else {
            Log.e("Vac8tn", "FCM token sending unsuccessful: " + statusCode);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        System.out.println("Error sending FCM token to server. " + t.getLocalizedMessage());
    }
}
