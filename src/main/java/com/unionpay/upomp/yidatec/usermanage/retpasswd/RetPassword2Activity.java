/*
 * Second step of a password reset: it shows the phone number from the intent, reads a verification
 * code from a form row, and takes a new password twice through results returned by other
 * activities, then submits them with ResetTask. onCreate builds the form and reads accountId,
 * sessionToken and phoneNumber from the intent. onActivityResult keeps the plain passwords in
 * fields, while the rows show only blanks. onClick validates in a fixed order and starts the task,
 * and onResetFinished receives the outcome. initHandler runs from resetApp and onDestroy and
 * clears the account data and passwords held by this activity and its request.
 */
package com.unionpay.upomp.yidatec.usermanage.retpasswd;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.UserQueryRequest;
import com.unionpay.upomp.yidatec.PasswordResetInfo;
import com.unionpay.upomp.yidatec.ResetNewPasswordListener;
import com.unionpay.upomp.yidatec.ResetConfirmPasswordListener;
import com.unionpay.upomp.yidatec.PasswordResetCancelListener;
import com.unionpay.upomp.yidatec.ResetResultRunnable;
import com.unionpay.upomp.yidatec.PasswordResetCallback;
import com.unionpay.upomp.yidatec.ResetPasswordRequest;
import com.unionpay.upomp.yidatec.ResetTask;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.usermanage.UserActivity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

/**
 * onResetFinished is the PasswordResetCallback entry point for the reset outcome.
 */
public class RetPassword2Activity extends UserActivity implements View.OnClickListener, PasswordResetCallback {

	private InputRow phoneField = null;
	/**
	 * Despite its name, this row collects the verification code: its hint is VERIFY_CODE_HINT, and
	 * onClick sends its trimmed text as request.verifyCode.
	 */
	private InputRow newPasswordField = null;
	private Button submitButton;
	private InputRow newPwdField = null; // 新密码
	private InputRow confirmPwdField = null; // 确认密码
	/**
	 * Plain new password returned under request code 10; newPwdField shows only spaces of the same
	 * length. Starts empty and becomes null after initHandler.
	 */
	private String newPassword = "";
	/**
	 * Plain confirmation returned under request code 11; it is shown as spaces the same way, and
	 * initHandler sets it to null.
	 */
	private String confirmPassword = "";

	private String phoneNumber;
	
	/**
	 * Read from the intent and copied into every request built in onClick.
	 */
	private String sessionToken;
	/**
	 * Request for the current submit; onClick rebuilds it on each confirm click, and initHandler
	 * clears it.
	 */
	private PasswordResetInfo request;
	/**
	 * Running task, or null when none; onResetFinished and initHandler both set it to null.
	 */
	private ResetTask resetTask;

	/**
	 * These static accessors give code outside the class the private fields of a given instance.
	 */
	public static InputRow getNewPwdField(RetPassword2Activity resetPasswordActivity) {
		return resetPasswordActivity.newPwdField;
	}

	public static InputRow getConfirmPwdField(RetPassword2Activity resetPasswordActivity) {
		return resetPasswordActivity.confirmPwdField;
	}

	public static String getNewPassword(RetPassword2Activity resetPasswordActivity) {
		return resetPasswordActivity.newPassword;
	}

	public static String getConfirmPassword(RetPassword2Activity resetPasswordActivity) {
		return resetPasswordActivity.confirmPassword;
	}
	
	private String accountId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 接收上一个画面传递过来的值
		Intent intent = this.getIntent();
		// When an extra is absent, getStringExtra yields null, and that value is copied into the
		// request as it is.
		accountId = intent.getStringExtra(UserQueryRequest.EXTRA_ACCOUNT_ID);
		sessionToken = intent.getStringExtra(UserQueryRequest.EXTRA_SESSION_TOKEN);
		phoneNumber = intent.getStringExtra(UserQueryRequest.EXTRA_PHONE_NUMBER);

		LinearLayout bodyLayout = new LinearLayout(this);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		bodyLayout.setBackgroundColor(UiConstants.BACKGROUND_COLOR);

		// 标题栏
		bodyLayout.addView(SendCodeClickListener.createTitleBar(this, UiConstants.RESET_PASSWORD_TITLE));

		// contentLayout is inherited and sits between the title bar and the scrolling form.
		bodyLayout.addView(contentLayout);

