// Stand-in for Play services' result status (unserved): code 0 is success; a status may carry the
// intent of a screen that resolves it.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;

public class Status {
    private final int code;
    private final Intent resolution;

    public Status(int code, Intent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    public int getStatusCode() { return code; }

    public boolean isSuccess() { return code == 0; }

    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(resolution, requestCode);
    }

    @Override
    public String toString() { return "Status{statusCode=" + code + "}"; }
}
