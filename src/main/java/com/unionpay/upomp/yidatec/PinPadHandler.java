/*
 * Applies soft-keyboard messages to the PIN entry state kept in Util1: codes 0 to 9 append a
 * digit, 10 removes the last one, 12 hands the entered text back as the activity result and
 * finishes, and 20 only redraws. The password view shows one space per entered character, never
 * the digits.
 */
package com.unionpay.upomp.yidatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.yidatec.util.Util1;

/**
 * 负责键盘事件处理
 * 
 */
public final class PinPadHandler extends Handler {

	private Util1 pinPad;

	public PinPadHandler(Util1 pinPad) {
		super();
		this.pinPad = pinPad;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		if ((msg.what < 10) && (msg.what >= 0)) {
			Util1.setRemainingLength(this.pinPad,
					Util1.getRemainingLength(this.pinPad) - 1);
			if (Util1.isOutOfRange(this.pinPad,
					Util1.getRemainingLength(this.pinPad))) {
				// When the new remaining count is out of range the digit is dropped and message 20
				// redraws the unchanged view.
				this.pinPad.keyHandler.sendEmptyMessage(20);
			} else {
				Util1.getInput(this.pinPad).append(msg.what);
				Util1.getPasswordView(this.pinPad).setText(
						ValidationUtils.createSpaces(Util1.getInput(this.pinPad)
								.length()));

			}

		} else if (msg.what == 12) { // 点击确定按钮
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString(UiConstants.resultKey, Util1.getInput(this.pinPad).toString());
			Util1.getInput(this.pinPad).delete(0, Util1.getInput(this.pinPad).length());
			intent.putExtras(bundle);
			this.pinPad.setResult(Activity.RESULT_OK, intent);
			this.pinPad.finish();
		} else if (msg.what == 10) { // 输入清除按钮

			// Deleting from an empty input just resets the remaining count to the maximum.
			if (Util1.getInput(this.pinPad).length() == 0) {
				Util1.getInput(this.pinPad).delete(0, Util1.getInput(this.pinPad).length());
				Util1.setRemainingLength(this.pinPad,
						Util1.getMaxLength(this.pinPad));
			} else {
				Util1.getInput(this.pinPad).deleteCharAt(Util1.getInput(this.pinPad).length() - 1);
				// Example: with a maximum of 6 and input 123, deleting leaves 12, so cursor and
				// remaining length become 4.
				Util1.setCursor(this.pinPad,
						Util1.getMaxLength(this.pinPad)
								- Util1.getInput(this.pinPad).length());
				Util1.setRemainingLength(this.pinPad,
						Util1.getCursor(this.pinPad));
			}

			Util1.getPasswordView(this.pinPad).setText(
					ValidationUtils.createSpaces(Util1.getInput(this.pinPad).length()));
		} else if (msg.what == 20) {
			Util1.getPasswordView(this.pinPad).setText(
					ValidationUtils.createSpaces(Util1.getInput(this.pinPad).length()));
		}
	}

}
