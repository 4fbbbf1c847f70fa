package com.unionpay.upomp.yidatec;

/**
 * Fast payment login: cancelling the wait stops the login.
 */
public final class PaymentCallback implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a;

    public PaymentCallback(com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a) {
        this.a = a;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        TransactionStep task = com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity.getPaymentTask(a);
        if (task != null) task.cancel();
    }
}
