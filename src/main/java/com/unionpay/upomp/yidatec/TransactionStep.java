package com.unionpay.upomp.yidatec;

/**
 * Runs one order query and hands the finished request to the callback once a response is handled.
 */
public final class TransactionStep extends ActivityTaskListener {
	private TransactionCallback callback;

	private String orderId;

	private String merchantCode;

	private String signature;

	private OrderQueryRequest request;

	private String cardNo;

	private String phone;

	private String pin;

	public TransactionStep(TransactionCallback callback,
			String orderId, String merchantCode, String signature) {
		super(callback);
		this.request = null;
		this.cardNo = "";
		this.phone = "";
		this.pin = "";
		this.callback = callback;
		this.orderId = orderId;
		this.merchantCode = merchantCode;
		this.signature = signature;
	}

	/**
	 * Card number, phone and pin are still the empty strings set in the constructor when the
	 * request is built.
	 */
	public final void execute() {
		this.request = new OrderQueryRequest(this, this.orderId, this.merchantCode,
				this.signature, this.cardNo, this.phone, this.pin);
		this.currentTask = this.request;
		execute(this.request);
	}

	/**
	 * The callback gets the request before the references are cleared; a later execute would build
	 * a request from null order fields.
	 */
	@Override
	protected final void handleResponse(BaseRequest response) {
		this.callback.submit(this.request);
		this.request = null;
		this.orderId = null;
		this.merchantCode = null;
		this.signature = null;
	}
}
