/*
 * Validates the stored-value card form on submit and hands off to the activity's initHandler only
 * when every check passes. The checks run in a fixed order: card kind, card number, password
 * value, then image code. The first failure shows its message under PROMPT_TITLE and returns.
 */
package com.unionpay.upomp.yidatec;

import android.view.View;

import com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity;

public final class StoredCardSubmitListener implements View.OnClickListener {
	private StoredValueCardPaymentActivity activity;
	public StoredCardSubmitListener(StoredValueCardPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String cardKind = ValidationUtils.removeSpaces(StoredValueCardPaymentActivity.getCardKindField(this.activity).getValue());
		// The space-stripped card number is stored on the activity before it is validated, so it
		// is set even when a later check fails.
		StoredValueCardPaymentActivity.setCardNumber(this.activity, ValidationUtils.removeSpaces(StoredValueCardPaymentActivity.getCardNumberField(this.activity)
				.getValue()));
		String imageCode = StoredValueCardPaymentActivity.getImageCodeField(this.activity).getValue();
		if ((cardKind == null) || (cardKind.equals(""))) {
			String message = UiConstants.CARD_REQUIRED_MESSAGE;
			this.activity.showMessage(message, UiConstants.PROMPT_TITLE);
			return;
		}
		
		
		// Each ValidationUtils check returns an empty string when the input passes and the message
		// to show otherwise.
		String cardNumStatus = ValidationUtils.checkNumericCode(StoredValueCardPaymentActivity.getCardNumber(this.activity));
		if (!cardNumStatus.equals("")) {
			this.activity.showMessage(cardNumStatus, UiConstants.PROMPT_TITLE);
			return;
		}
		
		
		String passwordStatus = ValidationUtils.checkSixDigitNumeric(StoredValueCardPaymentActivity.getResultValue(this.activity));
		if (!passwordStatus.equals("")) {
			this.activity.showMessage(passwordStatus, UiConstants.PROMPT_TITLE);
			return;
		}

		// The image code is checked as entered, without removing spaces.
		String imageCodeStatus = ValidationUtils.checkAlphanumericPassword(imageCode);
		if (!imageCodeStatus.equals("")) {
			this.activity.showMessage(imageCodeStatus, UiConstants.PROMPT_TITLE);
			return;
		}
		this.activity.initHandler();
	}
}
