/*
 * Runs the offline flow in a fixed order: onCreate reads the stored lock list, takes the receiver
 * from setUpScreen, registers it for LOCK_ACTIONS and binds LockService, and the binding starts a
 * scan. Once the found-device lists are filled, fillFoundLocks keeps only devices present in the
 * offline data, and searchAndConnect opens a session with the chosen one using its kind and stored
 * keys. The public fields are shared state that the receivers and posted Runnables read and set.
 * Subclasses replace the screen and the receiver by overriding setUpScreen.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.storage.OfflineTelemetryStore;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ble.lock.sdk.core.access.AccessDevice;
import ble.lock.sdk.core.airbolt.AirBoltDevice;
import ble.lock.sdk.core.noke.device.NokeDevice;
import ble.lock.sdk.core.service.LockService;
import ble.lock.sdk.core.smartarmor.SmartArmorDevice;
import data.lock.api.model.LockData;
import data.lock.api.model.LockItem;
import data.remote.api.model.OfflineLocks;
import ui.widget.popup.tooltip.core.Tooltip;
import ui.widget.popup.tooltip.core.TooltipBuilder;

/**
 * Opens locks without a network: the locks and their key material come from the offlineLocksData
 * preference, the lock service scans and talks to them, and DeviceEventHandler handles its
 * broadcasts. Members are public for the second screen's receiver in vac8tn.activity.
 */
public class OfflineLockActivity extends AppCompatActivity {
    /** The lock service's broadcasts; show_snackbar only concerns the second screen. */
    static final String[] LOCK_ACTIONS = {"solnora.apps.astute.lockvue.FOUND_DEVICES",
            "nokeLockSDKService.NOKE_CONNECTED", "solnora.apps.astute.lockvue.ACTION_GATT_DISCONNECTED",
            "au.com.lock.airbolt.airbolt.bluetooth.ACTION_RESPONSE_CODE_WRITE",
            "solnora.apps.astute.lockvue.ACTION_BATTERY_AVAILABLE",
            "solnora.apps.astute.lockvue.ACTION_DATA_AVAILABLE",
            "solnora.apps.astute.lockvue.ACTION_LOCK_STATUS_AVAILABLE",
            "solnora.apps.astute.lockvue.NOKE_STATUS_DATA", "nokeLockSDKService.BLUETOOTH_GATT_ERROR",
            "nokeLockSDKService.RECEIVED_APP_DATA", "show_snackbar"};
    public static final int WAIT_PERIOD = 3000;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; connectBluetooth and
     * onDestroy check it before use.
     */
    public LockService mService;
    /**
     * Shown by connectBluetooth while a scan runs; FoundDevicesUiUpdate dismisses it.
     */
    public ProgressDialog dialog;
    /**
     * scanning is set by connectBluetooth to block a second scan; sendingCommand is cleared by
     * searchAndConnect and set by oneClickUnlock.
     */
    public boolean isConnecting, scanning, sendingCommand, createlockedsent;
    /**
     * Holds the same kind label as the case in searchAndConnect, such as "AirBolt", or "" before
     * any connection.
     */
    public String connectingTo = "";
    /**
     * searchAndConnect sets this back to 1 at the start of each connection.
     */
    public int lockStatus = 1;
    public int clickedLockPos;
    /**
     * Key material copied from the chosen LockData by searchAndConnect; SmartArmorReconnectTask
     * reuses it after the unlock.
     */
    public String scaes, sciv;
    /** Every lock of the offline data, whatever its kind. */
    public final List<LockData> allNokeLocks = new ArrayList<>();
    /**
     * Rows of the list, appended by fillFoundLocks; a row's position is the index passed to
     * searchAndConnect.
     */
    public final List<LockItem> foundlocks = new ArrayList<>();
    /**
     * The four found-device lists stay null until filled; fillFoundLocks skips any that are still
     * null.
     */
    public ArrayList<NokeDevice> foundNokeDevices;
    public ArrayList<AirBoltDevice> foundABDevices;
    public ArrayList<SmartArmorDevice> foundscdevices;
    public ArrayList<AccessDevice> foundAAdevices;
    /**
     * The four device fields hold whichever device searchAndConnect last picked for its kind.
     */
    public NokeDevice mDevice;
    public AirBoltDevice mAirBoltDevice;
    public SmartArmorDevice mSmartArmorDevice;
    public AccessDevice mAstuteAccessDevice;
    Context context;
    SearchAdapter searchadapter;
    ListView searchListView;
    View scanlayout;
    Tooltip scantooltip;
    BroadcastReceiver lockReceiver;

