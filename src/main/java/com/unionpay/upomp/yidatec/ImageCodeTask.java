package com.unionpay.upomp.yidatec;

/**
 * Runs an ImageCodeRequest with an empty card number and phone. It reports that request to the
 * callback once a 200 reply arrives.
 */
public final class ImageCodeTask extends ActivityTaskListener {
    private ImageCodeCallback callback;
    private String cardNo;
    private ImageCodeRequest job;
    private String phone;

    public ImageCodeTask(ImageCodeCallback callback) {
        super(callback);
        this.cardNo = "";
        this.phone = "";
        this.callback = callback;
    }

    public final void start() {
        ImageCodeRequest imageCodeRequest = new ImageCodeRequest(this, this.cardNo, this.phone);
        // currentTask and job point to the same request, so the callback always receives the task
        // that was started.
        this.currentTask = imageCodeRequest;
        this.job = imageCodeRequest;
        execute(this.job);
    }

    @Override // com.unionpay.upomp.yidatec.ActivityTaskListener
    protected final void handleResponse(BaseRequest response) {
        this.callback.onImageCodeReceived(this.job);
    }
}
