package com.unionpay.upomp.yidatec;

/**
 * Asks for an SMS verification code for a screen (type: what the code is for).
 */
public final class CardTask extends ActivityTaskListener {
    private final ChangeListener activity;
    private final String phone;
    private final String type;
    public CardInfoRequest2 request;
    public CardTask(ChangeListener activity, String phone, String type) {
        super(activity);
        this.activity = activity;
        this.phone = phone;
        this.type = type;
    }

    public void start() {
        request = new CardInfoRequest2(this, phone, type);
        currentTask = request;
        execute(request);
    }

    public void execute() {
        start();
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        activity.onCardInfoReceived(request);
    }
}
