package com.unionpay.upomp.yidatec;

/**
 * Stored-value card: after a message, a new image code is loaded.
 */
public final class StoredCardMessageTask implements Runnable {
    private final com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a;

    public StoredCardMessageTask(com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a, String message) {
        this.a = a;
    }

    @Override
    public void run() {
        com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity.runQuery(a);
    }
}
