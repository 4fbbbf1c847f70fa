/*
 * Switches the owning InputRow's row background between its focus and normal drawables as the
 * field gains or loses focus, then passes the event to the row's optional focusChangeListener, so
 * screens can react without replacing this listener.
 */
package com.unionpay.upomp.yidatec;

import android.view.View;

final class EditTextFocusListener implements View.OnFocusChangeListener {

	private InputRow inputRow;

	EditTextFocusListener(InputRow li) {
		this.inputRow = li;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			this.inputRow.rowLayout.setBackgroundDrawable(this.inputRow.focusBackground);
		} else {
			this.inputRow.rowLayout.setBackgroundDrawable(this.inputRow.normalBackground);
		}
		if (this.inputRow.focusChangeListener != null) {
			this.inputRow.focusChangeListener.onFocusChange(v, hasFocus);
		}
	}
}
