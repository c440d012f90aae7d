/*
 * Opens the registration screen only when the device has a network connection, resetting the
 * landing page's tap counter first. Without a connection it shows the no-internet alert and stays
 * put.
 */
package solnora.apps.astute.app.activity;

import android.content.Intent;
import android.view.View;

import solnora.apps.astute.vac8tn.network.NetworkUtil;

class LandingRegisterClickListener implements View.OnClickListener{
    final Landing_Page activity;

    LandingRegisterClickListener(Landing_Page lp){
        this.activity = lp;
    }

    @Override
    public void onClick(View v){
        boolean isConnected = NetworkUtil.isConnected(activity.getBaseContext());
        if(isConnected){
            Intent startregister = new Intent(activity, RegisterActivity.class);
            activity.counttap = 0;
            activity.startActivity(startregister);
        } else{
            activity.showNoInternetAlert();
        }
    }
}
