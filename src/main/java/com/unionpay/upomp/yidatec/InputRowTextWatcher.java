/*
 * Passes each finished edit of a field to the InputRow's listener; the before- and during-change
 * callbacks do nothing.
 */
package com.unionpay.upomp.yidatec;

import android.text.Editable;
import android.text.TextWatcher;

public final class InputRowTextWatcher implements TextWatcher {
	private InputRow inputRow;

	public InputRowTextWatcher(InputRow inputRow) {
		this.inputRow = inputRow;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		this.inputRow.listener.onTextChanged(editable);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

}
