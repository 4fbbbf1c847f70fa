/*
 * Fans a click on the masked password field out to the row's callbacks through RowCallbacks.click.
 * The text watcher, the plain listener and the focus listener are passed through
 * RowCallbacks.clicks first.
 */
package com.unionpay.upomp.yidatec;

import android.view.View;

/**
 * A click on a row's masked password field.
 */
final class PasswordClickListener implements View.OnClickListener {
    private final InputRow row;

    PasswordClickListener(InputRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        RowCallbacks.click(v, row.fieldCallback, row.clickListener, row.fieldClickListener, row.inputClickListener, row.changeListener, row.fieldListener, row.inputListener, RowCallbacks.clicks(row.textWatcher), RowCallbacks.clicks(row.listener), RowCallbacks.clicks(row.focusChangeListener));
    }
}
