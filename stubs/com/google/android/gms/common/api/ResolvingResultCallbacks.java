// Stand-in for Play services' resolving callbacks (unserved). The stand-in store never asks for a
// resolution, so a failure is unresolvable.
package com.google.android.gms.common.api;

import android.app.Activity;

public abstract class ResolvingResultCallbacks<R extends Status> implements ResultCallback<R> {

    protected ResolvingResultCallbacks(Activity activity, int requestCode) {
    }

    public abstract void onSuccess(R result);

    public abstract void onUnresolvableFailure(Status status);

    @Override
    public final void onResult(R result) {
        if (result.isSuccess())
            onSuccess(result);
        else
            onUnresolvableFailure(result);
    }
}
