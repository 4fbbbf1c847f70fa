/*
 * Creates an SmsCodeRequest for the stored phone number and type, runs it, and reports the request
 * back to the screen through onSmsCodeSent.
 */
package com.unionpay.upomp.yidatec;

/**
 * Asks for an SMS verification code for a screen (type: what the code is for).
 */
public final class SmsCodeTask extends ActivityTaskListener {
    private final SmsCodeCallback activity;
    private final String phone;
    private final String type;
    public SmsCodeRequest request;
    public SmsCodeTask(SmsCodeCallback activity, String phone, String type) {
        super(activity);
        this.activity = activity;
        this.phone = phone;
        this.type = type;
    }

    public void start() {
        // A new request is built on every start, so a retry sends a fresh body. The task itself
        // serves as the CommContext.
        request = new SmsCodeRequest(this, phone, type);
        // The inherited currentTask is pointed at the new request before the request is executed.
        currentTask = request;
        execute(request);
    }

    public void execute() {
        start();
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        activity.onSmsCodeSent(request);
    }
}
