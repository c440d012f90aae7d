// Stand-in for Play services' credential request result (unserved).
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.Status;

/**
 * A class here; in Play services this is an interface.
 */
public class CredentialRequestResult {
    private final Status status;
    private final Credential credential;

    CredentialRequestResult(Status status, Credential credential) {
        this.status = status;
        this.credential = credential;
    }

    public Status getStatus() { return status; }

    public Credential getCredential() { return credential; }
}
