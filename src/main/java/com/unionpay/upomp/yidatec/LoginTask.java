package com.unionpay.upomp.yidatec;

/**
 * Runs one login and hands the finished request to the callback once a response is handled.
 */
public final class LoginTask extends ActivityTaskListener {
	private LoginResultCallback callback;

	private String userName;

	private String password;

	private String imageCode;

	private LoginRequest request;

	private String cardNo;

	private String phone;

	private String pin;

	public LoginTask(LoginResultCallback callback,
			String userName, String password, String imageCode) {
		super(callback);
		this.request = null;
		this.cardNo = "";
		this.phone = "";
		this.pin = "";
		this.callback = callback;
		this.userName = userName;
		this.password = password;
		this.imageCode = imageCode;
	}

	/**
	 * Card number, phone and pin are still the empty strings set in the constructor when the
	 * request is built.
	 */
	public final void execute() {
		this.request = new LoginRequest(this, this.userName, this.password,
				this.imageCode, this.cardNo, this.phone, this.pin);
		this.currentTask = this.request;
		execute(this.request);
	}

	/**
	 * The callback gets the request before the references are cleared; a later execute would build
	 * a request from null login fields.
	 */
	@Override
	protected final void handleResponse(BaseRequest response) {
		this.callback.onLoggedIn(this.request);
		this.request = null;
		this.userName = null;
		this.password = null;
		this.imageCode = null;
	}
}
