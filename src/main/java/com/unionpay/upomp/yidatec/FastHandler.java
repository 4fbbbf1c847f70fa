/*
 * Main-looper handler for the fast-payment login screen: message 1 carries a Bitmap, which becomes
 * the image of the screen's code field.
 */
package com.unionpay.upomp.yidatec;

/**
 * Fast payment login: shows the image verification code.
 */
public final class FastHandler extends android.os.Handler {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a;

    public FastHandler(com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a) {
        super(android.os.Looper.getMainLooper());
        this.a = a;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // Any other what, such as 2 from ImageCodeLoader on a failed download, is ignored, so the
        // code field keeps its previous image.
        if (msg.what == 1) com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity.getCodeField(a).setImage((android.graphics.Bitmap) msg.obj);
    }
}
