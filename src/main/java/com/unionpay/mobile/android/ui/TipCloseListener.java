/*
 * Click handler for a tip's close icon; it asks the tip it was built with to dismiss.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;

/**
 * The tip's close icon.
 */
final class TipCloseListener implements View.OnClickListener {
    private final TipPopup tip;

    TipCloseListener(TipPopup tip) {
        this.tip = tip;
    }

    @Override
    public void onClick(View v) {
        tip.dismiss();
    }
}
