/*
 * Signs in with email and password against the auth API. onCreate connects a GoogleApiClient and
 * asks CredentialsApi for a saved credential behind a progress dialog, with
 * CredentialRequestCallback handling the answer. handleCredential fills the form, and
 * resolveResult lets the user pick among several credentials. onClick checks the network first,
 * then sends either a password reset or a login, each behind its own progress dialog and answered
 * by a callback holding this activity. hideProgress closes whichever dialog is current, and
 * onEmailSaveClicked saves the entered email and password as a credential.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.network.ApiService2;
import solnora.apps.astute.vac8tn.network.NetworkUtil;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Email and password sign-in with password reset. A saved credential fills the form on start;
 * a successful sign-in is offered for saving.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * RC_SAVE goes to SaveCredentialCallback; RC_READ is the only request code onActivityResult
     * acts on.
     */
    private static final int RC_SAVE = 1;
    static final int RC_READ = 2;

    GoogleApiClient mGoogleApiClient;
    Credential mCredentialToSave;
    ProgressDialog mProgressDialog;
    Context context;
    SharedPreferences sharedPref;
    private EditText mEmailView, mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        mEmailView = findViewById(R.id.email);
        mPasswordView = findViewById(R.id.password);
        findViewById(R.id.email_sign_in_button).setOnClickListener(this);
        findViewById(R.id.forgot_password_button).setOnClickListener(this);
        mGoogleApiClient = new GoogleApiClient(this);
        mGoogleApiClient.connect();
        // The dialog is up before the request, so the callback can close it with hideProgress.
        mProgressDialog = ProgressDialog.show(this, "", "Loading saved credentials...", true);
        CredentialsApi.request(mGoogleApiClient, new CredentialRequestCallback(this, true));
    }

    @Override
    public void onClick(View v) {
        // Read before the network check because both the reset and the login use it.
        String email = mEmailView.getText().toString();
        // Without a network only the alert is shown, and neither request is sent.
        if (!NetworkUtil.isConnected(getBaseContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(R.string.ok, new LoginDialogClickListener(this));
            builder.setTitle("No internet detected");
            builder.setMessage("It appears you are not connected to the internet. Please check your network connection.");
            builder.create().show();
        } else if (v.getId() == R.id.forgot_password_button) {
            // Reassigning the field means hideProgress closes the newest dialog.
            mProgressDialog = ProgressDialog.show(this, "", "Resetting password. Please wait...", true);
            getInterfaceService().resetPassword(email).enqueue(new PasswordResetCallback(this));
        } else {
            String password = mPasswordView.getText().toString();
            mProgressDialog = ProgressDialog.show(this, "", "Authenticating. Please wait...", true);
            // The callback keeps the email and password, so a successful login can offer them for
            // saving.
            getInterfaceService().login(email, password).enqueue(new LoginResponseCallback(this, email, password));
        }
    }

    void hideProgress() {
        // The null check covers calls made before any dialog exists; isShowing skips a dialog
        // already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    void handleCredential(Credential credential) {
        // Overwrites whatever is in the form with the saved id and password.
        mEmailView.setText(credential.getId());
        mPasswordView.setText(credential.getPassword());
    }

    /** Lets the user pick one of several saved credentials; the choice comes to onActivityResult. */
    void resolveResult(Status status, int requestCode) {
        status.startResolutionForResult(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the form unchanged.
        if (requestCode == RC_READ && resultCode == RESULT_OK)
            handleCredential((Credential) data.getSerializableExtra(Credential.EXTRA_KEY));
    }

    void onEmailSaveClicked(String email, String password) {
        // The credential is also kept in a field after being handed to the save call.
        mCredentialToSave = new Credential.Builder(email).setPassword(password).build();
        CredentialsApi.save(mGoogleApiClient, mCredentialToSave, new SaveCredentialCallback(this, this, RC_SAVE));
    }

    private ApiService2 getInterfaceService() {
        // Built on the auth base URL, not the API base URL the lock screens use, with a new
        // instance per request.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BluetoothSessionManager.getInstance().getAuthBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService2.class);
    }
}
