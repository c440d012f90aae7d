/*
 * Runs OfflineLockActivity2 against the OfflineTestBase fixture. Rows of the shackle RecyclerView
 * are clicked or long-pressed, dialog buttons are pressed and lock broadcasts are sent. Results
 * are read from telemetry, from broadcast counts and from text found anywhere in the window. Every
 * action is followed by an idle, so the service's posted answers and the activity's updates run
 * before the next check.
 */
package solnora.apps.astute.vac8tn.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import shared.lock.sdk.model.SnackBarMessage;
import solnora.apps.astute.app.activity.OfflineLockActivity2;
import solnora.apps.astute.app.activity.OfflineTestBase;
import solnora.apps.astute.vac8tn.R;

/** OfflineLockActivity2 with its receiver: the same lock jobs, told by snackbars. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLockReceiverTest extends OfflineTestBase {
    OfflineLockActivity2 a;

    void start() {
        // The idle delivers the bound service's scan, which fills the list before any row is read.
        a = Robolectric.buildActivity(OfflineLockActivity2.class).setup().get();
        idle();
    }

    View row(int position) {
        RecyclerView list = a.findViewById(R.id.shackleList);
        // Finds bound view holders only; a position that is not laid out gives null, and reading
        // itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a snackbar (or any view) shows this text, once the one before has gone. */
    boolean shows(String text) {
        // Moves the clock 500 ms forward, running the delayed UI work that falls due in that time,
        // before searching.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return shows(a.getWindow().getDecorView(), text);
    }

    static boolean shows(View v, String text) {
        // Matches exact text on any TextView in the tree, visible or not; the first match ends the
        // search.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Presses a button of whichever dialog was shown last.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void shackleTapUnlocksNokeAndAccessAndLongPressRemovesOne() {
        start();
        // All four saved locks are scanned and listed.
        assertEquals(4, a.searchadapter.getItemCount());
        row(0).performClick();
        idle();
        assertTrue(shows("Unlock Successful!"));
        assertEquals("locked L1 90 AA:BB:CC:00:00:01;", events());
        // 0x61 after the unlock appears as the Invalid Key message.
        send(APP_DATA, "AA:BB:CC:00:00:01", 0x50, 0x61);
        assertTrue(shows("Invalid Key"));
        row(1).performLongClick();
        // A long press removes that row's lock from foundlocks.
        assertEquals(3, a.foundlocks.size());
        // Drops the Noke link so that the next tap can connect the Access lock.
        a.mService.disconnect();
        idle();
        row(3).performClick();
        idle();
        assertTrue(events().endsWith("unlocked L4 60 AA:BB:CC:00:00:04;"));
    }

    @Test
    public void locksOpenOneAfterAnother() {
        start();
        row(0).performClick();
        idle();
        waitPeriod(); // the Noke has shut down and dropped its link: the screen scans again
        row(1).performClick();
        idle();
        // The rescan button does here what the GATT error does in OfflineLockActivityTest.
        a.findViewById(R.id.rescanButton).performClick();
        idle();
        row(2).performClick();
        idle();
        assertTrue(shows("Unlock Successful!"));
        assertEquals("locked L1 90 AA:BB:CC:00:00:01;unlocked L2 80 AA:BB:CC:00:00:02;"
                + "unlocked L3 70 AA:BB:CC:00:00:03;", events());
    }

    @Test
    public void smartArmorAndLockErrorsShowSnackbars() {
        start();
        row(2).performClick();
        idle();
        assertEquals("unlocked L3 70 AA:BB:CC:00:00:03;", events());
        waitPeriod();
        assertTrue(shows("Status: Locked."));
        assertTrue(events().endsWith("locked L3 70 AA:BB:CC:00:00:03;"));
        waitPeriod();
        assertTrue(shows("Disconnected from Lock"));
        // Two scans: the one on start and one after the link dropped.
        assertEquals(2, count(LOCKVUE + "FOUND_DEVICES"));
        send(LOCKVUE + "ACTION_LOCK_STATUS_AVAILABLE", null, 0xFE);
        // The earlier drop already counts once, so 2 means the 0xFE status disconnected exactly
        // once more.
        assertEquals(2, count(LOCKVUE + "ACTION_GATT_DISCONNECTED"));
        // The "Something went wrong" message is checked after this second error status.
        send(LOCKVUE + "ACTION_LOCK_STATUS_AVAILABLE", null, 2);
        assertTrue(shows("Something went wrong. Disconnecting from device"));
        send("nokeLockSDKService.BLUETOOTH_GATT_ERROR", null);
        assertTrue(shows("BLE Error 133. Rescanning..."));
        // A show_snackbar broadcast carrying a SnackBarMessage under the same key shows its text
        // on this screen.
        app.sendBroadcast(new Intent("show_snackbar").putExtra("show_snackbar", new SnackBarMessage("Lock busy", 0)));
        idle();
        assertTrue(shows("Lock busy"));
    }

    @Test
    public void singleLockIsOfferedAndRefreshOrRescanScanAgain() {
        saveLocks(L1);
        start();
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button only dismisses the offer. The refresh listener is then read from
        // SwipeRefreshLayout's private mListener field and called directly, as a pull-to-refresh
        // would call it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                a.findViewById(R.id.refreshcontrol), "mListener")).onRefresh();
        idle();
        a.findViewById(R.id.rescanButton).performClick();
        idle();
        // Three scans: on start, on refresh and on rescan.
        assertEquals(3, count(LOCKVUE + "FOUND_DEVICES"));
        // Accepting the dialog shown last connects L1 and unlocks it.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-78, a.mCurrentNokeCmd);
        assertEquals("locked L1 90 AA:BB:CC:00:00:01;", events());
    }

    @Test
    public void oneStepDropsStatusDataWithNoFoundDevice() {
        prefs.edit().putBoolean("onestepunlock", true).commit();
        saveLocks(L1 + "," + UNSEEN);
        start();
        sendStatusWithNoFoundDevice();
        // The service answers every Noke command with RECEIVED_APP_DATA, so zero means no command
        // was sent for either status.
        assertEquals(0, count(APP_DATA));
    }

    @Test
    public void logoutAsksThenOpensCodeSignInAndCloses() {
        start();
        a.findViewById(R.id.logoutButton).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.logoutButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // A confirmed logout leaves mService null, starts code sign-in and finishes the screen.
        assertNull(a.mService);
        assertEquals("solnora.apps.astute.app.activity.LoginWithCodeActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
