package solnora.apps.astute.app.activity;

import android.view.View;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;

import solnora.apps.astute.vac8tn.network.NetworkUtil;

class LoginOptionsClickListener implements View.OnClickListener
{
    final Landing_Page page;
    LoginOptionsClickListener(Landing_Page a) {page=a;}

    @Override
    public void onClick(View v) {

        // Online, the login-options sheet is shown. Offline, saved credentials decide between the
        // offline alert and the no-internet alert.
        if (NetworkUtil.isConnected(page
                .getBaseContext())) {

            // Show the login options sheet
            ActionSheet.Builder dialogBuilder =  ActionSheet.createBuilder(page, page.getSupportFragmentManager());
            dialogBuilder
                    .setCancelButtonTitle(
                            "Cancel");
            dialogBuilder
                    .setOtherButtonTitles(
                            "Login with Email",
                            "Login With Unique Code");
            dialogBuilder
                    .setCancelableOnTouchOutside(true);
            dialogBuilder
                    .setListener(page);
            dialogBuilder.show();

        } else {
            // if phone is not connected
            if (page.checkOffline()) {

                // if there are offlines credentials, show the alert for
                // offline credentials.
                page.showOfflineAlert();

            } else {

                // if there are no credentials at all ,then
                // show notification that no offline data was found
                Toast.makeText(page.getBaseContext(),
                        "NO Offline Data found", Toast.LENGTH_LONG)
                        .show();
                // Without offline data, the toast and the no-internet alert are both shown.
                page.showNoInternetAlert();
            }
        }
    }
}
