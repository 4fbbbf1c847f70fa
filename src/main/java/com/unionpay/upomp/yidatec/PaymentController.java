package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity;

/**
 * Registers a new plugin user: login name, password, mobile number and its SMS code, e-mail, real
 * name, nickname; then the user logs in.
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
        handler.requestId = form.nickname;
        handler.secret = form.pickedValueA;
        handler.requestTime = form.mobile;
        handler.requestType = form.verificationCode;
        handler.info = form.idNumber;
        handler.requestStatus = form.cardNumber;
        handler.requestData = form.username;
        handler.note = form.email;
        handler.text = form.password;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        // registered: on to log in
        new UserFirstTabListener(activity).onClick(null);
    }
}
