package com.unionpay.upomp.yidatec;

/**
 * Stored-value card: shows a message.
 */
public final class StoredCardMessageTask implements Runnable {
    private final com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a;
    private final String message;

    public StoredCardMessageTask(com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a, String message) {
        this.a = a;
        this.message = message;
    }

    @Override
    public void run() {
        a.showMessageDialog(message, UiConstants.STORED_CARD_TITLE);
    }
}
