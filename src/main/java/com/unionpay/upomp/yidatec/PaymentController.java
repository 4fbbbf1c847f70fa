package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity;

/**
 * Registers a new plugin user.
 */
public final class PaymentController extends ActivityTaskListener {
    private final RegisterActivity activity;
    public PaymentInfo handler = new PaymentInfo();
    public String params = "android";
    public String listener = "";
    public PaymentRequestXml task;
    public PaymentRequestXml current;
    public PaymentController(RegisterActivity activity, PaymentParams form) {
        super(activity);
        this.activity = activity;
        handler.requestId = form.username;
        handler.secret = form.password;
        handler.requestTime = form.mobile;
        handler.requestType = form.verificationCode;
        handler.info = form.email;
        handler.requestStatus = form.idNumber;
        handler.requestData = form.cardNumber;
        handler.note = form.nickname;
        handler.text = form.pickedValueA;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        activity.onPaymentError(task);
    }
}
