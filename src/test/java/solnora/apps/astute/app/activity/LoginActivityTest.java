/*
 * Robolectric tests of LoginActivity that type an email and password, click a button and check
 * what follows against the BackendServer from LoginTestBase: a sign-in that opens LockActivity2
 * and keeps the credential, refusals and a password reset reported as toasts, an alert when
 * offline, and an account picker when several credentials are saved.
 */
package solnora.apps.astute.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.auth.api.credentials.Credential;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LoginTestBase {

    /**
     * Each call builds a new activity and runs it through setup, so a test can start a second one
     * to see what an earlier one saved.
     */
    static LoginActivity start() { return Robolectric.buildActivity(LoginActivity.class).setup().get(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Both fields are filled before the click so the button's handler reads them, and the activity
     * is returned so the caller can wait on its asynchronous results.
     */
    static LoginActivity press(String email, String password, int button) {
        LoginActivity a = start();
        ((TextView) a.findViewById(R.id.email)).setText(email);
        ((TextView) a.findViewById(R.id.password)).setText(password);
        a.findViewById(button).performClick();
        return a;
    }

    @Test
    public void signsInAndSavesCredential() throws Exception {
        LoginActivity a = press("alice@example.com", "Secret123", R.id.email_sign_in_button);
        // Sign-in finishes asynchronously, so this polls until the username preference is written
        // before it checks the next screen.
        await(() -> !a.sharedPref.getString("username", "").isEmpty());
        assertEquals(LockActivity2.class.getName(), next(a));
        assertEquals("Alice", BluetoothSessionManager.getInstance().getDisplayName());
        // A freshly started activity shows the password, so the credential saved by the sign-in is
        // read back on start.
        assertEquals("Secret123", text(start(), R.id.password));
    }

    @Test
    public void refusedSignInAndPasswordReset() throws Exception {
        press("alice@example.com", "wrong", R.id.email_sign_in_button);
        awaitToast("Error 401: Invalid email or password");
        press("alice@example.com", "", R.id.forgot_password_button);
        awaitToast("Success! Please check your email.");
        press("bob@example.com", "", R.id.forgot_password_button);
        awaitToast("Error 404: No account for this email");
        offline();
        press("alice@example.com", "Secret123", R.id.email_sign_in_button);
        assertTrue(alert().contains("not connected"));
    }

    @Test
    public void severalSavedCredentialsAskWhichOne() {
        LoginActivity a = start();
        a.onEmailSaveClicked("a@example.com", "p1");
        a.onEmailSaveClicked("b@example.com", "p2");
        LoginActivity b = start();
        // With two saved credentials the new activity launches a picker for a result instead of
        // filling the fields, and answering it with the second credential must fill in that email.
        Intent pick = shadowOf(b).getNextStartedActivityForResult().intent;
        shadowOf(b).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra(Credential.EXTRA_KEY, new Credential.Builder("b@example.com").setPassword("p2").build()));
        assertEquals("b@example.com", text(b, R.id.email));
    }
}
