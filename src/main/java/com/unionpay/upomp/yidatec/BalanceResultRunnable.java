/*
 * Runs after a balance query ends. It closes the query screen's dialog, copies the query's outcome
 * onto that screen's card, and replaces the query screen with the result screen, which receives
 * the card in a Bundle.
 */
package com.unionpay.upomp.yidatec;

/**
 * Balance: opens the balance page with the queried card.
 */
public final class BalanceResultRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryActivity a;

    public BalanceResultRunnable(com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.dismissCurrentDialog();
        BankCardInfo card = com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryActivity.getCardInfo(a);
        BalanceQueryTask task = com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryActivity.getQueryTask(a);
        // With no task or no request, the card is passed on unchanged.
        if (task != null && task.request != null) {
            // Only a resultCode equal to SUCCESS_CODE fills the balance, and the value comes from
            // the request's bankCode field. Any other code stores an empty balance, so hasDetail
            // becomes false. resultMessage becomes the raw balance in both cases.
            card.setBalance(UiConstants.SUCCESS_CODE.equals(task.request.resultCode) ? task.request.bankCode : "");
            card.setRawBalance(task.request.resultMessage);
        }
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable(UiConstants.BALANCE_CARD_INFO_KEY, card);
        a.startActivity(new android.content.Intent(a, com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryResultActivity.class).putExtras(bundle));
        // Finishing after startActivity takes the query screen off the back stack, so Back from
        // the result skips it.
        a.finish();
    }
}
