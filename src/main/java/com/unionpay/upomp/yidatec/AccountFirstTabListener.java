/*
 * Click handler of the first account tab; through AccountTabs it opens MyInfoActivity as mode 1,
 * and does nothing when that tab is already shown.
 */
package com.unionpay.upomp.yidatec;

/**
 * Account tabs: my information.
 */
public final class AccountFirstTabListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.AccountActivity a;

    public AccountFirstTabListener(com.unionpay.upomp.yidatec.usermanage.AccountActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        AccountTabs.open(a, 1, com.unionpay.upomp.yidatec.usermanage.myinfo.MyInfoActivity.class);
    }
}
