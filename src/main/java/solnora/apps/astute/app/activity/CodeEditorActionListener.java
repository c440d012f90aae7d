package solnora.apps.astute.app.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CodeEditorActionListener implements TextView.OnEditorActionListener {
    final LoginWithCodeActivity loginActivity;

    CodeEditorActionListener(LoginWithCodeActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // The Done action takes the same path as tapping sign-in. Returning false leaves the
        // keyboard's default handling in place.
        if (id == EditorInfo.IME_ACTION_DONE) {
            loginActivity.mCodeSignInButton.callOnClick();
            return false;
        }
        return false;
    }
}
