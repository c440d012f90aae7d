// Stand-in for Play services' credential store (Smart Lock for Passwords, unserved): the app's
// saved credentials, kept in memory. One saved credential is returned at once; several need the
// account picker (status 6, its result carries the chosen one under Credential.EXTRA_KEY); none
// gives status 4.
package com.google.android.gms.auth.api.credentials;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CredentialsApi {
    public static final String ACTION_PICK = "com.google.android.gms.auth.api.credentials.PICKER";
    private static final Map<Context, List<Credential>> stores = new WeakHashMap<>();

    private static List<Credential> store(GoogleApiClient client) {
        return stores.computeIfAbsent(client.context, c -> new ArrayList<>());
    }

    public static void request(GoogleApiClient client, ResultCallback<CredentialRequestResult> callback) {
        List<Credential> saved = store(client);
        if (saved.size() == 1)
            callback.onResult(new CredentialRequestResult(new Status(0, null), saved.get(0)));
        else if (saved.isEmpty())
            callback.onResult(new CredentialRequestResult(new Status(4, null), null));
        else
            callback.onResult(new CredentialRequestResult(new Status(6, new Intent(ACTION_PICK)), null));
    }

    public static void save(GoogleApiClient client, Credential credential, ResultCallback<Status> callback) {
        List<Credential> saved = store(client);
        saved.removeIf(c -> c.getId().equals(credential.getId()));
        saved.add(credential);
        callback.onResult(new Status(0, null));
    }
}
