package com.unionpay.upomp.yidatec;

/**
 * Sends the pay request built from request, which must be set before start. The finished
 * task is handed to the host.
 */
public final class PaymentTask extends ActivityTaskListener {
    private PayCallback host;
    public OrderInfo request;
    private PayRequest runningRequest;

    public PaymentTask(PayCallback host) {
        super(host);
        this.host = host;
    }

    public final void start() {
        PayRequest payRequest = new PayRequest(this, this.request);
        this.currentTask = payRequest;
        this.runningRequest = payRequest;
        execute(this.runningRequest);
    }

    @Override // com.unionpay.upomp.yidatec.ActivityTaskListener
    protected final void handleResponse(BaseRequest response) {
        this.host.onPayFinished(this.runningRequest);
        // Clearing runningRequest after the host is notified releases the request and its parsed
        // result. System.gc() is only a hint.
        this.runningRequest = null;
        try {
            Thread.sleep(100L);
            System.gc();
        } catch (InterruptedException e) {
        }
    }
}
