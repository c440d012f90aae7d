/*
 * Robolectric tests of LoginWithCodeActivity against the BackendServer from LoginTestBase: code
 * sign-in with its empty, refused and accepted cases; device registration driven by Firebase
 * messages passed through AppMessagingService; OfflineKeyCallback replies that leave the device
 * offline; and the offline sign-in dialogs.
 */
package solnora.apps.astute.app.activity;

import static org.junit.Assert.*;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;
import solnora.apps.astute.vac8tn.service.AppMessagingService;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoginWithCodeActivityTest extends LoginTestBase {

    /**
     * Picasso takes its context from this provider, so it is set up before any test builds an
     * activity.
     */
    @Before
    public void picasso() { Robolectric.setupContentProvider(PicassoProvider.class); }

    static LoginWithCodeActivity start() { return Robolectric.buildActivity(LoginWithCodeActivity.class).setup().get(); }

    /**
     * Acts as a Firebase delivery: the service is created and given one start command whose intent
     * carries the single extra.
     */
    static void firebase(String action, String extra, String value) {
        Robolectric.buildService(AppMessagingService.class, new Intent(action).putExtra(extra, value))
                .create().startCommand(0, 1);
    }

    @Test
    public void signsInWithCode() throws Exception {
        LoginWithCodeActivity a = start();
        a.mCodeSignInButton.performClick();
        assertEquals("Code cannot be empty.", a.mCodeView.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        a.mCodeView.setText("NOPE");
        // Action id 6 is EditorInfo.IME_ACTION_DONE, so the keyboard's done key submits the code
        // like the button.
        a.mCodeView.onEditorAction(6);
        awaitToast("Error 401: Invalid code");

        a.mCodeView.setText("ABC123");
        a.mCodeSignInButton.performClick();
        await(() -> a.sharedPref.getBoolean("CODELOGIN", false));
        assertEquals(LockActivity2.class.getName(), next(a));
        assertNotNull(BluetoothSessionManager.getInstance().getSessionId());
        assertEquals("ABC123", start().mCodeView.getText().toString());
    }

    @Test
    public void registersDeviceForOfflineUse() throws Exception {
        // The first token arrives before the screen is built, yet the screen still gets an
        // appGUID, and a second token must replace it.
        firebase(FirebaseMessagingService.NEW_TOKEN, "token", "tok-1");
        ActivityController<LoginWithCodeActivity> screen = Robolectric.buildActivity(LoginWithCodeActivity.class).setup();
        LoginWithCodeActivity a = screen.get();
        await(() -> !a.appGUID.isEmpty());
        String first = a.appGUID;
        firebase(FirebaseMessagingService.NEW_TOKEN, "token", "tok-2");
        await(() -> !first.equals(a.appGUID));
        // A verification push completes registration, after which rego is online with the appGUID
        // as its offline key.
        firebase("push", "AppVerificationToken", "verify-1");
        await(() -> a.rego.isOnline());
        assertEquals(a.appGUID, a.rego.getOfflineKey());
        // A closed screen no longer takes the tokens.
        screen.destroy();
        firebase("push", "AppVerificationToken", "verify-2");
        // Idling runs any delivery the push posted, so the assert cannot pass only because nothing
        // has run yet.
        shadowOf(getMainLooper()).idle();
        assertEquals("verify-1", a.appVerifyToken);
    }

    @Test
    public void offlineKeyRefusedOr204() {
        LoginWithCodeActivity a = start();
        // A body of false and an empty 204 reply must each leave rego offline.
        new OfflineKeyCallback(a, "g").onResponse(null, Response.success("false"));
        new OfflineKeyCallback(a, "g").onResponse(null, Response.success(204, null));
        assertFalse(a.rego.isOnline());
    }

    @Test
    public void offlineSignIn() {
        offline();
        LoginWithCodeActivity a = start();
        a.mCodeSignInButton.performClick();
        assertEquals("NO Offline Data found", ShadowToast.getTextOfLatestToast());
        assertTrue(alert().contains("not connected"));

        // An empty JSON array counts as offline data, so the click now offers Offline Mode instead
        // of the toast.
        a.sharedPref.edit().putString("offlineLocksData", "[]").commit();
        a.mCodeSignInButton.performClick();
        assertTrue(alert().contains("Offline Mode"));
        // Negative is tried first; as next(a) reads the first activity started, the final check
        // also shows that negative started none.
        press(BUTTON_NEGATIVE);
        a.mCodeSignInButton.performClick();
        press(BUTTON_POSITIVE);
        assertEquals(OfflineLockActivity2.class.getName(), next(a));
    }
}
