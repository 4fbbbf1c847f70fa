/*
 * Runs after a bind request returns: it closes the progress dialog, records on the card whether
 * the bind succeeded, opens the bind result screen with the card, login mobile number and fast-pay
 * flag, and then closes the binding screen.
 */
package com.unionpay.upomp.yidatec;

/**
 * Bind card: opens the result page.
 */
public final class BindResultRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a;
    private final BaseRequest response;

    public BindResultRunnable(com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a, BaseRequest response) {
        this.a = a;
        this.response = response;
    }

    @Override
    public void run() {
        a.dismissCurrentDialog();
        BankCardInfo card = com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity.getCardInfo(a);
        // Equals is called on the constant, so a null resultCode counts as a failed bind.
        card.setBindSuccess(UiConstants.SUCCESS_CODE.equals(response.resultCode));
        android.content.Intent intent = new android.content.Intent(a, com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindResultActivity.class);
        intent.putExtra("KEY_BINDCARD_RES_INFO", card);
        intent.putExtra("Key_BankCard_login_mblnum", com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity.getLoginMobile(a));
        intent.putExtra("fastpay", com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity.isFastPay(a));
        a.startActivity(intent);
        // Finishing the binding screen means Back from the result screen does not return to it.
        a.finish();
    }
}
