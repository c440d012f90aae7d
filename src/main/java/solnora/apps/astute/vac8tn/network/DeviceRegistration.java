/*
 * Wraps the default preferences for the device's offline registration: whether it is online,
 * whether the key was sent, and the offline key. Reads fall back to false or null when a value was
 * never stored. Writes use apply, so later reads in this process see the new value before it
 * reaches disk.
 */
package solnora.apps.astute.vac8tn.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The device's offline registration, kept in the default preferences. */
public class DeviceRegistration {
    private final SharedPreferences prefs;

    public DeviceRegistration(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isOnline() { return prefs.getBoolean("rego_online", false); }

    public void setOnline(boolean online) { prefs.edit().putBoolean("rego_online", online).apply(); }

    public void setKeySent(boolean sent) { prefs.edit().putBoolean("rego_key_sent", sent).apply(); }

    /**
     * Returns null until setOfflineKey has stored a key.
     */
    public String getOfflineKey() { return prefs.getString("rego_offline_key", null); }

    public void setOfflineKey(String key) { prefs.edit().putString("rego_offline_key", key).apply(); }
}
