/*
 * Dialog button listener whose click only dismisses the dialog; the stored Landing_Page reference
 * plays no part in it.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

class LandingCancelListener implements DialogInterface.OnClickListener{
    final Landing_Page activity;

    LandingCancelListener(Landing_Page lp){
        this.activity = lp;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i){
        dialogInterface.dismiss();
    }
}
