/*
 * Forwards each finished edit of an InputRow to the row's listener and then to its textWatcher,
 * skipping whichever is null. The before and during callbacks do nothing, so only the final
 * Editable is passed on.
 */
package com.unionpay.upomp.yidatec;

import android.text.Editable;
import android.text.TextWatcher;

final class NoOpTextWatcher implements TextWatcher {
    private InputRow owner;

    NoOpTextWatcher(InputRow row) {
        this.owner = row;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (owner.listener != null) {
            owner.listener.onTextChanged(editable);
        }
        if (owner.textWatcher != null) {
            owner.textWatcher.onTextChanged(editable);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text,
            int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text,
            int start, int before, int count) {
    }
}
