/*
 * Shows the password rules as an error hint on the password field while it has focus. The hint is
 * cleared when focus leaves, so it never lingers.
 */
package solnora.apps.astute.app.activity;

import android.view.View;

class RegisterPasswordFocusListener implements View.OnFocusChangeListener{
    final RegisterActivity activity;

    RegisterPasswordFocusListener(RegisterActivity ra){
        this.activity = ra;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus){
        if(hasFocus){
            activity.pass.setError("Password criteria:" +
                    "\n7 Characters" +
                    "\n1 Capital Letter" +
                    "\n1 Digit" +
                    "\n");
        } else{
            activity.pass.setError(null);
        }
    }
}
