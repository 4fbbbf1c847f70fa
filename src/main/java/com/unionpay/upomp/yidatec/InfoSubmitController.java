package com.unionpay.upomp.yidatec;

/**
 * Sends the card-info request built from request, which must be set before start. The finished
 * task is handed to the host.
 */
public final class InfoSubmitController extends ActivityTaskListener {
    private Session host;
    public OrderInfo request;
    private BankCardInfoRequest task2;

    public InfoSubmitController(Session host) {
        super(host);
        this.host = host;
    }

    public final void start() {
        BankCardInfoRequest bankCardInfoRequest = new BankCardInfoRequest(this, this.request);
        this.currentTask = bankCardInfoRequest;
        this.task2 = bankCardInfoRequest;
        execute(this.task2);
    }

    @Override // com.unionpay.upomp.yidatec.ActivityTaskListener
    protected final void handleResponse(BaseRequest response) {
        this.host.onBankCardInfoFinished(this.task2);
        // Clearing task2 after the host is notified releases the request and its parsed result.
        // System.gc() is only a hint.
        this.task2 = null;
        try {
            Thread.sleep(100L);
            System.gc();
        } catch (InterruptedException e) {
        }
    }
}
