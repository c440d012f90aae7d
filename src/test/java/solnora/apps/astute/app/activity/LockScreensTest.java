package solnora.apps.astute.app.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ble.lock.sdk.core.service.LockService;
import data.api.remote.model.AuthCodeModel;
import data.remote.api.model.RegisterRequest;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.network.ApiService2;
import solnora.apps.astute.vac8tn.storage.OfflineTelemetryStore;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {
    BackendServer server;
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    BluetoothSessionManager session = BluetoothSessionManager.getInstance();
    OfflineTelemetryStore store = OfflineTelemetryStore.getInstance();
    ApiService2 auth;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("vac8tn.authBaseUrl", "http://localhost:" + server.port() + "/auth/");
        System.setProperty("vac8tn.apiBaseUrl", "http://localhost:" + server.port() + "/api/");
        prefs.edit().putBoolean("first_start", false).commit();
        LockService service = Robolectric.setupService(LockService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, LockService.class),
                new ComponentName(app, LockService.class), service.onBind(null));
        clearStore();
        // Code sign-in, as LoginCallback keeps it.
        auth = new Retrofit.Builder().baseUrl(session.getAuthBaseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService2.class);
        AuthCodeModel code = new AuthCodeModel();
        code.setCode("ABC123");
        session.setSessionId(auth.loginWithCode("test", code).execute().body().getSessionId());
    }

    @After
    public void tearDown() {
        session.clearSession();
        server.stop();
        clearStore();
    }

    void clearStore() {
        int n = store.getAll().size();
        for (int i = 0; i < n; i++) store.delete(i);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    <T extends LockActivity2> T startFound(Class<T> screen) throws InterruptedException {
        T a = Robolectric.buildActivity(screen).setup().get();
        waitFor(() -> a.foundlocks.size() == 4 && a.adapter != null);
        return a;
    }

    static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void laterStartListsLocksAndUnlocksEachKind() throws Exception {
        LockActivity2 a = startFound(LockActivity2.class);
        assertEquals("Front Gate", a.myAccessViewModelArrayList.get(0).getName());
        assertEquals(1, a.lockListView.getAdapter().getCount());
        waitFor(() -> prefs.getString("offlineLocksData", "").contains("AA:BB:CC:00:00:03"));
        // Noke, AirBolt, Smart Armor, Astute Access
        for (int i = 0; i < 4; i++) {
            a.searchListView.performItemClick(null, i, i);
            int n = i;
            waitFor(() -> "unlocked".equals(a.foundlocks.get(n).getStatus())
                    && (n == 0 || a.foundlocks.get(n).getBattery() != null));
        }
        settle();
        assertEquals("unlocked", a.foundlocks.get(0).getStatus());
        assertEquals("80", a.foundlocks.get(1).getBattery());
        assertEquals("70", a.foundlocks.get(2).getBattery());
        assertEquals("60", a.foundlocks.get(3).getBattery());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("lockactivity2").stream().noneMatch(l -> l.msg.contains("AESKey")));
    }

    @Test
    public void refusedUnlockShowsServerErrorForEachKind() throws Exception {
        LockActivity2 a = startFound(LockActivity2.class);
        session.setSessionId("expired");
        for (int i = 0; i < 4; i++) {
            a.searchListView.performItemClick(null, i, i);
            int n = i;
            waitFor(() -> ShadowToast.shownToastCount() == n + 1);
            assertEquals("Error 401: Not signed in", ShadowToast.getTextOfLatestToast());
            assertEquals("locked", a.foundlocks.get(i).getStatus());
        }
    }

    @Test
    public void firstStartShowsIntroThenScans() throws Exception {
        prefs.edit().remove("first_start").commit();
        LockActivity2 a = Robolectric.buildActivity(LockActivity2.class).setup().get();
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent intro = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertNull(a.mService);
        shadowOf(a).receiveResult(intro, Activity.RESULT_OK, null);
        waitFor(() -> a.foundlocks.size() == 4);

        IntroActivity skip = Robolectric.buildActivity(IntroActivity.class).setup().get();
        skip.onSkipPressed(null);
        assertEquals(Activity.RESULT_OK, shadowOf(skip).getResultCode());
        assertTrue(prefs.getBoolean("first_start", true));
        IntroActivity done = Robolectric.buildActivity(IntroActivity.class).setup().get();
        done.onDonePressed(null);
        assertFalse(prefs.getBoolean("first_start", true));
        assertTrue(done.isFinishing());
    }

    @Test
    public void emptyLockListScansAndRefusedOneStartsNoScan() throws Exception {
        RegisterRequest r = new RegisterRequest();
        r.setEmail("bob@example.com");
        r.setPassword("Secret456");
        auth.register(null, r).execute();
        session.clearSession();
        session.setAccessToken(auth.login("bob@example.com", "Secret456").execute().body().getToken());
        LockActivity2 empty = Robolectric.buildActivity(LockActivity2.class).setup().get();
        waitFor(() -> empty.adapter != null && empty.foundDevices != null);
        assertEquals(0, empty.taskCounter);
        assertTrue(empty.foundlocks.isEmpty());

        // 401: nothing listed, and the stored telemetry is kept. A code sign-in's drawer has no telemetry.
        session.clearSession();
        store.add(new HashMap<>());
        prefs.edit().putBoolean("CODELOGIN", true).commit();
        LockActivity refused = Robolectric.buildActivity(LockActivity.class).setup().get();
        waitFor(() -> !refused.dialog.isShowing());
        settle();
        assertNull(refused.result.getDrawerItem(2L));
        assertTrue(refused.result.getOnDrawerItemClickListener() instanceof DrawerSettingsClickListener);
        assertNull(refused.adapter);
        assertNull(refused.mService);
        assertEquals(1, store.getAll().size());
    }

    @Test
    public void scanAndLogoutOnLockActivity2() throws Exception {
        LockActivity2 a = startFound(LockActivity2.class);
        a.findViewById(R.id.scanButton).performClick();
        assertTrue(a.scanning);
        waitFor(() -> !a.scanning && a.foundlocks.size() == 4);
        a.findViewById(R.id.logoutButton).performClick();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.logoutButton).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(session.getSessionId());
        assertNull(a.mService);
        assertEquals(LoginWithCodeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void lockActivityRefreshesUnlocksUploadsTelemetryAndLogsOut() throws Exception {
        Map<String, Object> event = new HashMap<>();
        event.put("event", "unlocked");
        event.put("lockId", "L1");
        store.add(event);
        LockActivity a = startFound(LockActivity.class);
        waitFor(() -> store.getAll().isEmpty());
        assertEquals(View.INVISIBLE, a.scanlayout.getVisibility());

        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(a.refreshcontrol, "mListener")).onRefresh();
        assertEquals(View.VISIBLE, a.scanlayout.getVisibility());
        assertTrue(a.scantooltip.isShowing());
        waitFor(() -> a.scanlayout.getVisibility() == View.INVISIBLE && !a.scantooltip.isShowing());

        View image = a.searchListView.getAdapter().getView(0, null, a.searchListView).findViewById(R.id.lockImage);
        image.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("Noke: locked", ((TextView) shadowOf(app).getLatestPopupWindow()
                .getContentView()).getText().toString());

        a.searchListView.performItemClick(null, 1, 1);
        a.searchListView.performItemClick(null, 2, 2); // ignored while connecting
        waitFor(() -> "80".equals(a.foundlocks.get(1).getBattery()));
        assertEquals("locked", a.foundlocks.get(2).getStatus());

        a.result.setSelection(2L, true);
        assertEquals(TelemetryActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.result.setSelection(3L, true);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(session.getSessionId());
        assertEquals(LoginWithCodeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineEventStaysInPreferencesUntilUploaded() throws Exception {
        startFound(LockActivity2.class);
        waitFor(() -> prefs.contains("offlineLocksData"));
        OfflineLockActivity offline = Robolectric.buildActivity(OfflineLockActivity.class).setup().get();
        waitFor(() -> offline.foundlocks.size() == 4);
        offline.searchListView.performItemClick(null, 1, 1);
        waitFor(() -> prefs.getString("offlineTelemetry", "").contains("AA:BB:CC:00:00:02"));
        startFound(LockActivity.class);
        waitFor(() -> !prefs.getString("offlineTelemetry", "").contains("AA:BB:CC:00:00:02"));
    }

    @Test
    public void telemetryScreenListsStoredEvents() {
        Map<String, Object> event = new HashMap<>();
        event.put("event", "locked");
        event.put("lockId", "L3");
        store.add(event);
        TelemetryActivity t = Robolectric.buildActivity(TelemetryActivity.class).setup().get();
        android.widget.ListView list = t.findViewById(R.id.telemetryList);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("locked L3"));
    }
}
