/*
 * Binds the logout button on the personal tab. A click shows a loading dialog and sends a LOGOUT
 * call through FlightController. On success, or when the call throws, the stored password is
 * cleared, the login screen opens and the host activity finishes. On a reported failure the dialog
 * closes, the error message is toasted and the activity stays open.
 */
package com.jalvetix.smeclient.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.util.Preference;
import com.lymobility.shanglv.R;

public class MainTabMine {

    private BaseActivity baseActivity;

    private final View.OnClickListener clickMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each of the three callbacks closes this dialog, so it does not stay up once the call
            // returns.
            baseActivity.showLoadingDialog(baseActivity.getText(R.string.logouting).toString());
            FlightController.call(false, ClientService.SmeService.LOGOUT, new ControllerListener<Response>() {
                @Override
                public void succeed(Response response) {
                    baseActivity.dismissLoadingDialog();
                    // The stored password is blanked, and finish() after startActivity closes this
                    // activity so it is not left beneath the login screen.
                    Preference.put("user_pwd", "");
                    Intent loginIntent = new Intent(baseActivity, LoginActivity.class);
                    baseActivity.startActivity(loginIntent);
                    baseActivity.finish();
                }

                @Override
                public void fail(int errorCode, String errorMessage, Response response) {
                    baseActivity.dismissLoadingDialog();
                    Toast.makeText(baseActivity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void occurException(Exception e) {
                    // An exception is handled like a success: the stored password is blanked and
                    // the user is sent to login anyway.
                    baseActivity.dismissLoadingDialog();
                    Preference.put("user_pwd", "");
                    Intent loginIntent = new Intent(baseActivity, LoginActivity.class);
                    baseActivity.startActivity(loginIntent);
                    baseActivity.finish();
                }
            });
        }
    };

    public MainTabMine(BaseActivity baseActivity, View parent) {

        this.baseActivity = baseActivity;

        // parent must contain a view with id menu, or setOnClickListener throws.
        View menuView = parent.findViewById(R.id.menu);
        menuView.setOnClickListener(clickMenuListener);
    }
}
