package solnora.apps.astute.app.activity;

import static org.junit.Assert.*;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import data.api.remote.model.Token;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.network.ApiService;
import solnora.apps.astute.vac8tn.network.DeviceRegistration;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest extends LoginTestBase {

    static Landing_Page start() { return Robolectric.buildActivity(Landing_Page.class).setup().get(); }

    @Test
    public void onlineOpensSignInOptionsAndRegister() {
        Landing_Page p = start();
        Class<?>[] screens = {LoginActivity.class, LoginWithCodeActivity.class};
        for (int i = 0; i < 2; i++) {
            p.findViewById(R.id.login_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
            assertEquals(screens[i].getName(), next(p));
        }
        p.findViewById(R.id.register_button).performClick();
        assertEquals(RegisterActivity.class.getName(), next(p));
    }

    @Test
    public void offlineBranches() {
        offline();
        Landing_Page p = start();
        p.findViewById(R.id.register_button).performClick();
        assertTrue(alert().contains("not connected"));
        p.findViewById(R.id.login_button).performClick();
        assertEquals("NO Offline Data found", ShadowToast.getTextOfLatestToast());
        assertTrue(alert().contains("not connected"));

        p.sharedPref.edit().putString("offlineLocksData", "[]").commit();
        p.findViewById(R.id.login_button).performClick();
        assertTrue(alert().contains("Offline Mode"));
        press(BUTTON_NEGATIVE);
        p.findViewById(R.id.login_button).performClick();
        press(BUTTON_POSITIVE);
        assertEquals(OfflineLockActivity2.class.getName(), next(p));
    }

    @Test
    public void tenTapsRevealSpinner() {
        Landing_Page p = start();
        View spinner = p.findViewById(R.id.hiddenSpinner);
        for (int i = 1; i <= 21; i++) {
            p.findViewById(R.id.specialView).performClick();
            assertEquals(i >= 10 && i <= 20, spinner.getVisibility() == View.VISIBLE);
        }
        assertEquals("Congratulations! You found the easter egg!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeredDeviceUploadsOfflineKey() throws Exception {
        String guid = new Retrofit.Builder().baseUrl(System.getProperty("vac8tn.apiBaseUrl"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class)
                .sendFcmToken(new HashMap<>(), new Token()).execute().body();
        DeviceRegistration rego = new DeviceRegistration(RuntimeEnvironment.getApplication());
        rego.setOnline(true);
        rego.setOfflineKey(guid);
        Landing_Page p = start();
        await(() -> p.sharedPref.getBoolean("rego_key_sent", false));
        new OfflineKeyCallback2(p, "g").onResponse(null, Response.success(204, null));
        assertEquals(guid, rego.getOfflineKey());
    }
}
