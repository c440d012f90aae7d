package solnora.apps.astute.vac8tn.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lock events recorded while offline, kept in memory until they are uploaded. delete only blanks
 * a slot, so the positions of one getAll() stay valid; the blanks are dropped by the next getAll().
 */
public class OfflineTelemetryStore {
    private static final OfflineTelemetryStore instance = new OfflineTelemetryStore();
    private final List<Map<String, Object>> events = new ArrayList<>();

    public static OfflineTelemetryStore getInstance() {
        return instance;
    }

    public synchronized void add(Map<String, Object> event) {
        events.add(event);
    }

    public synchronized List<Map<String, Object>> getAll() {
        events.removeIf(e -> e == null);
        return new ArrayList<>(events);
    }

    public synchronized void delete(int position) {
        events.set(position, null);
    }
}
