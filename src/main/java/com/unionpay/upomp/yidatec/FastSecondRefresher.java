/*
 * Refreshes the card section of FastSecondActivity. It resets the views, shows the card layout,
 * picks a card from the activity's card list, and writes the card's bank label and masked phone
 * into the rows. The chosen card's number and mobile are also stored on the activity. If the list
 * is empty, it switches to the no-card layout instead. Because it changes views, it has to run on
 * the UI thread.
 */
package com.unionpay.upomp.yidatec;

import android.view.View;

import com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity;

public final class FastSecondRefresher implements Runnable {
	private FastSecondActivity activity;

	public FastSecondRefresher(FastSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Starts from the card layout.
		this.activity.resetViews();
		FastSecondActivity.getCardRow(this.activity).setVisibility(View.VISIBLE);
		FastSecondActivity.getPhoneRow(this.activity).setVisibility(View.VISIBLE);
		FastSecondActivity.getInfoRow(this.activity).setVisibility(View.VISIBLE);
		FastSecondActivity.getNoCardItem(this.activity).setVisibility(View.GONE);
		FastSecondActivity.getTitleView(this.activity).setText(UiConstants.CARD_TITLE);
		FastSecondActivity.getHintView(this.activity).setText(UiConstants.CARD_HINT);
		BankCard selectedCard = null;
		// Prefer the default card; otherwise the last card in the list is used
		for (int i = 0; i < FastSecondActivity.getCardList(this.activity)
				.size(); i++) {
			selectedCard = (BankCard) FastSecondActivity.getCardList(this.activity).get(i);
			if (selectedCard.defaultFlag == 1)
				break;
		}
		if (selectedCard != null) {
			String bankName = selectedCard.bankName;
			// Card type code 00 or 01 appends the matching suffix from CARD_TYPE_SUFFIXES; any
			// other code adds none.
			if ("00".equals(selectedCard.cardTypeCode))
				bankName = bankName + UiConstants.CARD_TYPE_SUFFIXES[0];
			else if ("01".equals(selectedCard.cardTypeCode)) {
				bankName = bankName + UiConstants.CARD_TYPE_SUFFIXES[1];
			}
			String cardLast4 = "";
			// Only numbers longer than four characters get a tail. For example, 6222020000001234
			// appends 1234, while a number of exactly four characters appends nothing.
			if (selectedCard.cardNumber.length() > 4) {
				cardLast4 = cardLast4
						+ selectedCard.cardNumber.substring(selectedCard.cardNumber
								.length() - 4);
			}
			int i = selectedCard.defaultFlag;
			FastSecondActivity.setCardNumber(activity, selectedCard.cardNumber);
			FastSecondActivity.setPhoneNumber(activity, selectedCard.mobileNumber);
			bankName = bankName + cardLast4;
			FastSecondActivity.getCardRow(this.activity).setValue(bankName);
			String phone2 = ValidationUtils.maskMiddle(selectedCard.mobileNumber);
			FastSecondActivity.getPhoneRow(this.activity).setValue(phone2);
		} else {
			FastSecondActivity.getCardRow(this.activity).setVisibility(View.GONE);
			FastSecondActivity.getPhoneRow(this.activity).setVisibility(View.GONE);
			FastSecondActivity.getInfoRow(this.activity).setVisibility(View.GONE);
			FastSecondActivity.getNoCardItem(this.activity).setVisibility(View.VISIBLE);
			FastSecondActivity.getTitleView(this.activity).setText(UiConstants.NO_CARD_TITLE);
			FastSecondActivity.getHintView(this.activity).setText(UiConstants.NO_CARD_HINT);
		}
	}
}
