/*
 * Forwards a click on an input row's side button to RowCallbacks.click, passing every click
 * handler the row holds plus those RowCallbacks.clicks derives from its text watcher.
 */
package com.unionpay.upomp.yidatec;

import android.view.View;

/**
 * A click on a row's side button.
 */
final class ButtonClickListener implements View.OnClickListener {
    private final InputRow row;

    ButtonClickListener(InputRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        RowCallbacks.click(v, row.buttonCallback, row.buttonListener, row.buttonClickListener, row.clickListener, RowCallbacks.clicks(row.textWatcher));
    }
}
