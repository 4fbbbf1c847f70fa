/*
 * Switches the pay screen to its second tab by starting FastFristActivity and closing the current
 * screen.
 */
package com.unionpay.upomp.yidatec;

/**
 * Pay tab, second button: fast payment (plugin account).
 */
public final class SecondButtonListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity a;

    public SecondButtonListener(com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        // selectedButton is static, so every TransactionActivity shares it. A click on the tab
        // that is already selected does nothing, so the screen is not restarted.
        if (com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity.selectedButton == 2) return;
        com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity.selectedButton = 2;
        // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing FastFristActivity in the
        // task, and finish then removes this screen.
        a.startActivity(new android.content.Intent(a, com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity.class).setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
        a.finish();
    }
}
