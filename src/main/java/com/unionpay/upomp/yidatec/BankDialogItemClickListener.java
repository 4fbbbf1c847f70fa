/*
 * When a row of the chooser's list is clicked, the item at that position goes back to the caller
 * under EXTRA_BANK_CARD with RESULT_OK, and the chooser closes.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card chooser: a card was chosen.
 */
public final class BankDialogItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.BankDialog a;

    public BankDialogItemClickListener(com.unionpay.upomp.yidatec.transactionmanage.fast.BankDialog a) {
        this.a = a;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        // The cast requires the list's items to be Parcelable, as BankCard is; any other item type
        // throws ClassCastException.
        a.setResult(android.app.Activity.RESULT_OK, new android.content.Intent().putExtra(UiConstants.EXTRA_BANK_CARD, (android.os.Parcelable) parent.getItemAtPosition(position)));
        a.finish();
    }
}
