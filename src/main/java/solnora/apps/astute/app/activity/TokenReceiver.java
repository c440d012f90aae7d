/*
 * Reads the verification token from the broadcast's extras into the login activity, using the key
 * named by the AppVerificationToken string resource. Then it calls the activity's sendPublicKey.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class TokenReceiver extends BroadcastReceiver {
    final LoginWithCodeActivity activity;
    TokenReceiver(LoginWithCodeActivity a) {activity=a;}

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // The token is stored before sendPublicKey is called, so appVerifyToken already holds it
        // during that call.
        activity.appVerifyToken = extras.getString(activity.getString(R.string.AppVerificationToken));
        Log.e("Vac8tn", "OfflineKey received");
        activity.sendPublicKey();
    }
}
