// Stand-in for Play services' API client (unserved): only tracks whether it is connected.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    public final Context context;
    private boolean connected;

    public GoogleApiClient(Context context) { this.context = context.getApplicationContext(); }

    public void connect() { connected = true; }

    public boolean isConnected() { return connected; }
}
