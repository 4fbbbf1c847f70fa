package com.unionpay.mobile.android.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup window of a tip: full width, the given height, the tip's content.
 */
final class PopupHolder {
    private final PopupWindow popupWindow;

    PopupHolder(int height, TipDismissListener listener) {
        popupWindow = new PopupWindow(TipPopup.createContentView(listener.tip, 0), -1, height);
        popupWindow.setOnDismissListener(listener);
    }

    PopupWindow getPopupWindow() {
        return popupWindow;
    }

    void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
