/*
 * Finishes the activity held in a whenever the view it is attached to is clicked; the view
 * argument is ignored, so any view can share one instance.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change phone, cancel: back to my account.
 */
public final class PhoneChangeBackListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;

    public PhoneChangeBackListener(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        a.finish();
    }
}
