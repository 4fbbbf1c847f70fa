/*
 * Handles back on the account screen by reusing tab 1's click handling, so it opens the
 * certification screen unless tab 1 is already selected.
 */
package com.unionpay.upomp.yidatec;

/**
 * My account, back: to the pay tab.
 */
public final class MyInfoBackClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.myinfo.MyInfoActivity a;

    public MyInfoBackClickListener(com.unionpay.upomp.yidatec.usermanage.myinfo.MyInfoActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        new Nav1ClickListener(a).onClick(v);
    }
}
