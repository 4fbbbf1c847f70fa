package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands for the UnionPay UPPay SDK's entry (the binary UPPay plugin jar). A billing stand-in: it
 * opens the pay screen for the transaction number; the screen answers unpaid.
 */
public final class UPPayAssistEx {
    /** Request code of the pay screen's answer (extra "pay_result"). */
    public static final int REQUEST_CODE = 10;

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
