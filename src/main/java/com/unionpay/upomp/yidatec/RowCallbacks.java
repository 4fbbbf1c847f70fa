package com.unionpay.upomp.yidatec;

import android.view.View;

/**
 * Hands a click on a part of a form row to the first callback the screen set for it.
 */
final class RowCallbacks {
    static void click(View v, View.OnClickListener... callbacks) {
        for (View.OnClickListener callback : callbacks) {
            if (callback != null) {
                callback.onClick(v);
                return;
            }
        }
    }

    /** A text or focus callback that also takes clicks (a row whose text is typed on a secure keyboard). */
    static View.OnClickListener clicks(Object callback) {
        return callback instanceof View.OnClickListener ? (View.OnClickListener) callback : null;
    }

    static void focus(InputRow row, View v, boolean hasFocus) {
        row.rowLayout.setBackgroundDrawable(hasFocus ? row.focusBackground : row.normalBackground);
    }
}