    /**
     * Binding starts a scan as soon as the service is up, because onServiceConnected calls
     * connectBluetooth.
     */
    final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ((LockService.LocalBinder) binder).getService();
            connectBluetooth();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // With no saved preference the default is "", Gson returns null for it, and allNokeLocks
        // stays empty.
        String json = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.offlineLocksData), "");
        OfflineLocks offline = new Gson().fromJson(json, OfflineLocks.class);
        if (offline != null && offline.getLocks() != null)
            allNokeLocks.addAll(offline.getLocks());
        // setUpScreen has to run before registration, because the receiver it returns is what gets
        // registered.
        lockReceiver = setUpScreen();
        IntentFilter filter = new IntentFilter();
        for (String action : LOCK_ACTIONS)
            filter.addAction(action);
        registerReceiver(lockReceiver, filter);
        // BIND_AUTO_CREATE creates the service if it is not running yet.
        bindService(new Intent(this, LockService.class), mServiceConnection, BIND_AUTO_CREATE);
    }

    /** Sets up the views and returns the receiver of the lock broadcasts. */
    BroadcastReceiver setUpScreen() {
        setContentView(R.layout.activity_offline_lock);
        searchListView = findViewById(R.id.searchListView);
        searchListView.setOnItemClickListener(new SearchItemClickListener(this));
        scanlayout = findViewById(R.id.scanlayout);
        View rescan = findViewById(R.id.rescanButton);
        rescan.setOnClickListener(new RescanClickListener2(this));
        scantooltip = new TooltipBuilder(this).anchorView(rescan)
                .backgroundColor(getResources().getColor(R.color.primary))
                .text(getString(R.string.offline_rescan_tip)).dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(true).gravity(Gravity.BOTTOM).modal(false).build();
        return new DeviceEventHandler(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(lockReceiver);
        // Unbinds only while the service is connected, since mService is null before
        // onServiceConnected and after onServiceDisconnected.
        if (mService != null)
            unbindService(mServiceConnection);
        super.onDestroy();
    }

    /** Starts a scan unless one is running; the FOUND_DEVICES broadcast ends it. */
    public void connectBluetooth() {
        // A second call during a scan is ignored, and so is any call made before the service is
        // bound.
        if (mService != null && !scanning) {
            scanning = true;
            // The dialog opens before startScan, so it is already showing when the results arrive.
            dialog = ProgressDialog.show(this, "", getString(R.string.offline_scanning));
            mService.startScan();
        }
    }

    /**
     * Rebuilds the found list, then posts both view updates to the UI thread; the scan layout is
     * told whether anything was found.
     */
    public void updateSearchTableDisplay() {
        fillFoundLocks();
        runOnUiThread(new SearchAdapterUpdater(this));
        runOnUiThread(new ScanLayoutUpdater2(this, foundlocks.isEmpty()));
    }

    /** Adds to foundlocks every found device that is in the offline data. */
    void fillFoundLocks() {
        // MACs are gathered in kind order (Noke, AirBolt, Smart Armor, Access) and this is the
        // order of the new rows.
        List<String> macs = new ArrayList<>();
        if (foundNokeDevices != null)
            for (NokeDevice d : foundNokeDevices) macs.add(d.mac);
        if (foundABDevices != null)
            for (AirBoltDevice d : foundABDevices) macs.add(d.getMac());
        if (foundscdevices != null)
            for (SmartArmorDevice d : foundscdevices) macs.add(d.getMac());
        if (foundAAdevices != null)
            for (AccessDevice d : foundAAdevices) macs.add(d.getMac());
        // Devices absent from the offline data add no row; for example, three found devices with
        // two of them in allNokeLocks add two rows.
        for (String mac : macs) {
            int pos = findMAC(mac, allNokeLocks);
            if (pos != -1) {
                LockItem item = new LockItem();
                item.setLockData(allNokeLocks.get(pos));
                foundlocks.add(item);
            }
        }
    }

    /**
     * Linear search by exact, case-sensitive string match; returns the first matching index, or -1
     * if none. "aa:01" does not match "AA:01".
     */
    public int findMAC(String mac, List<LockData> locks) {
        for (int i = 0; i < locks.size(); i++)
            if (locks.get(i).getMac().equals(mac))
                return i;
        return -1;
    }

    /** Connects to a found lock by its kind, with the key material of the offline data. */
    void searchAndConnect(int pos) {
        // pos indexes foundlocks, so it has to be a row position from the current list.
        LockData lock = foundlocks.get(pos).getLockData();
        String mac = lock.getMac();
        // Each connection starts from the state the disconnect handler leaves.
        sendingCommand = false;
        lockStatus = 1;
        // The case labels must equal the type strings in the offline data exactly; any other type
        // connects to nothing, though the flags above are still reset.
        switch (lock.getType()) {
            case "Noke":
                connectingTo = "Noke";
                // If several devices share the MAC, the last one found wins.
                for (NokeDevice d : foundNokeDevices)
                    if (d.mac.equals(mac)) mDevice = d;
                // The status data that follows sends the offline command (oneClickUnlock).
                mService.connectNoke(mDevice);
                break;
            case "AirBolt":
                connectingTo = "AirBolt";
                for (AirBoltDevice d : foundABDevices)
                    if (d.getMac().equals(mac)) mAirBoltDevice = d;
                // The command is set on the device first, because sendAirBoltCommand sends
                // whatever the device holds.
                mAirBoltDevice.setCommand(lock.getCommand());
                mService.connectAirBolt(mAirBoltDevice);
                mService.sendAirBoltCommand(mAirBoltDevice);
                break;
            case "Smart Armor":
                connectingTo = "Smart Armor";
                for (SmartArmorDevice d : foundscdevices)
                    if (d.getMac().equals(mac)) mSmartArmorDevice = d;
                // Only Smart Armor and Astute Access connect with the AES key and IV; Noke and
                // AirBolt use stored commands.
                scaes = lock.getAesKey();
                sciv = lock.getIv();
                mService.connectSmartArmor(mSmartArmorDevice.getDevice(), scaes, sciv);
                break;
            case "Astute Access":
                connectingTo = "Astute Access";
                for (AccessDevice d : foundAAdevices)
                    if (d.getMac().equals(mac)) mAstuteAccessDevice = d;
                // As online, the EKey is kept in sciv.
                scaes = lock.getAesKey();
                sciv = lock.getIv();
                mService.connectAccessDevice(mAstuteAccessDevice.getDevice(), scaes, sciv);
                break;
        }
    }

    /** Sends the stored offline command of allNokeLocks[pos] to the connected Noke lock. */
    public void oneClickUnlock(int pos) {
        // Unlike searchAndConnect, pos indexes allNokeLocks, not foundlocks.
        sendingCommand = true;
        mService.sendCommand(mDevice, allNokeLocks.get(pos).getCommand());
    }

    /**
     * Logs a locked event for the offline lock with this MAC; an unknown MAC logs nothing.
     */
    public void createlocked(String mac) {
        int pos = findMAC(mac, allNokeLocks);
        if (pos != -1) {
            LockData lock = allNokeLocks.get(pos);
            addEvent("locked", lock, Integer.valueOf(lock.getBattery()));
        }
    }

    /**
     * Adds one event for every lock with this id, so two entries sharing an id give two events.
     */
    public void postLockUnlocked(String lockId, int battery) {
        for (LockData lock : allNokeLocks)
            if (lock.getLockId().equals(lockId))
                addEvent("unlocked", lock, battery);
    }

    /**
     * Each event becomes one map in OfflineTelemetryStore; TelemetryActivity and
     * ApiService.sendTelemetry read these same keys, and time is epoch milliseconds.
     */
    void addEvent(String event, LockData lock, int battery) {
        Map<String, Object> e = new HashMap<>();
        e.put("event", event);
        e.put("lockId", lock.getLockId());
        e.put("mac", lock.getMac());
        e.put("battery", battery);
        e.put("time", System.currentTimeMillis());
        OfflineTelemetryStore.getInstance().add(e);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    void showTooltip() {
        // Showing the tooltip only when it is hidden keeps repeated calls from stacking it.
        if (!scantooltip.isShowing())
            scantooltip.show();
    }

    /** Fills a list row: the lock's name, then its kind, status and battery. */
    void bindRow(View row, LockItem item) {
        // Both screens' adapters use this method, so the row layout must have lockName and
        // lockStatus views; a null status shows as blank.
        LockData lock = item.getLockData();
        ((TextView) row.findViewById(R.id.lockName)).setText(lock.getName());
        ((TextView) row.findViewById(R.id.lockStatus)).setText(getString(R.string.offline_lock_detail,
                lock.getType(), item.getStatus() == null ? "" : item.getStatus(), lock.getBattery()));
    }

    /**
     * Uses the given list as-is rather than a copy and uses each position as its id, so changes to
     * the list appear after the next notify.
     */
    class SearchAdapter extends BaseAdapter {
        final Context context;
        final List<LockItem> locks;

        SearchAdapter(Context context, List<LockItem> locks) {
            this.context = context;
            this.locks = locks;
        }

        @Override
        public int getCount() {
            return locks.size();
        }

        @Override
        public Object getItem(int position) {
            return locks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are rebound rather than inflated again.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.offline_lock_row, parent, false);
            bindRow(row, locks.get(position));
            return row;
        }
    }
}
