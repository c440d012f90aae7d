/*
 * Handles the server's reply to an offline key upload. Only a 200 or 204 status whose body equals
 * "true", in any letter case, marks the page's rego as key-sent and stores the key there. Any
 * other status, body or failure is only logged.
 */
package solnora.apps.astute.app.activity;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OfflineKeyCallback2 implements Callback<String> {
    final Landing_Page page;
    final String key;
    OfflineKeyCallback2(Landing_Page a, String offlineKey) {page=a; key = offlineKey;}

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        System.out.println("Error sending offline Key to server. "+ t.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        int statusCode = response.code();

        if (statusCode == 200 || statusCode == 204) {
            String retStatus = response.body();
            // Calling equalsIgnoreCase on the literal keeps a null body from throwing; a null body
            // takes the logging branch.
            if ("true".equalsIgnoreCase(retStatus)) {
                Log.d(page.TAG, "Offline Key  sent successfully");
                // Save status if online sent out successfully
                page.rego.setKeySent(true);
                page.rego.setOfflineKey(key);
            } else {
                Log.e(page.TAG, "Offline Key sending unsuccessful: "
                        + response.body());
            }
        } else {
            Log.e(page.TAG, "Offline Key sending unsuccessful: " + statusCode);
        }

    }
}
