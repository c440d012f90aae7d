package solnora.apps.astute.app.activity;

import android.view.View;

class RegisterSignupClickListener implements View.OnClickListener{
    final RegisterActivity activity;

    RegisterSignupClickListener(RegisterActivity ra){
        this.activity = ra;
    }

    @Override
    public void onClick(View view){
        // Validation and the sign-up request are left to the activity's attemptSignup.
        activity.attemptSignup();
    }
}
