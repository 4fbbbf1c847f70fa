/*
 * Handles a choice in the card-kind dialog of StoredValueCardPaymentActivity. The chosen index
 * which selects an entry from the activity's options, which is stored as the pending code and then
 * shown in the card kind field. which must lie within the options array.
 */
package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

import com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity;

public final class StoredCardChoiceListener implements DialogInterface.OnClickListener {
	private StoredValueCardPaymentActivity activity;
	public StoredCardChoiceListener(StoredValueCardPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StoredValueCardPaymentActivity.setPendingCode(this.activity, StoredValueCardPaymentActivity.getOptions(this.activity)[which]);
		StoredValueCardPaymentActivity.getCardKindField(this.activity).setValue(StoredValueCardPaymentActivity.getPendingCode(this.activity));
	}
}
