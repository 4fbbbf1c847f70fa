/*
 * Logs the user out from the account screen: it clears the logged-in flag, opens the login screen
 * with CLEAR_TOP and finishes this screen.
 */
package com.unionpay.upomp.yidatec;

/**
 * My account, leave: logs out and goes to log in.
 */
public final class MyInfoEscClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.myinfo.MyInfoActivity a;

    public MyInfoEscClickListener(com.unionpay.upomp.yidatec.usermanage.myinfo.MyInfoActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        // Cleared first, so a later tab-2 click opens login rather than the account screen.
        BaseRequest.setLoggedIn(false);
        a.startActivity(new android.content.Intent(a, com.unionpay.upomp.yidatec.usermanage.login.LoginActivity.class).setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
        a.finish();
    }
}