		ScrollView scrollView = new ScrollView(this);
		LinearLayout.LayoutParams mainScrollViewParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainScrollViewParam.bottomMargin = UiConstants.SCROLL_BOTTOM_MARGIN;
		scrollView.setLayoutParams(mainScrollViewParam);
		scrollView.setVerticalFadingEdgeEnabled(false);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// 手机号码
		phoneField = new InputRow(this);
		phoneField.setType("1");
		phoneField.setLabel(UiConstants.RESET_PASSWORD_LABELS[0]);
		phoneField.setValue(phoneNumber);
		// Read-only: it only displays the number passed in the intent.
		phoneField.setEnabled(false);

		newPasswordField = new InputRow(this);
		newPasswordField.setType("1");
		newPasswordField.setLabel(UiConstants.RESET_PASSWORD_LABELS[1]);
		newPasswordField.setHint(UiConstants.VERIFY_CODE_HINT);
		newPasswordField.inputWidth = ViewGroup.LayoutParams.FILL_PARENT;
		// Accepts up to 16 characters; onClick then runs checkNameLength on the trimmed text.
		newPasswordField.setMaxLength(16);

		// 新密码
		newPwdField = new InputRow(this);
		newPwdField.enablePasswordMode();
		newPwdField.setLabel(UiConstants.RESET_PASSWORD_LABELS[2]);
		newPwdField.setHint(UiConstants.PASSWORD_HINTS[1]);
		newPwdField.setType("1");
		newPwdField.inputWidth = ViewGroup.LayoutParams.FILL_PARENT;
		newPwdField.setMaxLength(12);
		newPwdField.listener = (new ResetNewPasswordListener(this));

		// 确认密码
		confirmPwdField = new InputRow(this);
		confirmPwdField.enablePasswordMode();
		confirmPwdField.setLabel(UiConstants.RESET_PASSWORD_LABELS[3]);
		confirmPwdField.setHint(UiConstants.PASSWORD_HINTS[1]);
		confirmPwdField.setType("1");
		confirmPwdField.inputWidth = ViewGroup.LayoutParams.FILL_PARENT;
		confirmPwdField.setMaxLength(12);
		confirmPwdField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		confirmPwdField.listener = (new ResetConfirmPasswordListener(this));

		LinearLayout w = new LinearLayout(this);
		w.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams cw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cw.topMargin = UiConstants.BUTTON_TOP_MARGIN;
		w.setLayoutParams(cw);

