/*
 * Runs the online lock screen. onCreate inflates the layout, wires both lists and the buttons, and
 * registers LockReceiver. It then fires three asynchronous API calls behind a progress dialog.
 * finishedGetLocks turns sharedLocks into allNokeLocks and starts LockStartupRunnable on a worker
 * thread. connectBluetooth binds LockService on first use, and onServiceConnected calls it again
 * to start the scan. LockReceiver writes the scan into foundDevices and foundlocks. A tap on a row
 * runs searchAndConnect, which records the row, its index in allNokeLocks and the lock kind, then
 * connects and asks the server for the unlock.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ble.lock.sdk.core.access.AccessDevice;
import ble.lock.sdk.core.airbolt.AirBoltDevice;
import ble.lock.sdk.core.noke.device.NokeDevice;
import ble.lock.sdk.core.service.LockService;
import ble.lock.sdk.core.smartarmor.SmartArmorDevice;
import data.lock.api.model.FoundDevices;
import data.lock.api.model.Lock;
import data.remote.api.model.SharedLock;
import data.remote.api.model.UpcomingPermission;
import lib.shared.app.core.adapter.LockRowAdapter;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import solnora.apps.astute.vac8tn.network.ApiService;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

/**
 * The online lock screen: nearby locks this login may open (Find &amp; Unlock) and its upcoming
 * permissions (My Access). A tap asks the server for the unlock and drives the lock by its kind.
 */
public class LockActivity2 extends AppCompatActivity {
    /**
     * Set to this activity in onCreate.
     */
    Context context;
    ProgressDialog dialog;
    SharedLock[] sharedLocks;
    int taskCounter = 1;
    /**
     * Upcoming permissions and their row form; convertAccesstoView makes a Lock row from one
     * permission.
     */
    final ArrayList<UpcomingPermission> upcomingPerModelArrayList = new ArrayList<>();
    final ArrayList<Lock> myAccessViewModelArrayList = new ArrayList<>();
    LockRowAdapter adapter;
    ListView lockListView;
    ListView searchListView;
    LockRowAdapter searchAdapter;

    /** The shared locks, and those of them the last scan found. */
    final ArrayList<Lock> allNokeLocks = new ArrayList<>();
    final ArrayList<Lock> foundlocks = new ArrayList<>();
    /**
     * Latest scan result, set by LockReceiver; searchAndConnect looks device objects up in it by
     * MAC.
     */
    FoundDevices foundDevices;
    /**
     * currPos indexes allNokeLocks and clickedLockPos indexes foundlocks; LockReceiver updates
     * rows through clickedLockPos.
     */
    int currPos;
    int clickedLockPos;
    /**
     * Type of the last tapped lock, empty before any tap; LockReceiver compares it when a battery
     * level arrives.
     */
    String connectingTo = "";
    /**
     * scanning guards against a second startScan; isConnecting and sendingCommand are cleared by
     * LockReceiver as answers arrive.
     */
    boolean scanning;
    boolean isConnecting;
    boolean sendingCommand;
    NokeDevice mDevice;
    AirBoltDevice mAirBoltDevice;
    SmartArmorDevice mSmartArmorDevice;
    AccessDevice mAstuteAccessDevice;
    /** Smart Armor AES key and IV, or Astute Access AES key and EKey. */
    String scaes;
    String sciv;

