/*
 * Checks that RegisterActivity's form stops at the first empty field, the password rule or a
 * mismatch before sending, and that signing up with a new email succeeds while an already
 * registered email gets a 409 error toast.
 */
package solnora.apps.astute.app.activity;

import static org.junit.Assert.*;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import solnora.apps.astute.vac8tn.R;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends LoginTestBase {
    /**
     * Same order as the values fill() takes and as the focus order checked.
     */
    static final int[] FIELDS = {R.id.your_email_address, R.id.your_full_name, R.id.your_phone_number,
            R.id.create_new_password, R.id.confirm_password_text};

    static RegisterActivity fill(String... values) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Fills only the first values.length fields, leaving the rest empty.
        for (int i = 0; i < values.length; i++) ((EditText) a.findViewById(FIELDS[i])).setText(values[i]);
        a.findViewById(R.id.button_signup).performClick();
        return a;
    }

    /** Required fields in turn, then the password rule and the mismatch; none sends. */
    @Test
    public void checksFieldsInOrder() {
        String[] good = {"new@example.com", "New Person", "0411111111", "Passw0rd1", "Passw0rd1"};
        for (int i = 0; i < 7; i++) {
            // Takes the first i good values, so for i = 2 only email and name are set and focus
            // must land on the phone field, FIELDS[2].
            String[] v = Arrays.copyOf(good, Math.min(i, 5));
            if (i == 5) v[3] = v[4] = "password";
            if (i == 6) v[4] = "Passw0rd2";
            // Cases 5 and 6 both fail on the password, so FIELDS[3] takes focus.
            assertTrue(fill(v).findViewById(FIELDS[i < 5 ? i : 3]).isFocused());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registersNewEmailOnly() throws Exception {
        RegisterActivity a = fill("new@example.com", "New Person", "0411111111", "Passw0rd1", "Passw0rd1");
        awaitToast("Success. Please confirm your email then login.");
        assertTrue(a.isFinishing());
        fill("alice@example.com", "Alice", "0400000000", "Passw0rd1", "Passw0rd1");
        awaitToast("Error 409: Email already registered");
    }
}
