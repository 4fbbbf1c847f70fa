/*
 * Click handler for the user screen's login tab. It opens LoginActivity and closes the current
 * UserActivity.
 */
package com.unionpay.upomp.yidatec;

/**
 * User tabs: log in.
 */
public final class UserFirstTabListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.UserActivity a;

    public UserFirstTabListener(com.unionpay.upomp.yidatec.usermanage.UserActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing LoginActivity in the
        // task instead of stacking a second copy.
        a.startActivity(new android.content.Intent(a, com.unionpay.upomp.yidatec.usermanage.login.LoginActivity.class).setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Finishing this UserActivity keeps Back from returning to it.
        a.finish();
    }
}
