package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity;

/**
 * Registers a new plugin user: login name, password, mobile number and its SMS code, e-mail, real
 * name, nickname; then the user logs in.
 */
public final class RegisterTask extends ActivityTaskListener {
    private final RegisterActivity activity;
    public RegisterMessage handler = new RegisterMessage();
    public String params = "android";
    public String listener = "";
    public RegisterRequest task;
    public RegisterRequest current;
    public RegisterTask(RegisterActivity activity, RegisterForm form) {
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
