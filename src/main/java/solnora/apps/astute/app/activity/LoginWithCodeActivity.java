/*
 * Code sign-in screen that also registers the device for offline use in the background. onCreate
 * restores the saved code and sends both the button and the keyboard Done action through
 * SignInClickListener. If there is a connection and rego is not online, it sends the push token.
 * FcmTokenCallback then sets appGUID and leads to sendPublicKey, and OfflineKeyCallback marks rego
 * online once the key is accepted. Without a connection, sign-in falls back to saved offline lock
 * data. Network services are rebuilt on every call from BluetoothSessionManager's base URLs and
 * tokens.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.network.ApiService;
import solnora.apps.astute.vac8tn.network.ApiService2;
import solnora.apps.astute.vac8tn.network.DeviceRegistration;
import solnora.apps.astute.vac8tn.network.NetworkUtil;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.lib.common.crypto.OfflineKeyProvider;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import data.api.remote.model.AuthCodeModel;
import data.api.remote.model.OfflineKey;
import data.api.remote.model.Token;
import data.device.info.util.MobileNetworkInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginWithCodeActivity extends AppCompatActivity {

    private static final String TAG = "Vac8tn";
    DeviceRegistration rego;
    Context context;
    int counttap=0;

    private final String SAVEDCODE = "savedCode";

    // UI references.
    AutoCompleteTextView mCodeView;
    View mProgressView;
    View mLoginFormView;
    /**
     * Both start as empty strings and are filled by separate asynchronous replies; appGUID is set
     * by FcmTokenCallback, and sendPublicKey passes both to the server.
     */
    String appGUID="", appVerifyToken = "";
    SharedPreferences sharedPref;
    Button mCodeSignInButton;

    /**
     * Both receivers hold this activity and go through the local broadcast manager; onDestroy
     * unregisters both.
     */
    private final BroadcastReceiver appVerificationReceiver = new TokenReceiver(this);
    private final BroadcastReceiver fcmtTokenReceiver = new FcmTokenReceiver(this);

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_code);
        context=this;

        // Default preferences hold the saved code, the push token read by sendFCMToken, and the
        // offline lock data tested by checkOffline.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Set up the Code form.
        ImageView logoImg= findViewById(R.id.logoImg);
        // The logo is loaded asynchronously and scaled to fit the view's measured size while
        // staying fully inside it.
        RequestCreator logoRequest = Picasso.get().load(R.drawable.vaca8tn_tag_line_rgb);
        logoRequest.fit();
        logoRequest.centerInside();
        logoRequest.into(logoImg);

        TextView versionTxt = findViewById(R.id.versiontextView);
        versionTxt.setText("Version 1.0.4(0)");

        mCodeView =findViewById(R.id.code);

        mCodeSignInButton =findViewById(R.id.code_sign_in_button);
        mCodeSignInButton.setOnClickListener(new SignInClickListener(this));
        // Prefills the last saved code; if nothing is saved, the field starts empty.
        mCodeView.setText(sharedPref.getString(SAVEDCODE, ""));
        mCodeView.setOnEditorActionListener(new CodeEditorActionListener(this));


        mLoginFormView = findViewById(R.id.email_login_form_withcode);
        mProgressView = findViewById(R.id.login_progresswithcode);

        // get App Token
        IntentFilter tokenFilter = new IntentFilter();
        // The verification-token receiver is registered on every launch, whatever the connectivity
        // or registration state.
        tokenFilter.addAction(getString(R.string.AppVerificationToken));
        LocalBroadcastManager.getInstance(this).registerReceiver(appVerificationReceiver,
                tokenFilter);
        rego = new DeviceRegistration(getBaseContext());

        // Three cases: connected and not online waits for the token and sends it if one is ready;
        // connected and online only logs; offline runs checkOffline.
        if (NetworkUtil.checkConnection(getBaseContext())) {
            if(!rego.isOnline()) {
                Log.e(TAG, "App not registered yet, waiting for FCM token");
                IntentFilter filter = new IntentFilter();
                filter.addAction(getString(R.string.FCMToken));
                LocalBroadcastManager.getInstance(this).registerReceiver(fcmtTokenReceiver,
                        filter);

                // The upload starts here only if the instance-ID call already returns a non-empty
                // token; otherwise sending is left to the receiver registered above. sendFCMToken
                // itself reads the token from preferences, not this local value.
                String token = FirebaseInstanceId.getInstance().getToken();
                if(token !=null && !token.isEmpty())
                sendFCMToken();
            }
            else
                Log.e(TAG, "Offline registered!");
        }
        else {
            checkOffline();
        }
    }

    /**
     * Returns true only when the offline-locks key exists and holds a non-empty string; a missing
     * key and an empty value both give false.
     */
    boolean checkOffline(){
        if(sharedPref.contains(getString(R.string.offlineLocksData))) {
            String jsn = sharedPref.getString(getString(R.string.offlineLocksData), "");
            if (jsn.isEmpty()) {
                return false;
            } else {
                Log.d(TAG,"Offline Data exists!");
                return true;
            }
        }
        else
            return false;
    }


    /**
     * Called from FcmTokenCallback after it sets appGUID; the check keeps the upload from running
     * with the initial appGUID value.
     */
    void appVerificationTokenReceived(){
        if(appGUID !="") {
            sendPublicKey();
        }
    }

    /**
     * Checks the entered code, then shows a blocking progress dialog and posts the code with the
     * session's client id to the auth service; the reply goes to LoginCallback.
     */
    void attemptLogin() {

        // Reset errors.
        mCodeView.setError(null);
        // Store values at the time of the login attempt.
        String email = mCodeView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // An empty code sets an error on the field and moves focus there instead of sending a
        // request.
        if (TextUtils.isEmpty(email)) {
            mCodeView.setError("Code cannot be empty.");
            focusView = mCodeView;
            cancel = true;
        } else if (!isEmailValid(email)) {
            mCodeView.setError(getString(R.string.error_invalid_email));
            focusView = mCodeView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress dialog and send the login request.

            mProgressDialog = ProgressDialog.show(this, "",
                    "Authenticating. Please wait...", true);

            String code = mCodeView.getText().toString();

            AuthCodeModel cd = new AuthCodeModel();
            cd.setCode(code);

            // A new service is built for each attempt; the client id comes from the shared
            // session, not from the form.
            getInterfaceService().loginWithCode(BluetoothSessionManager.getInstance().getClientId(), cd)
                    .enqueue(new LoginCallback(this));
        }

    }
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    private boolean isEmailValid(String email) {
        return true;
    }



    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show)
    {
        // On newer APIs, visibility is switched at once and each view fades the opposite way over
        // the system short animation time; older APIs only toggle visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            mLoginFormView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new LoginFormAnimatorListener(this,show));
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new ProgressAnimatorListener(this, show));
        } else {

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Posts the push token stored in preferences under the FCMToken key, with bearer auth and
     * platform and version headers; an empty string is sent if nothing is stored. FcmTokenCallback
     * handles the reply.
     */
    void sendFCMToken(){
        //call webservice to register
        String token =sharedPref.getString(getString(R.string.FCMToken), "");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " +BluetoothSessionManager.getInstance().getAccessToken());
        headerMap.put("Accept", "application/json");
        headerMap.put("X-Astute-ClientPlatform", "Android");
        headerMap.put("X-Astute-App-Version", "1.0.4(0)");

        Token mToken = new Token();
        mToken.setAppVersion("1.0.4(0)");
        mToken.setPlatform("Android");
        mToken.setToken(token);

        Call<String> call = getAPIInterfaceService().sendFcmToken(headerMap, mToken);

        call.enqueue(new FcmTokenCallback(this));
    }

    /**
     * Uploads OfflineKeyProvider's public key along with the current appGUID and appVerifyToken,
     * so both should be set before this runs.
     */
    void sendPublicKey() {
        // get the generated public key

        String offlineKey = new OfflineKeyProvider(getBaseContext()).getPublicKey();
        sendOfflineKey(appGUID, appVerifyToken, offlineKey);

    }

    private void sendOfflineKey(String guid, String appverifiction, String offlinkey){
        //call webservice to register
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " +BluetoothSessionManager.getInstance().getAccessToken());
        headerMap.put("Accept", "application/json");
        headerMap.put("X-Astute-ClientPlatform", "Android");
        headerMap.put("X-Astute-App-Version", "1.0.4(0)");

        // Joins manufacturer, device name, Android release and app version; for example,
        // manufacturer X, name Y and release 12 give "X Y, Android v12, Vac8tn App v1.0.4(0)".
        String platform=Build.MANUFACTURER+" "+ MobileNetworkInfo.getDeviceName()+
                ", Android v"+ Build.VERSION.RELEASE+", Vac8tn App v1.0.4(0)";

        OfflineKey mOfflineKey = new OfflineKey();
        mOfflineKey.setGuid(guid);
        mOfflineKey.setPublicKey(offlinkey);
        mOfflineKey.setVerificationToken(appverifiction);
        mOfflineKey.setPlatform(platform);

        Call<String> call = getAPIInterfaceService().sendOfflineKey(headerMap,BluetoothSessionManager.getInstance().getClientId(), mOfflineKey);

        // guid is handed on so OfflineKeyCallback can store it once the server accepts the key.
        call.enqueue(new OfflineKeyCallback(this, guid));
    }
    /* BUILD API service interfaces*/
    private ApiService2 getInterfaceService() {
        // Level NONE keeps request and response contents out of the log.
        HttpLoggingInterceptor interceptor=new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        //to prevent dumping packet content to console

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        // Auth calls use the session's auth base URL with default timeouts, unlike
        // getAPIInterfaceService, which uses the API base URL with 15 s connect and 30 s read
        // timeouts.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BluetoothSessionManager.getInstance().getAuthBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(ApiService2.class);
    }

    /**
     * Built anew on each call, so a change to the session's base URL applies to the next request.
     */
    private ApiService getAPIInterfaceService() {
        HttpLoggingInterceptor interceptor=new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BluetoothSessionManager.getInstance().getApiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(ApiService.class);
    }

    /**
     * Does nothing when no dialog was shown or it is already closed, so onDestroy can call it
     * unconditionally.
     */
    void dismissProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }
    /**
     * Asks whether to continue in offline mode; SignInClickListener shows this only when
     * checkOffline finds saved data.
     */
    void showOfflineAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new OfflineModeOkClickListener(this));
        builder.setNegativeButton(R.string.cancel, new OfflineModeCancelClickListener(this));
        builder.setTitle("Offline Mode");
        builder.setMessage("No internet connection found. Do you wish to continue in Offline Mode?");

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown when there is neither a connection nor any saved offline data.
     */
    void showNoInternetAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new NoInternetOkClickListener(this));
        builder.setTitle("No internet detected");
        builder.setMessage("It appears you are not connected to the internet. Please check your network connection.");

        AlertDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away, to avoid a leaked-window error.
        dismissProgressDialog();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(appVerificationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmtTokenReceiver);
        super.onDestroy();
    }
}
