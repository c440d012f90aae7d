/*
 * Handles the result of saving a credential for LoginActivity. On success or on an unresolvable
 * failure, it clears mCredentialToSave. Resolvable failures are handled by the parent class, which
 * starts the resolution on the given activity with the given request code.
 */
package solnora.apps.astute.app.activity;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;

class SaveCredentialCallback extends ResolvingResultCallbacks<Status> {
    final LoginActivity activity;

    SaveCredentialCallback(LoginActivity activity, Activity resolvingActivity, int requestCode) {
        super(resolvingActivity, requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Status status) {
        Log.d("LockVue", "save:SUCCESS:" + status);
        activity.mCredentialToSave = null;
    }

    @Override
    public void onUnresolvableFailure(Status status) {
        Log.w("LockVue", "save:FAILURE:" + status);
        activity.mCredentialToSave = null;
    }
}
