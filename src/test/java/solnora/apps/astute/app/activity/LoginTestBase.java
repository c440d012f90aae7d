/*
 * Shared setup and helpers for the login tests: each test gets its own BackendServer, and system
 * properties point the app's auth and API URLs at it. The static helpers poll the main looper for
 * asynchronous results, read the latest toast or dialog, click dialog buttons, cut the network and
 * name the next started activity.
 */
package solnora.apps.astute.app.activity;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

abstract class LoginTestBase {
    BackendServer server;

    @Before
    public void startServer() {
        // The URLs below use whatever port() reports, so no fixed port is needed.
        server = BackendServer.start(0);
        System.setProperty("vac8tn.authBaseUrl", "http://localhost:" + server.port() + "/auth/");
        System.setProperty("vac8tn.apiBaseUrl", "http://localhost:" + server.port() + "/api/");
    }

    @After
    public void stopServer() { server.stop(); }

    /**
     * Tries up to 100 times, running queued main-looper work and sleeping 50 ms between tries, so
     * a condition gets about 5 seconds before the final assert fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String alert() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The latest dialog must be an androidx AlertDialog; idling the looper afterwards lets the
     * click's work finish before the caller checks.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }
}
