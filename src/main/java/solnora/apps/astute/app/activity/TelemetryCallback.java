/*
 * Retrofit callback for an upload of stored offline telemetry from LockActivity. When the server
 * answers 200 or 204, it deletes from the OfflineTelemetryStore singleton each entry listed in
 * lockPositions. On any other code or a failed request it only logs, so the entries stay stored
 * for a later attempt.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.storage.OfflineTelemetryStore;

import android.util.Log;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import data.lock.api.model.ErrorResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TelemetryCallback implements Callback<Void> {
    final LockActivity lockActivity;
    final ArrayList<Integer> lockPositions;

    TelemetryCallback(LockActivity activity, ArrayList<Integer> lockPositions) {
        this.lockActivity = activity;
        this.lockPositions = lockPositions;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable th) {
        System.out.println("Error sending Locked command to server. " + th.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        int code = response.code();
        // 204 is accepted alongside 200 because the response type is Void, so no body is expected.
        if (code == 200 || code == 204) {
            Log.d("lockactivity", "OfflineTelemetry successfully sent");
            for (int i = 0; i < lockPositions.size(); i++) {
                OfflineTelemetryStore.getInstance().delete(lockPositions.get(i));
            }
            return;
        }
        Log.e("lockactivity", "OfflineTelemetry UNsuccessfully sent: " + code);
        try {
            // The parsed error is not shown. Any failure while reading or parsing, including a
            // missing error body, is caught and printed.
            ErrorResponse errorResponse = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorResponse.class);
        } catch (Exception e) {
            System.out.println(e.getLocalizedMessage());
        }
    }
}