		// 按钮背景图
		Drawable smallBtnBg = ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png");
		Drawable smallBtnClickBg = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png");
		submitButton = new UpompButton(this, smallBtnClickBg, smallBtnBg, smallBtnBg);
		submitButton.setText(UiConstants.CONFIRM_TEXT);
		// onClick matches this id to run the submit path.
		submitButton.setId(2131034209);
		submitButton.setOnClickListener(this);
		submitButton.setTextSize(18);
		submitButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);
		LinearLayout.LayoutParams cl = new LinearLayout.LayoutParams(UiConstants.BUTTON_WIDTH,
				UiConstants.BUTTON_HEIGHT);
		submitButton.setLayoutParams(cl);

		layout.addView(phoneField.buildView());
		layout.addView(newPasswordField.buildView());
		layout.addView(newPwdField.buildView());
		layout.addView(confirmPwdField.buildView());
		w.addView(submitButton);
		layout.addView(w);

		scrollView.addView(layout);
		bodyLayout.addView(scrollView);
		setContentView(bodyLayout);

		// rootLayout is inherited and is layered over the content view after setContentView, with
		// wrapped height.
		this.addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both password rows become clickable again on any result, including a cancelled one,
		// before the result code is checked.
		confirmPwdField.setClickable(true);
		newPwdField.setClickable(true);
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			// Example: a returned password of 8 characters is stored in newPassword, and the row
			// shows 8 spaces, so only its length is visible.
			if (requestCode == 10) {
				newPassword = bundle.getString(UiConstants.RESULT_VALUE_KEY);
				newPwdField.setValue(ValidationUtils.createSpaces(newPassword
						.length()));
			} else if (requestCode == 11) {
				confirmPassword = bundle.getString(UiConstants.RESULT_VALUE_KEY);
				confirmPwdField.setValue(ValidationUtils
						.createSpaces(confirmPassword.length()));
			}
		}
	}
	
	@Override
	protected void onStart() {
		// selectedUserTab is set before updateTabs reads it and before super.onStart runs.
		selectedUserTab = 3;
		updateTabs(selectedUserTab);
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131034209:
			try {
				@SuppressWarnings("unused")
				String httpUrl = BaseRequest.RESET_PASSWORD_URL;
				// This local phoneNumber shadows the field and holds the trimmed text of
				// newPasswordField, which is the verification code.
				String phoneNumber = newPasswordField.getValue().toString().trim();
				// The request is filled before validation, so it exists even when a check fails
				// and no task starts.
				this.request = new PasswordResetInfo();
				request.accountId = accountId;
				request.sessionToken = sessionToken;
				request.verifyCode = phoneNumber;
				request.newPassword = newPassword;

				// Checks run in order and the first non-empty hint wins: empty code, code length,
				// empty new password, password strength, empty confirmation, mismatch, then the
				// confirmation's GBK length. An empty string from a ValidationUtils check means it
				// passed.
				String pageErrorHintText = "";
				if (phoneNumber.equals("")) {
					pageErrorHintText = UiConstants.VERIFY_CODE_EMPTY;
				} else {
					pageErrorHintText = ValidationUtils.checkNameLength(phoneNumber);
					if (pageErrorHintText.equals("")) {
						if (newPassword == null || newPassword.equals("")) {
							pageErrorHintText = UiConstants.NEW_PASSWORD_EMPTY;
						} else {
							pageErrorHintText = ValidationUtils.checkPasswordStrength(newPassword);
							if (pageErrorHintText.equals("")) {
								if (confirmPassword == null || confirmPassword.equals("")) {
									pageErrorHintText = UiConstants.CONFIRM_PASSWORD_EMPTY;
								} else if (!newPassword.equals(confirmPassword)) {
									pageErrorHintText = UiConstants.PASSWORD_MISMATCH;
								} else {
									pageErrorHintText = ValidationUtils.checkGbkLength(confirmPassword);
									if (pageErrorHintText.equals("")) {
										// Reached only when every hint stayed empty.
										resetTask = new ResetTask(this, request);
										showProgressDialog(UiConstants.RESET_PROGRESS_MESSAGE,
												true, new PasswordResetCancelListener(this));
										ResetTask task = this.resetTask;
										// The request is built from task.params, so this has to
										// come before params is cleared below.
										if (task.request == null) {
											task.request = new ResetPasswordRequest(task, task.params);
										}
										// 请求已创建，清除参数中的密码
										task.params.newPassword = null;
										task.params.sensitiveData = null;
										task.params = null;
										task.activeRequest = task.request;
										task.execute(task.request);
										// Leaves the switch, so the error dialog below is skipped
										// on success.
										break;
									}
								}
							}
						}
					}
				}
				// Shown for every failed check, with the hint collected above.
				showMessageDialog(pageErrorHintText, UiConstants.RESET_PASSWORD_TITLE);
			} catch (Exception ex) {
				// Any exception leaves the case without a dialog.
				break;
			}
			break;
		// A view with this id closes the activity.
		case 2131034210:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Drops everything this screen holds about the account and passwords, including the password
	 * fields inside request, before the request itself is released.
	 */
	private void initHandler() {
		this.newPassword = null;
		this.confirmPassword = null;
		this.phoneNumber = null;
		this.accountId = null;
		this.sessionToken = null;
		this.resetTask = null;
		if (request != null) {
			request.newPassword = null;
			request.sensitiveData = null;
		}
		this.request = null;
	}

	public static ResetTask getResetTask(RetPassword2Activity retPassword2Activity) {
		return retPassword2Activity.resetTask;
	}

	@Override
	public final void onResetFinished(BaseRequest response) {
		String title = UiConstants.RESET_RESULT_TITLE;
		// Marks the session as logged out whatever the response holds, then hands the response to
		// ResetResultRunnable through the inherited handler.
		BaseRequest.setLoggedIn(false);
		handler.post(new ResetResultRunnable(this, response, title));
		this.resetTask = null;
	}
	
	@Override
	protected final void resetApp() {
		// Local state is cleared before the base class performs its own reset.
		initHandler();
		super.resetApp();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the data first, then releases button and row backgrounds; each null check covers
		// a field that was never assigned.
		initHandler();
		if (submitButton != null)
			submitButton.setBackgroundDrawable(null);
		if (phoneField != null)
			phoneField.releaseBackgrounds();
		if (newPasswordField != null)
			newPasswordField.releaseBackgrounds();
		if (newPwdField != null)
			newPwdField.releaseBackgrounds();
		if (confirmPwdField != null)
			confirmPwdField.releaseBackgrounds();
		super.onDestroy();
	}
}
