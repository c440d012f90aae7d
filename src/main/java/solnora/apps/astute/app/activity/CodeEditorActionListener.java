package solnora.apps.astute.app.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class CodeEditorActionListener implements TextView.OnEditorActionListener {
    final LoginWithCodeActivity loginActivity;

    CodeEditorActionListener(LoginWithCodeActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Editor action id 6 takes the same path as tapping sign-in. Returning false leaves the
        // keyboard's default handling in place.
        if (id == 6) {
            loginActivity.mCodeSignInButton.callOnClick();
            return false;
        }
        return false;
    }
}
