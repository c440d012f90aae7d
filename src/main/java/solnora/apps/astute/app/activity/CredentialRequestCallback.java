/*
 * Handles the result of a credential request for LoginActivity. It always hides the progress
 * indicator first, then passes a successful credential to handleCredential. A status code of 6
 * with autoResolve set goes to resolveResult with RC_READ, and any other failure is dropped with
 * no message.
 */
package solnora.apps.astute.app.activity;

import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class CredentialRequestCallback implements ResultCallback<CredentialRequestResult> {
    final LoginActivity activity;
    final boolean autoResolve;

    CredentialRequestCallback(LoginActivity activity, boolean autoResolve) {
        this.activity = activity;
        this.autoResolve = autoResolve;
    }

    @Override
    public void onResult(CredentialRequestResult result) {
        this.activity.hideProgress();
        Status status = result.getStatus();
        if (status.isSuccess()) {
            this.activity.handleCredential(result.getCredential());
        } else if (status.getStatusCode() == 6 && this.autoResolve) {
            this.activity.resolveResult(status, LoginActivity.RC_READ);
        }
    }
}
