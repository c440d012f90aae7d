/*
 * Dialog button handler that just closes its dialog; the Landing_Page it holds is never used by
 * the click.
 */
package solnora.apps.astute.app.activity;

import android.content.DialogInterface;

class LandingDismissListener implements DialogInterface.OnClickListener{
    final Landing_Page activity;

    LandingDismissListener(Landing_Page lp){
        this.activity = lp;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i){
        dialogInterface.dismiss();
    }

}
