package solnora.apps.astute.app.activity;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;

/**
 * Receives the outcome of saving a credential. Resolvable failures are handled by the superclass,
 * using the activity and request code passed in.
 */
class SaveCredentialCallback extends ResolvingResultCallbacks<Status> {
    final LoginActivity activity;

    SaveCredentialCallback(LoginActivity activity, Activity activity2, int i) {
        super(activity2, i);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Status status) {
        StringBuilder sb = new StringBuilder();
        sb.append("save:SUCCESS:");
        sb.append(status);
        Log.d("LockVue", sb.toString());
        // Success and unresolvable failure both clear mCredentialToSave.
        activity.mCredentialToSave = null;
    }

    @Override
    public void onUnresolvableFailure(Status status) {
        StringBuilder sb = new StringBuilder();
        sb.append("save:FAILURE:");
        sb.append(status);
        Log.w("LockVue", sb.toString());
        activity.mCredentialToSave = null;
    }
}
