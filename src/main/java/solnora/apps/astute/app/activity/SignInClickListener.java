/*
 * Decides what the sign-in button does. With a connection, it starts the code login. Without one,
 * it offers offline mode if saved offline lock data exists; otherwise it shows a toast and the
 * no-internet alert.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.network.NetworkUtil;

import android.view.View;
import android.widget.Toast;

class SignInClickListener implements View.OnClickListener {
    final LoginWithCodeActivity loginActivity;

    SignInClickListener(LoginWithCodeActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtil.checkConnection(loginActivity.getBaseContext()))
            loginActivity.attemptLogin();
        else {
            if (loginActivity.checkOffline()) {
                loginActivity.showOfflineAlert();
            }
            else{
                Toast.makeText(loginActivity.getBaseContext(), "NO Offline Data found", Toast.LENGTH_LONG).show();
                loginActivity.showNoInternetAlert();
            }
        }
    }
}
