/*
 * Exercises PreferencesActivity for a signed-in user. It covers the input limits of the scan-timer
 * field, what the walkthrough, send-location, one-step and bug-reporting switches store in default
 * SharedPreferences, and the drawer's header, Locks entry and logout. signIn runs before every
 * test and puts a user with a name and an email in BluetoothSessionManager, which the drawer
 * header shows. Each test builds the activity with start() and clicks views or dialog buttons,
 * idling the main looper after each click so posted handlers run.
 */
package solnora.apps.astute.app.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.squareup.picasso.PicassoProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import data.remote.api.model.UserInfo;
import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest extends LoginTestBase {
    SharedPreferences prefs;
    PreferencesActivity a;

    @Before
    public void signIn() {
        // Tests write flags here before start() so the activity sees them when it is created.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        UserInfo u = new UserInfo();
        u.setName("Alice Example");
        u.setEmail("alice@example.com");
        BluetoothSessionManager.getInstance().setUserInfo(u);
    }

    PreferencesActivity start() {
        a = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // Runs the work the activity posted during setup before any view is looked up.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    @Test
    public void scanTimerKeepsRangeAndStoresOnLeave() {
        EditText t = start().findViewById(R.id.scantimerpref);
        Editable e = t.getText();
        assertEquals("10", e.toString());
        // Removes the second character, so "10" becomes "1", and appending "5" then gives "15".
        e.delete(1, 2);
        e.append("5");
        assertEquals("15", t.getText().toString());
        // "150" is refused and the field keeps "15"; the empty text left by clear() below is
        // refused the same way.
        t.getText().append("0");
        assertEquals("15", t.getText().toString());
        t.getText().clear();
        assertEquals("15", t.getText().toString());
        t.requestFocus();
        // Enter on the focused field stores the value, read back here as 15.
        t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(15, prefs.getInt("pref_scan_timer", 0));
    }

    @Test
    public void switchesStoreAndEasterEggRevealsSendLocation() {
        start();
        Switch walk = a.findViewById(R.id.walkthroughswitch), loc = a.findViewById(R.id.sendlocationswitch);
        assertTrue(walk.isChecked());
        walk.performClick();
        // Each check reads with the default opposite to the expected value, so a key that was
        // never written fails.
        assertFalse(prefs.getBoolean("first_start", true));
        assertEquals(View.INVISIBLE, loc.getVisibility());
        // Ten taps on specialView reveal the hidden switch and show the toast.
        for (int i = 0; i < 10; i++) a.findViewById(R.id.specialView).performClick();
        assertEquals(View.VISIBLE, loc.getVisibility());
        assertEquals("Congratulations! You found the easter egg!", ShadowToast.getTextOfLatestToast());
        loc.performClick();
        assertFalse(prefs.getBoolean("sendlocation", true));
        // Eleven further taps hide the switch again.
        for (int i = 0; i < 11; i++) a.findViewById(R.id.specialView).performClick();
        assertEquals(View.INVISIBLE, loc.getVisibility());
    }

    @Test
    public void oneStepNeedsEligibility() {
        prefs.edit().putBoolean("onestepunlock", true).commit();
        Switch s = start().findViewById(R.id.onestepswitch);
        // With onestepunlock already true but no onestepunlockeligibility key, the switch is still
        // neither enabled nor checked.
        assertFalse(s.isEnabled() || s.isChecked());
    }

    @Test
    public void oneStepAsksOkAndCancel() {
        prefs.edit().putBoolean("onestepunlockeligibility", true).commit();
        Switch s = start().findViewById(R.id.onestepswitch);
        // Turning the switch on asks first, and only OK stores true.
        s.performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("onestepunlock", false));
        // Turning it off stores false at once, with no dialog to answer.
        s.performClick();
        assertFalse(prefs.getBoolean("onestepunlock", true));
        s.performClick();
        button(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(s.isChecked());
        assertFalse(prefs.getBoolean("onestepunlock", true));
        s.performClick();
        // cancel delivers its message through the looper, so the idle below runs the cancel
        // handling before the switch is checked.
        ShadowDialog.getLatestDialog().cancel(); // back, or a tap outside the dialog
        shadowOf(getMainLooper()).idle();
        assertFalse(s.isChecked());
    }

    @Test
    public void bugReportingStartsAndStops() {
        Switch b = start().findViewById(R.id.bugseeswitch);
        b.performClick();
        assertTrue(prefs.getBoolean("bugsee_key", false));
        b.performClick();
        assertFalse(prefs.getBoolean("bugsee_key", true));
        // One Bugsee log line for the start and one for the stop.
        assertEquals(2, ShadowLog.getLogsForTag("Bugsee").size());
    }

    @Test
    public void emailDrawerOpensLocksAndLogsOut() {
        start();
        assertEquals("Alice Example", text(R.id.material_drawer_account_header_name));
        assertEquals("alice@example.com", text(R.id.material_drawer_account_header_email));
        // The drawer opens with Settings as the current entry.
        assertTrue(item("Settings").isSelected());
        clickItem("Locks");
        // By default Locks starts LockActivity2; codeDrawerShowsTheCodeThatSignedIn sets the
        // property that changes this.
        assertEquals(LockActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        clickItem("Logout");
        button(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the logout keeps the user signed in.
        assertNotNull(BluetoothSessionManager.getInstance().getUserInfo());
        clickItem("Logout");
        // A confirmed logout clears the user, starts code sign-in and finishes this screen.
        button(AlertDialog.BUTTON_POSITIVE);
        assertNull(BluetoothSessionManager.getInstance().getUserInfo());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginWithCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void codeDrawerShowsTheCodeThatSignedIn() throws Exception {
        // With the property false, Locks opens LockActivity instead; finally clears it so later
        // tests get the default.
        System.setProperty("vac8tn.useLockActivity2", "false");
        try {
            // Registers Picasso's content provider so that Picasso has an application context when
            // the login screen uses it.
            Robolectric.setupContentProvider(PicassoProvider.class);
            LoginWithCodeActivity login = LoginWithCodeActivityTest.start();
            login.mCodeView.setText("ABC123");
            login.mCodeSignInButton.performClick();
            // Waits until CODELOGIN is stored, which marks the code sign-in as done.
            await(() -> prefs.getBoolean("CODELOGIN", false));
            start();
            assertEquals("ABC123", text(R.id.material_drawer_account_header_name));
            // A code sign-in has no email, so the header shows the code as the name and an empty
            // email.
            assertEquals("", text(R.id.material_drawer_account_header_email));
            clickItem("Locks");
            assertEquals(LockActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("vac8tn.useLockActivity2");
        }
    }

    /**
     * Always acts on the dialog shown last, so the caller must just have opened the dialog it
     * means.
     */
    void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void clickItem(String name) {
        item(name).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Looks only at drawer rows currently attached as children and matches the row title exactly;
     * contentEquals compares characters, so styled text still matches. It returns null when no row
     * has that name, and clickItem would then throw.
     */
    View item(String name) {
        ViewGroup list = a.findViewById(R.id.material_drawer_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.material_drawer_name);
            if (t != null && name.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
