/*
 * Shared fixture for the offline lock screens. Before each test it empties the Bluetooth session
 * and the telemetry store, saves four locks, one of each kind, as the offline data, and binds
 * LockService so that the activity's bindService reaches that one instance. Helpers send lock
 * broadcasts and idle the paused main looper, which is where the service posts its answers. Other
 * helpers read back recorded broadcasts and telemetry for the assertions. Subclasses may call
 * saveLocks again before starting their activity to replace the defaults.
 */
package solnora.apps.astute.app.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import ble.lock.sdk.core.service.LockService;
import solnora.apps.astute.vac8tn.storage.OfflineTelemetryStore;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;
import standin.locks.LockCodes;

/** Offline screens' tests: the four locks in offlineLocksData, the lock service stand-in bound. */
public abstract class OfflineTestBase {
    /**
     * Prefix for the lock status actions; tests append names such as FOUND_DEVICES.
     */
    public static final String LOCKVUE = "solnora.apps.astute.lockvue.";
    public static final String APP_DATA = "nokeLockSDKService.RECEIVED_APP_DATA";
    public final Application app = RuntimeEnvironment.getApplication();
    public final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Single quotes keep the JSON readable in Java; saveLocks turns them into double quotes.
     */
    public static final String L1 = "{'lockId':'L1','name':'Front Gate','mac':'AA:BB:CC:00:00:01','type':'Noke',"
            + "'battery':'90','command':'" + LockCodes.offline("noke-front-gate-key") + "'}";
    /** A Noke in the offline data that no scan finds. */
    public static final String UNSEEN = "{'lockId':'L5','name':'Away','mac':'AA:BB:CC:00:00:05','type':'Noke',"
            + "'battery':'50','command':'00'}";

    @Before
    public void setUpLocks() {
        BluetoothSessionManager.getInstance().clearSession();
        OfflineTelemetryStore store = OfflineTelemetryStore.getInstance();
        // Deletes by index from the last entry down, so each delete leaves the lower indexes
        // valid; with three entries it deletes 2, then 1, then 0.
        for (int i = store.getAll().size() - 1; i >= 0; i--) store.delete(i);
        saveLocks(L1 + ",{'lockId':'L2','name':'Shed','mac':'AA:BB:CC:00:00:02','type':'AirBolt','battery':'80',"
                + "'command':'" + LockCodes.online("airbolt-shed-key", "AA:BB:CC:00:00:02") + "'},"
                + "{'lockId':'L3','name':'Container','mac':'AA:BB:CC:00:00:03','type':'Smart Armor','battery':'70',"
                + "'aesKey':'00112233445566778899aabbccddeeff','iv':'0f0e0d0c0b0a09080706050403020100'},"
                + "{'lockId':'L4','name':'Office','mac':'AA:BB:CC:00:00:04','type':'Astute Access','battery':'60',"
                + "'aesKey':'a1a74aa6aecae7e8b42755cdb2ab8ba3','iv':'e1e2e3e4e5e6e7e8'}");
        // Once the binder is registered for this intent, every bindService to LockService gets
        // this same instance's binder rather than a new service.
        LockService service = Robolectric.setupService(LockService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, LockService.class),
                new ComponentName(app, LockService.class), service.onBind(null));
    }

    public void saveLocks(String locks) {
        // commit writes synchronously, unlike apply, so an activity built right after reads these
        // locks; saveLocks(L1) stores {"locks":[{"lockId":"L1",...}]}.
        prefs.edit().putString("offlineLocksData", ("{'locks':[" + locks + "]}").replace('\'', '"')).commit();
    }

    /**
     * Runs every task already due on the main looper, such as broadcasts the service has posted.
     */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets WAIT_PERIOD pass. */
    public static void waitPeriod() {
        // Advances the looper clock by WAIT_PERIOD, running the delayed tasks that fall due within
        // it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(OfflineLockActivity.WAIT_PERIOD));
    }

    /** One-step status data for a lock no scan found, then for one after a disconnect dropped the scan. */
    public void sendStatusWithNoFoundDevice() {
        send(LOCKVUE + "NOKE_STATUS_DATA", "AA:BB:CC:00:00:05", 1, 2);
        // There is no idle here, so this disconnect is handled in the same idle as the next
        // status, and in order.
        app.sendBroadcast(new Intent(LOCKVUE + "ACTION_GATT_DISCONNECTED"));
        send(LOCKVUE + "NOKE_STATUS_DATA", "AA:BB:CC:00:00:01", 1, 2);
    }

    public void send(String action, String mac, int... data) {
        byte[] bytes = new byte[data.length];
        // Each int is narrowed to a byte, so 0xFE is stored as -2; with no data the extra is an
        // empty array, not absent.
        for (int i = 0; i < data.length; i++) bytes[i] = (byte) data[i];
        app.sendBroadcast(new Intent(action).putExtra("nokeLockSDKService.MAC_ADDRESS", mac)
                .putExtra("nokeLockSDKService.EXTRA_DATA", bytes));
        idle();
    }

    /** Sends the latest broadcast of this action again. */
    public void resend(String action) {
        Intent last = null;
        // Keeps the last match; the action must have been broadcast at least once before.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (action.equals(i.getAction())) last = i;
        app.sendBroadcast(last);
        idle();
    }

    public long count(String action) {
        // Counts every recorded broadcast of the action, including the ones the test itself sent.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    /** The recorded telemetry, e.g. "unlocked L3 70 AA:BB:CC:00:00:03;". */
    public static String events() {
        StringBuilder sb = new StringBuilder();
        // One "event lockId battery mac;" per entry, in the order getAll returns them.
        for (Map<String, Object> e : OfflineTelemetryStore.getInstance().getAll())
            sb.append(e.get("event")).append(' ').append(e.get("lockId")).append(' ').append(e.get("battery"))
                    .append(' ').append(e.get("mac")).append(';');
        return sb.toString();
    }
}
