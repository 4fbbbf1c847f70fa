/*
 * Click handler of the third account tab; AccountTabs opens PhoneNumChangeActivity as mode 3
 * unless mode 3 is already the current tab.
 */
package com.unionpay.upomp.yidatec;

/**
 * Account tabs: change the mobile number.
 */
public final class AccountThirdTabListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.AccountActivity a;

    public AccountThirdTabListener(com.unionpay.upomp.yidatec.usermanage.AccountActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        AccountTabs.open(a, 3, com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity.class);
    }
}
