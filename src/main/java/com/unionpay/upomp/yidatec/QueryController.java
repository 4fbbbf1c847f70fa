package com.unionpay.upomp.yidatec;

/**
 * Runs an AuthRequest with an empty card number and phone. It reports that request to the callback
 * once a 200 reply arrives.
 */
public final class QueryController extends ActivityTaskListener {
    private TaskCallback callback;
    private String cardNo;
    private AuthRequest job;
    private String phone;

    public QueryController(TaskCallback callback) {
        super(callback);
        this.cardNo = "";
        this.phone = "";
        this.callback = callback;
    }

    public final void start() {
        AuthRequest authRequest = new AuthRequest(this, this.cardNo, this.phone);
        // currentTask and job point to the same request, so the callback always receives the task
        // that was started.
        this.currentTask = authRequest;
        this.job = authRequest;
        execute(this.job);
    }

    @Override // com.unionpay.upomp.yidatec.ActivityTaskListener
    protected final void handleResponse(BaseRequest response) {
        this.callback.onAuthFinished(this.job);
    }
}
