/*
 * Sign-up screen. onCreate binds five input fields, shows the terms text as HTML with clickable
 * links, and attaches the password focus listener and the sign-up click listener. attemptSignup
 * checks the fields in a fixed order and stops at the first failure, which gets an error and
 * focus. When all checks pass it shows a progress dialog and sends a RegisterRequest with the
 * current session id through a Retrofit service, and RegisterCallback receives the result.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.network.ApiService2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;
import data.remote.api.model.RegisterRequest;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterActivity  extends AppCompatActivity{
    private EditText name,email,confpass,phone;
    EditText pass;
    ProgressDialog mProgressDialog;
    /**
     * Assigned at the end of onCreate, after the listeners have been created with this.
     */
    Context context;

    final void attemptSignup(){
        String email_new = email.getText().toString();
        String name_new = name.getText().toString();
        String phone_new = phone.getText().toString();
        String pass_new = pass.getText().toString();
        String confpass_new = confpass.getText().toString();
        boolean flag = false;
        View focusView = null;
        
        // The else-if chain flags only the first failure in this order: email, name, phone,
        // password, confirmation, mismatch; so an empty email hides an empty name.
        if((TextUtils.isEmpty(email_new))){
            email.setError(getString(R.string.error_field_required));
            focusView = email;
            flag = true;
        }
        else if((TextUtils.isEmpty(name_new))){
            name.setError(getString(R.string.error_field_required));
            focusView = name;
            flag = true;
        }
        else if((TextUtils.isEmpty(phone_new))){
            phone.setError(getString(R.string.error_field_required));
            focusView = phone;
            flag = true;
        }
        else if((TextUtils.isEmpty(pass_new)) ||
                !(isPasswordValid(pass_new))){
            pass.setError(getString(R.string.error_field_required));
            focusView = pass;
            flag = true;
        }
        else if((TextUtils.isEmpty(confpass_new))){
            confpass.setError(getString(R.string.error_field_required));
            focusView = confpass;
            flag = true;
        }
        else{
            // The mismatch error goes on the password field, not the confirmation field.
            if(!(pass_new.equals(confpass_new))){
                pass.setError("Passwords don't match. Please enter again.");
                focusView = pass;
                flag = true;
            }
        }
        if(flag){
            focusView.requestFocus();
        }
        else{
            // The dialog is indeterminate and kept in mMProgressDialog so other code can close it.
            mProgressDialog = ProgressDialog.show(this, "", "Creating User. Please wait.", true);
            RegisterRequest reg = new RegisterRequest();

            reg.setEmail(email_new);
            reg.setPassword(pass_new);
            reg.setName(name_new);
            reg.setPhone(phone_new);
            // A new Retrofit instance is built on every attempt from the current auth base URL.
            ApiService2 ia = getInterfaceService();
            String sessionId = BluetoothSessionManager.getInstance().getSessionId();
            // The call runs asynchronously; RegisterCallback holds this activity to report the
            // outcome.
            ia.register(sessionId, reg).enqueue(new RegisterCallback(this));

        }

    }

    private ApiService2 getInterfaceService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BluetoothSessionManager.getInstance().getAuthBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService2.class);
    }

    private boolean isPasswordValid(String password) {
        // The pattern needs a digit, an uppercase letter, a lowercase letter and at least 7
        // characters, and the length check then raises the minimum to 8: "Abcdef1" fails,
        // "Abcdefg1" passes.
        Pattern p = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])(?=.*?[a-z]).{7,}$");
        Matcher m =p.matcher(password);
        return password.length() > 7 && m.matches();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        name = findViewById(R.id.your_full_name);
        phone = findViewById(R.id.your_phone_number);
        email = findViewById(R.id.your_email_address);
        pass = findViewById(R.id.create_new_password);
        confpass = findViewById(R.id.confirm_password_text);
        String tnc = getString(R.string.tnc_string);
        Spanned spanned = Html.fromHtml(tnc);

        TextView tncTextView = findViewById(R.id.textviewterms);
        tncTextView.setText(spanned);
        // LinkMovementMethod makes the links in the parsed HTML respond to taps.
        tncTextView.setMovementMethod(LinkMovementMethod.getInstance());
        Button signupbtn = findViewById(R.id.button_signup);

        pass.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));

        signupbtn.setOnClickListener(new RegisterSignupClickListener(this));

        context = this;

    }
}
