/*
 * Focus handler for an input row. It forwards each change to the row's own focus listener, if one
 * is set, and only then sets the row layout's background.
 */
package com.unionpay.upomp.yidatec;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    /**
     * The row's fields are read on every change, so later edits to its listener or drawables take
     * effect at once.
     */
    private InputRow owner;

    PasswordFocusListener(InputRow row) {
        this.owner = row;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The row shows focusBackground only while this view holds focus, and normalBackground
        // otherwise.
        if (owner.focusChangeListener != null) {
            owner.focusChangeListener.onFocusChange(view, hasFocus);
        }
        if (hasFocus) {
            owner.rowLayout.setBackgroundDrawable(owner.focusBackground);
            return;
        }
        owner.rowLayout.setBackgroundDrawable(owner.normalBackground);
    }
}
