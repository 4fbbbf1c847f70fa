package com.unionpay.upomp.yidatec;

import android.view.View;

import com.unionpay.upomp.yidatec.transactionmanage.DealsResultActivity;

/**
 * Result page, confirm: closes the plugin; the merchant then reads UPOMP.getPayResult().
 */
public class DealsResultConfirmListener implements View.OnClickListener {
    private final DealsResultActivity activity;

    public DealsResultConfirmListener(DealsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfirmClickListener.leave(activity);
    }
}
