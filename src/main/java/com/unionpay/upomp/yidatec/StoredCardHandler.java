/*
 * Main-thread handler that puts a received image-code bitmap into the image code field of the
 * stored-value card screen.
 */
package com.unionpay.upomp.yidatec;

/**
 * Stored-value card: shows the image verification code.
 */
public final class StoredCardHandler extends android.os.Handler {
    private final com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a;

    public StoredCardHandler(com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a) {
        // The handler is bound to the main looper, so setImage runs on the UI thread whichever
        // thread sent the message.
        super(android.os.Looper.getMainLooper());
        this.a = a;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // Only what == 1 is handled, and obj must then be a Bitmap or the cast throws.
        if (msg.what == 1) com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity.getImageCodeField(a).setImage((android.graphics.Bitmap) msg.obj);
    }
}
