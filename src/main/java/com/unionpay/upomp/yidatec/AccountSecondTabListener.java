/*
 * Click handler of the second account tab; AccountTabs opens PasswordChangeActivity as mode 2
 * unless mode 2 is already the current tab.
 */
package com.unionpay.upomp.yidatec;

/**
 * Account tabs: change the login password.
 */
public final class AccountSecondTabListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.AccountActivity a;

    public AccountSecondTabListener(com.unionpay.upomp.yidatec.usermanage.AccountActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        AccountTabs.open(a, 2, com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity.class);
    }
}