    LockService mService;
    final LockReceiver lockReceiver = new LockReceiver(this);
    /**
     * Binding completes asynchronously; once the service arrives, connectBluetooth runs again and
     * now starts the scan.
     */
    final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ((LockService.LocalBinder) binder).getService();
            connectBluetooth();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes the next connectBluetooth bind again and makes onDestroy
            // skip unbinding.
            mService = null;
        }
    };

    /**
     * Hook overridden by subclasses; the layout it names must contain every view id looked up
     * below.
     */
    int layoutId() {
        return R.layout.activity_lock2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, so layoutId is called first.
        setContentView(layoutId());
        context = this;
        lockListView = findViewById(R.id.lockListView);
        searchListView = findViewById(R.id.searchListView);
        // The adapter wraps foundlocks itself, so changes to that list appear after
        // notifyDataSetChanged.
        searchAdapter = new LockRowAdapter(this, R.layout.lock_row, foundlocks);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener((parent, view, position, id) -> searchAndConnect(position));
        findViewById(R.id.scanButton).setOnClickListener(new ScanClickListener(this));
        findViewById(R.id.logoutButton).setOnClickListener(v -> logout());
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(lockReceiver, LockReceiver.filter());

        // The dialog is kept in a field, so requestUnlock can show it again for each unlock.
        dialog = ProgressDialog.show(this, "", getString(R.string.loading));
        ApiService api = api();
        // The three calls are independent, and each builds its own ApiService and headers at the
        // moment it is sent.
        api.getSharedLocks(headers()).enqueue(new LocksCallback(this));
        api.getUpcomingPermissions(headers()).enqueue(new UpcomingLocksCallback(this));
        // The callback gets a preferences editor so it can write the offline lock data.
        api.getOfflineLocks(headers()).enqueue(new OfflineLocksCallback(this,
                PreferenceManager.getDefaultSharedPreferences(this).edit()));
    }

    /** The shared locks are in: they start locked, then the intro or a scan follows. */
    void finishedGetLocks() {
        allNokeLocks.clear();
        // Every shared lock starts with status "locked"; for example, two shared locks give two
        // rows that both read locked until a lock reports otherwise.
        for (SharedLock s : sharedLocks) {
            Lock lock = new Lock();
            lock.setLockId(s.getLockId());
            lock.setName(s.getName());
            lock.setMac(s.getMac());
            lock.setType(s.getType());
            lock.setStatus("locked");
            allNokeLocks.add(lock);
        }
        // The follow-up runs on a new thread, not the main one.
        new Thread(new LockStartupRunnable(this)).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the intro (Done or Skip).
        if (requestCode == 1) {
            // Returning from the intro either way starts the bind or the scan.
            connectBluetooth();
        }
    }

    /** Binds the lock service first; once bound, scans unless a scan is under way. */
    void connectBluetooth() {
        if (mService == null) {
            bindService(new Intent(this, LockService.class), mServiceConnection, BIND_AUTO_CREATE);
        } else if (!scanning) {
            scanning = true;
            mService.startScan();
        }
    }

    /** A Noke lock is asked for the unlock once it sends its session (LockReceiver). */
    void searchAndConnect(int position) {
        // position indexes foundlocks, the list the search view shows.
        Lock lock = foundlocks.get(position);
        String mac = lock.getMac();
        clickedLockPos = position;
        // foundlocks holds objects taken from allNokeLocks, so indexOf finds the lock unless
        // allNokeLocks was rebuilt after the scan, in which case it gives -1.
        currPos = allNokeLocks.indexOf(lock);
        connectingTo = lock.getType();
        // The type string chooses the path; any type other than the three named ones takes the
        // Astute Access path.
        switch (connectingTo) {
            case "Noke":
                // The last device with a matching MAC wins; with no match, mDevice keeps its
                // previous value.
                for (NokeDevice d : foundDevices.getNokeDevices())
                    if (d.mac.equals(mac)) mDevice = d;
                mService.connectNoke(mDevice);
                break;
            case "AirBolt":
                for (AirBoltDevice d : foundDevices.getAbDevices())
                    if (d.getMac().equals(mac)) mAirBoltDevice = d;
                mService.connectAirBolt(mAirBoltDevice);
                // AirBolt connects and asks the server for the unlock in the same step, without a
                // session.
                requestUnlock(mac, null, new AirBoltUnlockCallback(this));
                break;
            case "Smart Armor":
                for (SmartArmorDevice d : foundDevices.getScDevices())
                    if (d.getMac().equals(mac)) mSmartArmorDevice = d;
                // Smart Armor only asks the server here; the lock's challenge is answered later in
                // LockReceiver with scaes and sciv.
                requestUnlock(mac, null, new SmartArmorUnlockCallback(this));
                break;
            default:
                for (AccessDevice d : foundDevices.getAaDevices())
                    if (d.getMac().equals(mac)) mAstuteAccessDevice = d;
                requestUnlock(mac, null, new AccessUnlockCallback(this));
        }
    }

    /**
     * Shows the shared progress dialog, then queues the unlock call; session is non-null only on
     * the Noke path.
     */
    void requestUnlock(String mac, String session, Callback<String> callback) {
        dialog.show();
        api().unlock(headers(), mac, session).enqueue(callback);
    }

    Lock convertAccesstoView(UpcomingPermission permission) {
        Lock lock = new Lock();
        lock.setLockId(permission.getLockId());
        lock.setName(permission.getLockName());
        // The status holds the permission window: a start of A and an end of B give "A to B".
        lock.setStatus(permission.getStartTime() + " to " + permission.getEndTime());
        return lock;
    }

    /**
     * Hook for subclasses; LockReceiver calls it after changing foundlocks.
     */
    void updateSearchAdapter() {
        searchAdapter.notifyDataSetChanged();
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    void logout() {
        confirmLogout(new LogoutConfirmListener(this), new LockDismissListener(this));
    }

    /**
     * Final, so subclasses vary only the two button listeners and not the dialog.
     */
    final void confirmLogout(DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.ok, ok)
                .setNegativeButton(R.string.cancel, cancel)
                .setTitle("Confirm Logout")
                .setMessage("Are you sure you want to logout?")
                .create().show();
    }

    /** Headers of every API call: the token of an email sign-in or the session of a code sign-in. */
    Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + BluetoothSessionManager.getInstance().getAccessToken());
        // The session header is added only when a session id exists, which distinguishes a code
        // sign-in.
        if (BluetoothSessionManager.getInstance().getSessionId() != null)
            headers.put("X-Session-Id", BluetoothSessionManager.getInstance().getSessionId());
        return headers;
    }

    ApiService api() {
        // A new Retrofit instance is built per call, so a change of the base URL in
        // BluetoothSessionManager takes effect on the next request.
        return new Retrofit.Builder()
                .baseUrl(BluetoothSessionManager.getInstance().getApiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(lockReceiver);
        // Unbinding happens only while a service is held; after a disconnect, mService is null and
        // the step is skipped.
        if (mService != null)
            unbindService(mServiceConnection);
    }
}
