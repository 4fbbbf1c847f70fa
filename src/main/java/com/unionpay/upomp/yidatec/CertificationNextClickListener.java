/*
 * Handles the next step of certification. It checks the phone number first, then the typed code.
 * The first error is shown under the card payment title and stops the flow. Otherwise CardActivity
 * is opened with the phone, the typed code and the value from getSmsCode, and its result is
 * awaited.
 */
package com.unionpay.upomp.yidatec;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity;
import com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity;

public final class CertificationNextClickListener implements View.OnClickListener {
    private CertificationActivity activity;

    public CertificationNextClickListener(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The value from getPhoneNumberOf is checked as a phone number and passed on under
        // mobileNumberTag.
        String phone = CertificationActivity.getPhoneNumberOf(this.activity);
        String error = ValidationUtils.checkPhoneNumber(phone);
        // An empty string from the validator means the value passed; any other text is the message
        // to show.
        if (!error.equals("")) {
            this.activity.showError(error, UiConstants.CARD_PAYMENT_TITLE);
            return;
        }
        String smsCode = CertificationActivity.getSendCodeField(this.activity).getText().toString();
        String cardPwd = CertificationActivity.getAccountNo(this.activity);
        // verifyPassword receives the typed code and the value from getAccountNo, and a non-empty
        // result is shown as the error.
        String smsCodeError = ValidationUtils.verifyPassword(smsCode, cardPwd);
        if (!smsCodeError.equals("")) {
            this.activity.showError(smsCodeError, UiConstants.CARD_PAYMENT_TITLE);
            return;
        }
        Intent intent = new Intent(this.activity, CardActivity.class);
        intent.putExtra(BaseRequest.mobileNumberTag, phone);
        intent.putExtra(BaseRequest.smsCodeTag, smsCode);
        intent.putExtra(BaseRequest.verifyCodeTag, CertificationActivity.getSmsCode(this.activity));
        // The activity gets the outcome in onActivityResult under this request code.
        this.activity.startActivityForResult(intent, 4369);
    }
}
