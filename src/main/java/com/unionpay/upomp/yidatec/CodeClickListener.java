/*
 * Forwards a click to the static FastSecondActivity.requestSmsCode with the screen captured at
 * construction, so the SMS request runs on that screen; the clicked view is ignored.
 */
package com.unionpay.upomp.yidatec;

/**
 * Fast payment: sends the SMS verification code.
 */
public final class CodeClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity a;

    public CodeClickListener(com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity.requestSmsCode(a);
    }
}
