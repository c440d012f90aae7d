// Stand-in for the Realm database entry point (its native core cannot load here): init and the default configuration.
package io.realm;

import android.content.Context;

public class Realm {
    private static Context context;
    private static RealmConfiguration defaultConfiguration;

    public static void init(Context c) { context = c; }

    public static void setDefaultConfiguration(RealmConfiguration configuration) { defaultConfiguration = configuration; }
}
