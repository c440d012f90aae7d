/*
 * Drives OfflineLockActivity through its ListView against the LockService bound by
 * OfflineTestBase, and checks each lock kind's unlock path. The results are read from the
 * telemetry string that events() builds and from counts of recorded broadcasts. Each test starts
 * the activity after the base has saved the four default locks, or after replacing them with
 * saveLocks. It then taps rows or sends lock broadcasts, idling the main looper so the service's
 * posted answers arrive before each assertion.
 */
package solnora.apps.astute.app.activity;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ble.lock.sdk.core.noke.device.NokeDevice;
import solnora.apps.astute.vac8tn.R;

@RunWith(RobolectricTestRunner.class)
public class OfflineLockActivityTest extends OfflineTestBase {
    OfflineLockActivity a;

    /**
     * setup() takes the activity through create, start, resume and visible; the idle then delivers
     * the service binding and the scan results posted on the main looper.
     */
    void start() {
        a = Robolectric.buildActivity(OfflineLockActivity.class).setup().get();
        idle();
    }

    /**
     * The row index doubles as the item id, and no row view is passed, so the click handling must
     * not need the view.
     */
    void tap(int row) {
        a.searchListView.performItemClick(null, row, row);
        idle();
    }

    @Test
    public void noKnownLockShowsScanOverlayThenRescanAndGattErrorScanAgain() {
        saveLocks("");
        start();
        assertEquals(View.VISIBLE, a.scanlayout.getVisibility());
        assertTrue(a.scantooltip.isShowing());
        a.findViewById(R.id.rescanButton).performClick();
        idle();
        send("nokeLockSDKService.BLUETOOTH_GATT_ERROR", null);
        // Three scans: one on start, one from the rescan button and one after the GATT error.
        assertEquals(3, count(LOCKVUE + "FOUND_DEVICES"));
        assertFalse(a.dialog.isShowing());
    }

    @Test
    public void nokeTapSendsOfflineCommandAndRecordsEachShutdownOnce() {
        start();
        assertEquals(4, a.searchListView.getAdapter().getCount());
        assertEquals(View.INVISIBLE, a.scanlayout.getVisibility());
        tap(0);
        // One entry: the Noke is recorded as locked, with its saved battery 90 and its MAC.
        assertEquals("locked L1 90 AA:BB:CC:00:00:01;", events());
        send(APP_DATA, "AA:BB:CC:00:00:01", 0x50, 0x64);
        // A repeated 0x64 adds no entry; split drops the trailing empty string, so "x;" gives
        // length 1.
        assertEquals(1, events().split(";").length);
        // New status data re-arms the flag: the lock opens and shuts again.
        send(LOCKVUE + "NOKE_STATUS_DATA", "AA:BB:CC:00:00:01", 1, 2, 3, 4, 5, 6, 7, 8);
        // Two entries now, as "x;y;" splits to 2.
        assertEquals(2, events().split(";").length);
        send(APP_DATA, "AA:BB:CC:00:00:01", 0x50, 0x61);
        // Each of the two error answers, 0x61 and 0x63, shows its own toast.
        assertEquals("Invalid Key", ShadowToast.getTextOfLatestToast());
        send(APP_DATA, "AA:BB:CC:00:00:01", 0x50, 0x63);
        assertEquals("Invalid Permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locksOpenOneAfterAnother() {
        start();
        tap(0);
        waitPeriod(); // the Noke has shut down and dropped its link: the screen scans again
        tap(1);
        send("nokeLockSDKService.BLUETOOTH_GATT_ERROR", null); // rescans with the AirBolt's status stored
        tap(2);
        // Rows follow the saved order: 0 is L1, 1 is L2 and 2 is L3.
        assertEquals("locked L1 90 AA:BB:CC:00:00:01;unlocked L2 80 AA:BB:CC:00:00:02;"
                + "unlocked L3 70 AA:BB:CC:00:00:03;", events());
    }

    @Test
    public void oneStepUnlockOpensAKnownNokeAndIgnoresAnUnknownMac() {
        prefs.edit().putBoolean("onestepunlock", true).commit();
        saveLocks(L1 + "," + UNSEEN);
        start();
        // A status for a MAC that is in neither the saved locks nor the scan must not trigger any
        // command.
        send(LOCKVUE + "NOKE_STATUS_DATA", "AA:BB:CC:00:00:99", 1, 2);
        sendStatusWithNoFoundDevice();
        // The bound service answers every Noke command with RECEIVED_APP_DATA, so zero means no
        // command was sent for any of these statuses.
        assertEquals(0, count(APP_DATA));
        // The lock connects by itself: no tap, no mDevice yet.
        a.mService.connectNoke(new NokeDevice("Front Gate", "AA:BB:CC:00:00:01"));
        idle();
        assertEquals("locked L1 90 AA:BB:CC:00:00:01;", events());
    }

    @Test
    public void smartArmorAnswersChallengeUnlocksRelocksAndDisconnects() {
        start();
        tap(2);
        assertEquals("unlocked L3 70 AA:BB:CC:00:00:03;", events());
        assertEquals("unlocked", a.foundlocks.get(2).getStatus());
        // Snapshot taken before the challenge is replayed.
        long statuses = count(LOCKVUE + "ACTION_LOCK_STATUS_AVAILABLE");
        resend(LOCKVUE + "ACTION_DATA_AVAILABLE");
        // The count is unchanged, so the replayed challenge got no second unlock command.
        assertEquals(statuses, count(LOCKVUE + "ACTION_LOCK_STATUS_AVAILABLE"));
        waitPeriod();
        assertEquals("locked", a.foundlocks.get(2).getStatus());
        assertTrue(events().endsWith("locked L3 70 AA:BB:CC:00:00:03;"));
        waitPeriod();
        // Two scans: the one on start and one after the link dropped.
        assertEquals(2, count(LOCKVUE + "FOUND_DEVICES"));
        assertEquals("", a.connectingTo);
        // 0xFE arrives as the signed byte -2.
        send(LOCKVUE + "ACTION_LOCK_STATUS_AVAILABLE", null, 0xFE);
        assertEquals("Something went wrong. Disconnecting from device", ShadowToast.getTextOfLatestToast());
        // The earlier drop already counts once, so 2 means the 0xFE status caused exactly one more
        // disconnect.
        assertEquals(2, count(LOCKVUE + "ACTION_GATT_DISCONNECTED"));
    }

    @Test
    public void airBoltAndAccessReportBatteryOnUnlockAndRepeatedStatusIsIgnored() {
        start();
        tap(1);
        assertEquals("unlocked L2 80 AA:BB:CC:00:00:02;", events());
        send(LOCKVUE + "ACTION_LOCK_STATUS_AVAILABLE", null, 0);
        // One battery broadcast only: the repeated 0 status after the unlock does not read the
        // battery again.
        assertEquals(1, count(LOCKVUE + "ACTION_BATTERY_AVAILABLE"));
        // Drops the AirBolt link so that the Access lock can connect next.
        a.mService.disconnect();
        idle();
        tap(3);
        assertTrue(events().endsWith("unlocked L4 60 AA:BB:CC:00:00:04;"));
    }
}
