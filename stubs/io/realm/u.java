// Stand-in for the Realm database entry point (its native core cannot load here): init and the default configuration.
package io.realm;

import android.content.Context;

public class u {
    private static Context context;
    private static y defaultConfiguration;

    /** Realm.init */
    public static void a(Context c) { context = c; }

    /** Realm.setDefaultConfiguration */
    public static void b(y configuration) { defaultConfiguration = configuration; }
}
