/*
 * Starts the app and routes the user to sign-in or registration. onCreate wires the login,
 * register and hidden image views to listener objects that each hold this activity. When the
 * network check and rego.isOnline() both pass, it uploads the offline public key again.
 * onOtherButtonClick handles the login-options action sheet. checkOffline, the two alert builders
 * and the counttap and sharedPref fields are package-visible, so those listener classes can reach
 * them. sendOfflineKey builds the headers and an OfflineKey body, posts them asynchronously and
 * leaves the result to OfflineKeyCallback2.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.network.ApiService;
import solnora.apps.astute.vac8tn.network.DeviceRegistration;
import solnora.apps.astute.vac8tn.network.NetworkUtil;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.baoyz.actionsheet.ActionSheet;

import java.util.HashMap;
import java.util.Map;

import app.core.lib.common.crypto.OfflineKeyProvider;
import data.api.remote.model.OfflineKey;
import data.device.info.util.MobileNetworkInfo;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Launcher. Offers the sign-in options and registration online, the offline lock screen
 * otherwise. A registered device uploads its offline public key again on each online start.
 */
public class Landing_Page extends AppCompatActivity implements ActionSheet.ActionSheetListener {

    final String TAG = "Vac8tn";
    DeviceRegistration rego;
    /**
     * Tap counter that onOtherButtonClick resets to zero whenever a sign-in option is chosen; it
     * is package-visible, so listeners holding this activity can read and change it.
     */
    int counttap = 0;
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);
        // Assigned before any listener is attached, so checkOffline can read preferences from the
        // first click.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        rego = new DeviceRegistration(getBaseContext());

        findViewById(R.id.login_button).setOnClickListener(new LoginOptionsClickListener(this));
        findViewById(R.id.register_button).setOnClickListener(new LandingRegisterClickListener(this));
        Spinner spinner = findViewById(R.id.hiddenSpinner);
        ImageView hidden = findViewById(R.id.specialView);
        // The hidden image's listener gets the hidden spinner as well as this activity.
        hidden.setOnClickListener(new LandingEasterEggListener(this, spinner));

        // The upload happens on a start only when both checks pass; the registration's offline-key
        // value is what is sent as the GUID.
        if (NetworkUtil.isConnected(getBaseContext()) && rego.isOnline())
            sendOfflineKey(rego.getOfflineKey());
    }

    /** Item 0 of the login-options sheet is email sign-in, item 1 code sign-in. */
    @Override
    public void onOtherButtonClick(ActionSheet sheet, int index) {
        // Resetting here means every sheet choice starts the tap count over.
        counttap = 0;
        // Any index other than 0 opens code sign-in, so an unexpected index falls through to code
        // sign-in as well.
        if (index == 0)
            startActivity(new Intent(this, LoginActivity.class));
        else
            startActivity(new Intent(this, LoginWithCodeActivity.class));
    }

    /** True when non-empty offline lock data is stored. */
    boolean checkOffline() {
        // The empty-string default makes a missing key and a stored empty value both count as no
        // offline data.
        return !sharedPref.getString(getString(R.string.offlineLocksData), "").isEmpty();
    }

    /**
     * OK hands over to LandingOfflineStarter and Cancel to LandingCancelListener; this method only
     * builds and shows the dialog.
     */
    void showOfflineAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new LandingOfflineStarter(this));
        builder.setNegativeButton(R.string.cancel, new LandingCancelListener(this));
        builder.setTitle("Offline Mode");
        builder.setMessage("No internet connection found. Do you wish to continue in Offline Mode?");
        builder.create().show();
    }

    void showNoInternetAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only an OK button is offered, so this alert informs and does not branch.
        builder.setPositiveButton(R.string.ok, new LandingDismissListener(this));
        builder.setTitle("No internet detected");
        builder.setMessage("It appears you are not connected to the internet. Please check your network connection.");
        builder.create().show();
    }

    /** Sends the device's public key for the registration GUID; OfflineKeyCallback2 records it. */
    private void sendOfflineKey(String guid) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Accept", "application/json");
        headerMap.put("X-Astute-ClientPlatform", "Android");
        headerMap.put("X-Astute-App-Version", "1.0.4(0)");

        OfflineKey mOfflineKey = new OfflineKey();
        mOfflineKey.setGuid(guid);
        // The public key comes from a new OfflineKeyProvider bound to the base context; only the
        // public half is placed in the request body.
        mOfflineKey.setPublicKey(new OfflineKeyProvider(getBaseContext()).getPublicKey());
        // Platform is one line built from the manufacturer, the device name, the Android release
        // and the app version, separated by spaces and commas.
        mOfflineKey.setPlatform(Build.MANUFACTURER + " " + MobileNetworkInfo.getDeviceName() +
                ", Android v" + Build.VERSION.RELEASE + ", Vac8tn App v1.0.4(0)");

        // A new Retrofit instance is built for each call, using the API base URL held by the
        // BluetoothSessionManager singleton and Gson for the body.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BluetoothSessionManager.getInstance().getApiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The client id travels as its own argument next to the headers; the call is queued, so
        // onCreate returns before any answer and the callback receives the GUID it was sent for.
        retrofit.create(ApiService.class)
                .sendOfflineKey(headerMap, BluetoothSessionManager.getInstance().getClientId(), mOfflineKey)
                .enqueue(new OfflineKeyCallback2(this, guid));
    }
}
