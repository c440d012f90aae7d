/*
 * Extends the base lock screen with its own layout, pull to refresh, a scan overlay with a
 * tooltip, a navigation drawer and a logout broadcast receiver. LockActivity2.onCreate inflates
 * the layout from layoutId, wires the lists and starts the API calls. After that, this class
 * replaces the found-lock adapter and its click listener. connectBluetooth and updateSearchAdapter
 * are overridden to run ScanLayoutUpdater with true before a scan starts and with false when the
 * list updates outside a scan. Telemetry stored while offline is uploaded once per creation, after
 * the drawer is built.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.storage.OfflineTelemetryStore;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import data.lock.api.model.Lock;
import lib.shared.app.core.adapter.LockRowAdapter;
import ui.widget.popup.tooltip.core.Tooltip;
import ui.widget.popup.tooltip.core.TooltipBuilder;

/**
 * The first lock screen: the online lock screen with a drawer, pull to refresh, a scan overlay
 * and rows whose image shows a tooltip. It uploads the telemetry stored while offline.
 */
public class LockActivity extends LockActivity2 {
    SwipeRefreshLayout refreshcontrol;
    View scanlayout;
    Tooltip scantooltip;
    /**
     * The built drawer, kept so its state stays reachable after onCreate.
     */
    Drawer result;
    /**
     * Created with the activity and registered in onCreate for the logout action.
     */
    private final LockLogoutReceiver logoutReceiver = new LockLogoutReceiver(this);

    @Override
    int layoutId() {
        return R.layout.activity_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the adapter the base class just set; both wrap the same foundlocks list, so
        // LockReceiver's updates reach this adapter too.
        searchAdapter = new LockListAdapter(this);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new LockItemClickListener(this));
        refreshcontrol = findViewById(R.id.refreshcontrol);
        refreshcontrol.setOnRefreshListener(new LockRefreshListener(this));
        scanlayout = findViewById(R.id.scanlayout);
        scantooltip = new TooltipBuilder(this).anchorView(scanlayout)
                .backgroundColor(getResources().getColor(R.color.primary))
                .text(getString(R.string.scan_tooltip)).gravity(Gravity.TOP).build();
        // The base class's LockReceiver also filters this action, so a logout broadcast reaches
        // both receivers.
        registerReceiver(logoutReceiver, new IntentFilter("com.package.ACTION_LOGOUT"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Items as PreferencesActivity builds them; telemetry only for an email sign-in.
        boolean codeLogin = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("CODELOGIN", false);
        DrawerBuilder drawerBuilder = new DrawerBuilder().withActivity(this).withToolbar(toolbar)
                .addDrawerItems(item(R.string.title_activity_locks, R.drawable.unlocked, 1L));
        if (!codeLogin)
            drawerBuilder.addDrawerItems(item(R.string.telemetry, R.drawable.ic_action_battery, 2L));
        result = drawerBuilder.addDrawerItems(item(R.string.settings, R.drawable.setting, 4L),
                        item(R.string.logout, R.drawable.logout, 3L))
                .withOnDrawerItemClickListener(codeLogin ? new DrawerSettingsClickListener(this)
                        : new DrawerItemClickListener(this))
                .build();
        sendOfflineTelemetry();
    }

    /**
     * Items are not selectable, so a tap does not leave an entry highlighted.
     */
    private static PrimaryDrawerItem item(int name, int icon, long id) {
        return new PrimaryDrawerItem().withName(name).withIcon(icon).withIdentifier(id).withSelectable(false);
    }

    /** Sends every stored offline event; TelemetryCallback deletes them once accepted. */
    void sendOfflineTelemetry() {
        // Each event is a key-value map as stored offline; an empty store means no request is
        // made.
        List<Map<String, Object>> events = OfflineTelemetryStore.getInstance().getAll();
        if (events.isEmpty())
            return;
        // Positions are the indexes of the events sent, in order; three events give [0, 1, 2],
        // which TelemetryCallback receives with the batch.
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < events.size(); i++)
            positions.add(i);
        // All events go in a single request, using the same headers and API builder as every other
        // lock-screen call.
        api().sendTelemetry(headers(), events).enqueue(new TelemetryCallback(this, positions));
    }

    @Override
    void connectBluetooth() {
        // Posted with runOnUiThread so the overlay changes on the main thread whichever thread
        // calls this, and before the base class binds or scans.
        runOnUiThread(new ScanLayoutUpdater(this, true));
        super.connectBluetooth();
    }

    @Override
    void updateSearchAdapter() {
        super.updateSearchAdapter();
        // The overlay is switched off only when no scan is under way; LockReceiver clears scanning
        // before it refreshes the list.
        if (!scanning)
            runOnUiThread(new ScanLayoutUpdater(this, false));
    }

    void showTooltip() {
        // The check keeps a second show call off a tooltip that is already visible.
        if (!scantooltip.isShowing())
            scantooltip.show();
    }

    @Override
    void logout() {
        // Same confirmation dialog as the base class, with this screen's own OK and Cancel
        // listeners.
        confirmLogout(new LockLogoutClickListener(this), new LockDismissClickListener(this));
    }

    /** The found locks; a touch on a row's image shows its kind and status. */
    class LockListAdapter extends LockRowAdapter {
        final Context context;
        final LockActivity activity;

        LockListAdapter(LockActivity a) {
            super(a, R.layout.lock_row, a.foundlocks);
            context = a;
            activity = a;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            ImageView image = row.findViewById(R.id.lockImage);
            Lock lock = getItem(position);
            // A new listener is attached on every getView, so a recycled row shows its current
            // lock, with text such as a type of Noke and status locked giving "Noke: locked".
            image.setOnTouchListener(new ShowPopupTouchListener(this, image, lock.getType() + ": " + lock.getStatus()));
            return row;
        }
    }
}
