/*
 * Switches the bottom bar to tab 2, opening the account screen when BaseRequest reports a login
 * and the login screen otherwise, then finishes the current screen.
 */
package com.unionpay.upomp.yidatec;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.usermanage.login.LoginActivity;
import com.unionpay.upomp.yidatec.usermanage.myinfo.MyInfoActivity;
/**
 * Bottom bar, tab 2: log in, or my account when logged in.
 */
public class Nav2ClickListener implements View.OnClickListener {
    private final ActivityController controller;

    public Nav2ClickListener(ActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (ActivityController.selectedTab == 2) {
            return;
        }
        ActivityController.selectedTab = 2;
        // The login state is read at click time, not when the listener is made, so a logout
        // earlier in the session sends this click to login.
        Intent intent = new Intent(controller, BaseRequest.isLoggedIn() ? MyInfoActivity.class : LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        controller.startActivity(intent);
        controller.finish();
    }
}
