/*
 * Builds a one-line text for each event left in OfflineTelemetryStore and lists them. Rows are
 * built once in onCreate, so events added or deleted while the screen is open do not appear until
 * it reopens.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.storage.OfflineTelemetryStore;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Lists the lock events stored while offline that are not uploaded yet. */
public class TelemetryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telemetry);
        List<String> rows = new ArrayList<>();
        // getAll also removes blanks left by delete, so this list holds only real events.
        for (Map<String, Object> e : OfflineTelemetryStore.getInstance().getAll())
            rows.add(e.get("event") + " " + e.get("lockId") + " (" + e.get("mac") + "), battery "
                    + e.get("battery") + ", at " + e.get("time"));
        ListView list = findViewById(R.id.telemetryList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
