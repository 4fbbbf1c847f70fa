package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity;

/**
 * Registers a new plugin user: login name, password, mobile number and its SMS code, e-mail, real
 * name, nickname; then the user logs in.
 */
public final class RegisterTask extends ActivityTaskListener {
    private final RegisterActivity activity;
    public RegisterMessage message = new RegisterMessage();
    public String sysType = "android";
    public String entId = "";
    public RegisterRequest request;
    public RegisterRequest currentRequest;
    public RegisterTask(RegisterActivity activity, RegisterForm form) {
        super(activity);
        this.activity = activity;
        message.requestId = form.userName;
        message.secret = form.password;
        message.requestTime = form.mobile;
        message.requestType = form.smsCode;
        message.info = form.email;
        message.requestStatus = form.realName;
        message.requestData = form.idType;
        message.note = form.idNumber;
        message.text = form.imageCode;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        // registered: on to log in
        new UserFirstTabListener(activity).onClick(null);
    }
}
