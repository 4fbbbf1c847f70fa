/*
 * Dismiss callback of a tip's popup. It does nothing, and PopupHolder reads its tip to build the
 * content.
 */
package com.unionpay.mobile.android.ui;

import android.widget.PopupWindow;

/**
 * A tip's popup was closed.
 */
final class TipDismissListener implements PopupWindow.OnDismissListener {
    final TipPopup tip;

    TipDismissListener(TipPopup tip) {
        this.tip = tip;
    }

    @Override
    public void onDismiss() {
    }
}
