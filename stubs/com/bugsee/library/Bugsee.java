// Stand-in for the Bugsee crash and bug reporting SDK (an outside paid service): it sends
// nothing and only notes in the log when reporting starts and stops.
package com.bugsee.library;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;

public class Bugsee {
    private static boolean running;

    public static void launch(Application application, String appToken, HashMap<String, Object> options) {
        running = true;
        Log.i("Bugsee", "launched for " + application.getPackageName() + " with " + options);
    }

    public static void stop() {
        if (running) {
            Log.i("Bugsee", "stopped");
        }
        running = false;
    }
}
