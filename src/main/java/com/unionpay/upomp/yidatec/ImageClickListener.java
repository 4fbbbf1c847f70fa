package com.unionpay.upomp.yidatec;

import android.view.View;

/**
 * A click on a row's image (the image verification code).
 */
final class ImageClickListener implements View.OnClickListener {
    private final InputRow row;

    ImageClickListener(InputRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        RowCallbacks.click(v, row.imageCallback, row.imageListener, row.imageClickListener, row.clickListener);
    }
}
