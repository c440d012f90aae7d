/*
 * Keeps every event as one JSON array string under KEY, so each operation reads the whole list,
 * changes it and writes it back, and synchronized keeps two callers from interleaving and losing a
 * write. open must run before any other call, because prefs stays null until then. Positions are
 * list indexes: delete(2) then delete(3) remove the original third and fourth events, because
 * blanking keeps the length unchanged. A later getAll compacts the list, so positions taken before
 * it no longer match.
 */
package solnora.apps.astute.vac8tn.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Lock events recorded while offline, kept as JSON in the app's default preferences until they
 * are uploaded. delete only blanks a slot, so the positions of one getAll() stay valid; the blanks
 * are dropped by the next getAll().
 */
public class OfflineTelemetryStore {
    private static final OfflineTelemetryStore instance = new OfflineTelemetryStore();
    private static final String KEY = "offlineTelemetry";
    /**
     * LONG_OR_DOUBLE reads whole numbers back as Long, so a stored battery of 80 returns as 80
     * rather than 80.0, and time stays a long.
     */
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private SharedPreferences prefs;

    public static OfflineTelemetryStore getInstance() {
        return instance;
    }

    /** MyApplication hands the store its context when the app starts. */
    public void open(Context context) {
        // Writes go through apply, so the in-memory preferences update at once and the disk write
        // follows.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public synchronized void add(Map<String, Object> event) {
        List<Map<String, Object>> events = read();
        events.add(event);
        write(events);
    }

    public synchronized List<Map<String, Object>> getAll() {
        List<Map<String, Object>> events = read();
        // The cleaned list is written back only when blanks were really removed.
        if (events.removeIf(e -> e == null))
            write(events);
        return events;
    }

    public synchronized void delete(int position) {
        List<Map<String, Object>> events = read();
        // A position outside the stored list throws IndexOutOfBoundsException and nothing is
        // written.
        events.set(position, null);
        write(events);
    }

    private List<Map<String, Object>> read() {
        // With nothing stored, the "[]" default gives an empty list.
        return gson.fromJson(prefs.getString(KEY, "[]"), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    private void write(List<Map<String, Object>> events) {
        prefs.edit().putString(KEY, gson.toJson(events)).apply();
    }
}
