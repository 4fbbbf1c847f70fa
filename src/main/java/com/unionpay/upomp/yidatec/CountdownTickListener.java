/*
 * Drives the resend countdown on the SMS code button, one step per chronometer tick, which comes
 * about once a second.
 */
package com.unionpay.upomp.yidatec;

import android.widget.Chronometer;

import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;

public final class CountdownTickListener implements Chronometer.OnChronometerTickListener {

	private BankCardBindActivity activity;

	public CountdownTickListener(BankCardBindActivity bankcardbindactivity) {
		activity = bankcardbindactivity;
	}

	@Override
	public final void onChronometerTick(Chronometer chronometer) {
		// With the count set to 60 by SendCodeClickListener, the ticks show 60 down to 0; the next
		// tick sees -1, stops the timer and restores the button.
		if (BankCardBindActivity.getSendCodeCount(activity) < 0) {
			chronometer.stop();
			BankCardBindActivity
					.getSmsCodeRow(activity)
					.setButtonText(UiConstants.SEND_CODE_TEXT);
			InputRow codeRow = BankCardBindActivity.getSmsCodeRow(activity);
			// The button is made usable again here, and the card-valid flag that follows reopens
			// the send gate for SendCodeClickListener.
			codeRow.button.setEnabled(true);
			codeRow.button.setFocusable(true);
			// allow resend button
			BankCardBindActivity.setCardValid(activity, true);
		} else {
			// show remaining seconds
			BankCardBindActivity
					.getSmsCodeRow(activity)
					.setButtonText((new StringBuilder())
							.append(BankCardBindActivity.getSendCodeCount(activity))
							.toString());
			// The value is decremented after it is shown, which is why 0 is still displayed before
			// the stop.
			BankCardBindActivity.setSendCodeCount(activity,
					BankCardBindActivity.getSendCodeCount(activity) - 1);
		}
	}
}
