/*
 * When the fast payment screen's card entry is clicked, opens the bank list dialog with the
 * screen's bound cards and waits for the chosen one as an activity result.
 */
package com.unionpay.upomp.yidatec;

/**
 * Fast payment: chooses one of the bound cards.
 */
public final class CardClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity a;

    public CardClickListener(com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        android.content.Intent intent = new android.content.Intent(a, com.unionpay.upomp.yidatec.transactionmanage.fast.BankDialog.class);
        java.util.ArrayList<BankCard> cards = new java.util.ArrayList<BankCard>();
        // The cards are copied into a typed ArrayList because the extra needs Parcelables; an
        // element that is not a BankCard throws ClassCastException.
        for (Object card : com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity.getCardList(a)) cards.add((BankCard) card);
        intent.putParcelableArrayListExtra(UiConstants.EXTRA_BANK_LIST, cards);
        // The choice comes back to the fast payment screen's onActivityResult under request code
        // 11111.
        a.startActivityForResult(intent, 11111);
    }
}
