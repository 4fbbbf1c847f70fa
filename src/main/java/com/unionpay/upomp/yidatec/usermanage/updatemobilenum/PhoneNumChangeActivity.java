/*
 * Changes the mobile number bound to an account. The form holds read-only account rows, an
 * operation-password row, two new-number rows and an SMS code row with its own button. The
 * operation password arrives in onActivityResult under request code 101 and is kept in verifyCode.
 * sendVerifyCode sends a code to the confirmed number and starts a one-second countdown that
 * blocks resending; canSendCode, countdownSeconds and countdownTimer hold that state, and
 * initHandler advances it. onClick validates the form and starts PhoneChangeTask, whose outcome
 * arrives in onPhoneChanged and is posted to the inherited handler.
 */
package com.unionpay.upomp.yidatec.usermanage.updatemobilenum;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.AccountIntentKeys;
import com.unionpay.upomp.yidatec.SmsCodeCallback;
import com.unionpay.upomp.yidatec.SmsCodeTask;
import com.unionpay.upomp.yidatec.SmsCodeRequest;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.ChangeRequest;
import com.unionpay.upomp.yidatec.PhoneChangeCallback;
import com.unionpay.upomp.yidatec.ChangeMobileRequest;
import com.unionpay.upomp.yidatec.PhoneChangeTask;
import com.unionpay.upomp.yidatec.PhoneChangeCountdownHandler;
import com.unionpay.upomp.yidatec.PhoneChangePasswordListener;
import com.unionpay.upomp.yidatec.PhoneChangeCodeClickListener;
import com.unionpay.upomp.yidatec.PhoneChangeBackListener;
import com.unionpay.upomp.yidatec.PhoneChangeCountdownTask;
import com.unionpay.upomp.yidatec.PhoneChangeCancelListener;
import com.unionpay.upomp.yidatec.PhoneChangeResultRunnable;
import com.unionpay.upomp.yidatec.PhoneChangeErrorRunnable;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.usermanage.AccountActivity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

import java.util.Timer;
import java.util.regex.Pattern;

/**
 * Screen for changing the bound mobile number. It reads account number, name and type from the
 * intent, collects the operation password through another activity, the new number twice and an
 * SMS code, and submits them through PhoneChangeTask.
 */
public class PhoneNumChangeActivity extends AccountActivity implements View.OnClickListener, SmsCodeCallback, PhoneChangeCallback {
		/**
		 * Views kept as fields so onDestroy can drop their background drawables.
		 */
		private LinearLayout titleBar;
		private LinearLayout titleIconBar;
		private Button confirmButton;
		private Button cancelButton;
		private LinearLayout tipsBox;

		private ImageView titleIconView;
		private ImageView tipsTitle;
		private ImageView tipsBottom; // 下面圆边的背景图

	private InputRow oldPhoneField = null;
	private InputRow passwordField = null;
	private InputRow oldPhoneDisplay = null;
	private InputRow newPhoneField = null; // 新手机号码
	private InputRow confirmPhoneField = null; // 确认新手机号码
	private InputRow codeField = null;
	/**
	 * Holds the operation password returned under request code 101, not an SMS code; onClick sends
	 * it as request.primarySecret.
	 */
	private String verifyCode = "";
	/**
	 * Result text of the last SMS code request, set in onSmsCodeSent.
	 */
	private String lastResult = "";
	/**
	 * Gate for sendVerifyCode: it is false from a send until the countdown reaches zero, and every
	 * failed send attempt sets it back to true.
	 */
	private boolean canSendCode = true;
	/**
	 * Seconds left before another code may be sent; it is reset to 60 on each send and decremented
	 * by initHandler.
	 */
	private int countdownSeconds = 60;
	
	/**
	 * Created lazily by sendVerifyCode and set to null when the countdown ends or the activity is
	 * destroyed, because a cancelled java.util.Timer cannot schedule again.
	 */
	private Timer countdownTimer;
	public Handler uiHandler = new PhoneChangeCountdownHandler(this);
	
	/**
	 * Running change task; onPhoneChanged sets it back to null.
	 */
	private PhoneChangeTask changeTask;
	private TextView titleText;
	
	/**
	 * Returns the inherited handler; because this method is static, that handler is a static field
	 * shared by all instances.
	 */
	public static Handler getHandler(){
		return handler;
	}

	public static InputRow getPasswordField(PhoneNumChangeActivity phoneNumChangeActivity) {
		return phoneNumChangeActivity.passwordField;
	}

	public static InputRow getCodeField(PhoneNumChangeActivity phoneNumChangeActivity) {
		return phoneNumChangeActivity.codeField;
	}

	public static String getVerifyCode(PhoneNumChangeActivity phoneNumChangeActivity) {
		return phoneNumChangeActivity.verifyCode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = this.getIntent();
		accountNo = intent.getStringExtra(AccountIntentKeys.EXTRA_ACCOUNT_NO);
		accountName = intent.getStringExtra(AccountIntentKeys.EXTRA_ACCOUNT_NAME);
		accountType = intent.getStringExtra(AccountIntentKeys.EXTRA_ACCOUNT_TYPE);

		LinearLayout bodyLayout = new LinearLayout(this);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		bodyLayout.setBackgroundColor(UiConstants.BACKGROUND_COLOR);

		// 标题栏
		bodyLayout.addView(SendCodeClickListener.createTitleBar(this, UiConstants.CHANGE_PHONE_TITLE));
		bodyLayout.addView(contentLayout);

		ScrollView scrollView = new ScrollView(this);
		LinearLayout.LayoutParams mainScrollViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainScrollViewParam.bottomMargin = UiConstants.SCROLL_BOTTOM_MARGIN;
		scrollView.setLayoutParams(mainScrollViewParam);
		scrollView.setVerticalFadingEdgeEnabled(false);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		titleBar = new LinearLayout(this);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_bg1.png"));
		LinearLayout.LayoutParams lv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, UiConstants.TITLE_BAR_HEIGHT);
		titleBar.setLayoutParams(lv);

		titleText = new TextView(this);
		titleText.setTextSize(15);
		titleText.setTextColor(UiConstants.TITLE_TEXT_COLOR);
		// A null accountNo becomes an empty string, so the format never prints null; the second
		// argument is always empty.
		String htmlText = String.format(UiConstants.ACCOUNT_TITLE_FORMAT, accountNo == null ? "" : accountNo, "");
		titleText.setText(Html.fromHtml(htmlText));
		LinearLayout.LayoutParams cl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleText.setPadding(UiConstants.PADDING_LEFT, 0, UiConstants.PADDING_RIGHT, 0);
		titleText.setLayoutParams(cl);

		titleBar.addView(titleText);

		titleIconBar = new LinearLayout(this);
		titleIconBar.setGravity(Gravity.CENTER_VERTICAL);
		titleIconBar.setOrientation(LinearLayout.HORIZONTAL);
		titleIconBar.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_bg2.png"));
		LinearLayout.LayoutParams lv2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, UiConstants.ICON_BAR_HEIGHT);
		titleIconBar.setLayoutParams(lv2);

		// 一排icon和文字
		ImageView titleIconImageView = new ImageView(this); // 标题前面的图标
		LinearLayout.LayoutParams cl2 = new LinearLayout.LayoutParams(UiConstants.TITLE_ICON_SIZE, UiConstants.TITLE_ICON_SIZE);
		titleIconImageView.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_icon.png"));
		cl2.leftMargin = UiConstants.PADDING_LEFT;
		titleIconImageView.setLayoutParams(cl2);

		TextView titleLabel = new TextView(this);
		titleLabel.setTextColor(Color.BLACK);
		titleLabel.setText(Html.fromHtml(String.format(UiConstants.CHANGE_PHONE_NOTICE)));
		titleLabel.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams cl3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cl3.rightMargin = UiConstants.PADDING_RIGHT;
		titleLabel.setLayoutParams(cl3);
		titleIconBar.addView(titleIconImageView);
		titleIconBar.addView(titleLabel);

		// 115 dp converted to pixels and used only as the SMS code input width, leaving the rest
		// of the row to the button.
		int inputWidth = ValidationUtils.dpToPx(115.0F);
		oldPhoneField = new InputRow(this);
		oldPhoneField.setType("1");
		oldPhoneField.setLabel(UiConstants.CHANGE_PHONE_LABELS[0]);
		// Read-only row showing accountName; onClick later sends its value as
		// request.primaryValue.
		oldPhoneField.setValue(accountName);
		oldPhoneField.setEnabled(false);
		oldPhoneField.inputWidth = ViewGroup.LayoutParams.FILL_PARENT;

		// 操作密码
		passwordField = new InputRow(this);
		passwordField.setType("1");
		passwordField.enablePasswordMode();
		passwordField.setLabel(UiConstants.ACCOUNT_LABELS[1]);
		passwordField.setHint(UiConstants.ACCOUNT_HINTS[1]);
		passwordField.setMaxLength(12);
		// The typed text is not used directly; the password comes back through onActivityResult.
		passwordField.listener = (new PhoneChangePasswordListener(this));

		oldPhoneDisplay = new InputRow(this);
		oldPhoneDisplay.setType("1");
		oldPhoneDisplay.setLabel(UiConstants.CURRENT_PHONE_LABEL);
		// Shows accountType passed through maskMiddle, read-only.
		oldPhoneDisplay.setValue(ValidationUtils.maskMiddle(accountType));
		oldPhoneDisplay.setEnabled(false);
		oldPhoneDisplay.inputWidth = ViewGroup.LayoutParams.FILL_PARENT;
		oldPhoneDisplay.setTextColor(UiConstants.TITLE_TEXT_COLOR);
		// 新手机号码
		newPhoneField = new InputRow(this);
		newPhoneField.setType("1");
		newPhoneField.setLabel(UiConstants.CHANGE_PHONE_LABELS[1]);
		newPhoneField.setHint(UiConstants.CHANGE_PHONE_LABELS[1]);
		// Digits only and at most 11 characters, matching the 11 digits the pattern in onClick
		// expects.
		newPhoneField.setDigitsOnly();
		newPhoneField.inputWidth = ViewGroup.LayoutParams.FILL_PARENT;
		newPhoneField.setMaxLength(11);

		// 确认新手机号码
		confirmPhoneField = new InputRow(this);
		confirmPhoneField.setType("1");
		confirmPhoneField.setLabel(UiConstants.CHANGE_PHONE_LABELS[2]);
		confirmPhoneField.setHint(UiConstants.CHANGE_PHONE_LABELS[2]);
		confirmPhoneField.setDigitsOnly();
		confirmPhoneField.inputWidth = ViewGroup.LayoutParams.FILL_PARENT;
		confirmPhoneField.setMaxLength(11);
		
		// 填写验证码
		codeField = new InputRow(this);
		codeField.setType("2");
		codeField.setLabel(UiConstants.CHANGE_PHONE_LABELS[3]);
		codeField.setHint(UiConstants.SMS_CODE_HINT);
		// The button label starts as GET_CODE_TEXT; the countdown replaces it with the seconds
		// left and restores it at zero.
		codeField.setButtonText(UiConstants.GET_CODE_TEXT);
		codeField.setDigitsOnly();
		codeField.rightAligned = true;
		codeField.inputWidth = inputWidth;
		codeField.buttonWidth = ViewGroup.LayoutParams.FILL_PARENT;
		codeField.setTypeface(Typeface.DEFAULT_BOLD);
		codeField.setButtonPadding(0,0,0,0);
		// Six characters, matching the checkSixDigitPin check in onClick.
		codeField.setMaxLength(6);
		codeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		codeField.buttonClickListener = (new PhoneChangeCodeClickListener(this));
		
		//按钮背景图
		LinearLayout w = new LinearLayout(this);
		w.setOrientation(LinearLayout.HORIZONTAL);
		w.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams cw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cw.topMargin = UiConstants.BUTTON_TOP_MARGIN;
		w.setLayoutParams(cw);

		Drawable smallBtnBg = ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png");
		Drawable smallBtnClickBg = ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png");
		confirmButton = new UpompButton(this, smallBtnClickBg, smallBtnBg, smallBtnBg);
		// onClick acts on this id.
		confirmButton.setId(2131034212);
		confirmButton.setOnClickListener(this);
		confirmButton.setText(UiConstants.CONFIRM_TEXT);
		confirmButton.setTextSize(18);
		confirmButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);

		LinearLayout.LayoutParams cl4 = new LinearLayout.LayoutParams(UiConstants.BUTTON_WIDTH,UiConstants.BUTTON_HEIGHT);
		cl4.leftMargin = UiConstants.MARGIN_LEFT;
		cl4.rightMargin = UiConstants.BUTTON_SPACING;
		confirmButton.setLayoutParams(cl4);

		w.addView(confirmButton);

		Drawable wallBtnBg = ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png");
		Drawable wallBtnClickBg = ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg_click.png");
		cancelButton = new UpompButton(this, wallBtnClickBg, wallBtnBg, wallBtnBg);
		cancelButton.setId(2131034245);
		cancelButton.setOnClickListener(this);
		cancelButton.setText(UiConstants.CANCEL_TEXT);
		cancelButton.setTextSize(18);
		cancelButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);

		LinearLayout.LayoutParams cl5 = new LinearLayout.LayoutParams(UiConstants.BUTTON_WIDTH,UiConstants.BUTTON_HEIGHT);
		cl5.rightMargin = UiConstants.MARGIN_RIGHT;
		cancelButton.setLayoutParams(cl5);
		
		// This replaces the listener set above, so cancel clicks go to PhoneChangeBackListener and
		// never reach onClick.
		cancelButton.setOnClickListener(new PhoneChangeBackListener(this));
		
		w.addView(cancelButton);

		// 提示语
		LinearLayout tipsLayout = new LinearLayout(this);
		// -1 and -2 are the FILL_PARENT and WRAP_CONTENT constants.
		LinearLayout.LayoutParams tipsLayoutParam = new LinearLayout.LayoutParams(-1, -2);
		tipsLayoutParam.leftMargin = UiConstants.MARGIN_LEFT;
		tipsLayoutParam.rightMargin = UiConstants.MARGIN_RIGHT;
		tipsLayoutParam.topMargin = UiConstants.MARGIN_LEFT;
		tipsLayout.setLayoutParams(tipsLayoutParam);
		tipsLayout.setOrientation(LinearLayout.VERTICAL);

		tipsTitle = new ImageView(this);
		tipsTitle.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips_title.png"));
		LinearLayout.LayoutParams tipsTitlLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, UiConstants.TIPS_TITLE_HEIGHT);
		tipsTitle.setLayoutParams(tipsTitlLayoutParam);
		tipsLayout.addView(tipsTitle);

		// tips
		tipsBox = new LinearLayout(this);
		tipsBox.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips_bg.png"));

		TextView tipsTextView = new TextView(this);
		tipsTextView.setTextSize(14);
		tipsTextView.setTextColor(Color.rgb(102, 102, 102));
		LinearLayout.LayoutParams cl9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cl9.leftMargin = UiConstants.MARGIN_LEFT;
		cl9.rightMargin = UiConstants.MARGIN_RIGHT;
		tipsTextView.setLayoutParams(cl9);
		// Eight leading spaces indent the first line of the tips text.
		tipsTextView.setText("        " + UiConstants.CHANGE_PHONE_TIPS);
		tipsBox.addView(tipsTextView);
		tipsLayout.addView(tipsBox);

		LinearLayout tipsBottomL = new LinearLayout(this);
		tipsBottom = new ImageView(this);
		tipsBottom.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips_bot.png"));
		tipsBottomL.addView(tipsBottom);
		tipsLayout.addView(tipsBottomL);

		layout.addView(titleBar);
		layout.addView(titleIconBar);
		layout.addView(oldPhoneField.buildView());
		layout.addView(passwordField.buildView());
		layout.addView(oldPhoneDisplay.buildView());
		layout.addView(newPhoneField.buildView());
		layout.addView(confirmPhoneField.buildView());
		layout.addView(codeField.buildView());
		layout.addView(w);
		layout.addView(tipsLayout);
		
		scrollView.addView(layout);
		bodyLayout.addView(scrollView);
		setContentView(bodyLayout);
		// rootLayout is inherited and layered over the content after setContentView.
		addContentView(rootLayout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs for every result, cancelled or not, before the result code is checked.
		passwordField.setClickable(true);
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			// Example: a 6-character password is stored in verifyCode and the row shows 6 spaces,
			// so only its length is visible.
			if (requestCode == 101) {
				verifyCode = bundle.getString(UiConstants.RESULT_VALUE_KEY);
				passwordField.setValue(ValidationUtils
						.createSpaces(verifyCode.length()));
			}
		}
	}
	
	@Override
	protected void onStart() {
		// mode is inherited and is set before super.onStart runs.
		mode = 3;
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops further countdown ticks once the screen is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (titleBar != null)
			titleBar.setBackgroundDrawable(null);
		if (titleIconBar != null)
			titleIconBar.setBackgroundDrawable(null);
		if (confirmButton != null)
			confirmButton.setBackgroundDrawable(null);
		if (cancelButton != null)
			cancelButton.setBackgroundDrawable(null);
		if (tipsTitle != null)
			tipsTitle.setBackgroundDrawable(null);
		if (tipsBox != null)
			tipsBox.setBackgroundDrawable(null);
		if (tipsBottom != null)
			tipsBottom.setBackgroundDrawable(null);
		if (oldPhoneField != null)
			oldPhoneField.releaseBackgrounds();
		if (passwordField != null)
			passwordField.releaseBackgrounds();
		if (oldPhoneDisplay != null)
			oldPhoneDisplay.releaseBackgrounds();
		if (newPhoneField != null)
			newPhoneField.releaseBackgrounds();
		if (confirmPhoneField != null)
			confirmPhoneField.releaseBackgrounds();
		if (codeField != null)
			codeField.releaseBackgrounds();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// Only the confirm id is handled here; any other id falls through the switch.
		switch (v.getId()) {
			case 2131034212: 
				String confirmPhone = confirmPhoneField.getValue()
						.toString();
				String vCode = codeField.getValue().toString();
				String newPhone = newPhoneField.getValue().toString();
				// Accepts exactly 11 digits starting with 13, 15 or 18: 13812345678 matches,
				// 14012345678 does not.
				Pattern p = Pattern
						.compile("^(13[0-9]|15[0-9]|18[0-9])\\d{8}+$");
				p.matcher("");
	
				String errorHint;
	
				// Checks run in order and stop at the first failure: operation password, new
				// number, confirmation, then SMS code. Each failure shows its own dialog under
				// CHANGE_PHONE_ERROR_TITLE.
				if (verifyCode.length() == 0 || verifyCode.equals("")) {
					// 操作密码为空
					errorHint = UiConstants.PASSWORD_EMPTY;
					showMessageDialog(errorHint,UiConstants.CHANGE_PHONE_ERROR_TITLE);
					return;
				}
				if (newPhone.length() == 0 || newPhone.equals("")) {
					// 新手机号为空
					errorHint = UiConstants.NEW_PHONE_EMPTY;
					if(!errorHint.equals("")){
						showMessageDialog(errorHint,UiConstants.CHANGE_PHONE_ERROR_TITLE);
						return;
					}
				} else if (p.matcher(newPhone).matches() == false) {
					// 新手机号格式错误
					errorHint = UiConstants.NEW_PHONE_INVALID;
					showMessageDialog(errorHint,UiConstants.CHANGE_PHONE_ERROR_TITLE);
					return;
				}
				if (confirmPhone.length() == 0 || confirmPhone.equals("")) {
					// 确认新手机号为空
					errorHint = UiConstants.CONFIRM_PHONE_EMPTY;
					if(!errorHint.equals("")){
						showMessageDialog(errorHint,UiConstants.CHANGE_PHONE_ERROR_TITLE);
						return;
					}
				} else if (!newPhone.equals(confirmPhone)){
					//两次手机号不一致
					errorHint = UiConstants.PHONE_NUMBERS_DIFFER;
					showMessageDialog(errorHint,UiConstants.CHANGE_PHONE_ERROR_TITLE);
					return;
				}else if (p.matcher(confirmPhone).matches() == false) {
					// 确认新手机号格式错误
					errorHint = UiConstants.CONFIRM_PHONE_INVALID;
					showMessageDialog(errorHint,UiConstants.CHANGE_PHONE_ERROR_TITLE);
					return;
				}
	
				if (vCode.length() == 0 || vCode.equals("")) {
					// 验证码为空
					errorHint = UiConstants.SMS_CODE_EMPTY;
					if(!errorHint.equals("")){
						showMessageDialog(errorHint,UiConstants.CHANGE_PHONE_ERROR_TITLE);
						return;
					}
				}else{
					// A non-empty hint from checkSixDigitPin rejects the code.
					errorHint = ValidationUtils.checkSixDigitPin(vCode);
					if (!errorHint.equals("")) {
						showMessageDialog(errorHint,UiConstants.CHANGE_PHONE_ERROR_TITLE);
						return;
					}
				}
	
				try {
					@SuppressWarnings("unused")
					String httpUrl = BaseRequest.CHANGE_PHONE_URL;
					
					// The read-only row filled from accountName goes into request.primaryValue, and
					// the password comes from verifyCode.
					String operationPassword = oldPhoneField.getValue();
					// Values are trimmed here, while the checks above used the raw text.
					String newPhoneNumber = newPhoneField.getValue().trim();
					String confirmNewPhoneNumber = confirmPhoneField.getValue().trim();
					String sendCodeNumber = codeField.getValue().trim();
					
					ChangeRequest request = new ChangeRequest();
					request.primaryValue = operationPassword;
					request.primarySecret = verifyCode;
					request.mobile = newPhoneNumber;
					// The confirmation number travels in the field named email, and the SMS code
					// in responseCode.
					request.email = confirmNewPhoneNumber;
					request.responseCode = sendCodeNumber;
					
	
					// Repeats the equality test on the trimmed values before any task is created.
					if(!confirmNewPhoneNumber.equals(newPhoneNumber)){
						//两次手机号不一致
						errorHint = UiConstants.PHONE_NUMBERS_DIFFER;
						showMessageDialog(errorHint,UiConstants.CHANGE_PHONE_ERROR_TITLE);
						return;
					}
	
					// The progress dialog is shown before the task executes, with
					// PhoneChangeCancelListener bound to this activity.
					changeTask = new PhoneChangeTask(this,request);
					showProgressDialog(UiConstants.CHANGE_PROGRESS_MESSAGE, true, new PhoneChangeCancelListener(this));
					PhoneChangeTask task = changeTask;
					// The request is built from task.params before params is dropped, because
					// ChangeMobileRequest receives task.params. activeRequest is the same request
					// that is executed.
					if (task.request == null) {
						task.request = new ChangeMobileRequest(task, task.params);
					}
					task.params = null;
					task.activeRequest = task.request;
					task.execute(task.request);
				} catch (Exception ex) {
					// Failures while building or starting the request are only printed; no dialog
					// is shown here.
					ex.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Static entry for sending an SMS code; while canSendCode is false, a tap only shows a toast
	 * with the seconds left.
	 */
	public static void sendVerifyCode(PhoneNumChangeActivity phoneNumChangeActivity){
		
		try{
			if (phoneNumChangeActivity.canSendCode == true) {
				// Cleared first; every failure path below sets it back to true.
				phoneNumChangeActivity.canSendCode = false;
	
				// The code goes to the number in the confirmation row, not the one in
				// newPhoneField.
				String phoneNo = phoneNumChangeActivity.confirmPhoneField.getValue().toString().trim();
				String errorHint = ValidationUtils.checkPhoneNumber(phoneNo);
	
				// Any hint longer than one character counts as an error, and the gate reopens so
				// the user can retry.
				if (errorHint.length() > 1) {
					phoneNumChangeActivity.canSendCode = true;
					phoneNumChangeActivity.showMessageDialog(errorHint,UiConstants.CHANGE_PHONE_ERROR_TITLE);
				} else {
					// The code row is emptied before a new code is requested.
					phoneNumChangeActivity.codeField.setValue("");
					new SmsCodeTask(phoneNumChangeActivity, phoneNo,"2").start();
					phoneNumChangeActivity.canSendCode = false;
					phoneNumChangeActivity.codeField.setButtonText(String.valueOf(phoneNumChangeActivity.countdownSeconds));
	
					// Reuses a live timer, or creates one when the last countdown or onDestroy set
					// it to null.
					if (phoneNumChangeActivity.countdownTimer == null) {
						phoneNumChangeActivity.countdownTimer = new Timer();
					}
	
					// The count restarts at 60, and PhoneChangeCountdownTask runs at once (delay 0)
					// and then every 1000 ms.
					phoneNumChangeActivity.countdownSeconds = 60;
	
					phoneNumChangeActivity.countdownTimer.schedule(new PhoneChangeCountdownTask(phoneNumChangeActivity), 0L, 1000L);
				}
			} else {
				// 不许操作
				String start = UiConstants.RESEND_WAIT_PREFIX;
				String end = UiConstants.RESEND_WAIT_SUFFIX;
				// Example: with 42 seconds left, the toast reads RESEND_WAIT_PREFIX, then 42, then
				// RESEND_WAIT_SUFFIX.
				ValidationUtils.showToast(start + phoneNumChangeActivity.countdownSeconds + end);
			}
	
		}catch (Exception ex) {
			// Any exception reopens the gate so sending can be tried again.
			phoneNumChangeActivity.canSendCode = true;
			ex.printStackTrace();
		}		
	}
	
	/**
	 * One countdown tick: it decrements countdownSeconds and either shows the new value on the
	 * code button or, at zero, reopens sending. Example: starting from 60, the sixtieth call
	 * reaches 0, restores GET_CODE_TEXT, sets canSendCode and cancels and drops the timer.
	 */
	public final void initHandler() {
		countdownSeconds--;
		if (countdownSeconds == 0) {
			canSendCode = true;
			codeField.setButtonText(UiConstants.GET_CODE_TEXT);
			// Dropping the cancelled timer makes sendVerifyCode build a fresh one next time.
			countdownTimer.cancel();
			countdownTimer = null;
		} else {
			String seconds = String.valueOf(countdownSeconds);
			codeField.setButtonText(seconds);
		}
	}
	
	public static PhoneChangeTask getChangeTask(PhoneNumChangeActivity phoneNumChangeActivity) {
		return phoneNumChangeActivity.changeTask;
	}

	@Override
	public final void onPhoneChanged(ChangeMobileRequest response) {
		// Logged-in state is taken from the response, and the task is forgotten before the result
		// is posted.
		BaseRequest.setLoggedIn(response.loggedIn);
		this.changeTask = null;
		
		// PhoneChangeResultRunnable runs through the inherited handler with this activity and the
		// response.
		handler.post(new PhoneChangeResultRunnable(this, response));
	}

	@Override
	public final void onSmsCodeSent(SmsCodeRequest request) {
		// Closes the current dialog, then keeps the request's result text.
		this.dismissCurrentDialog();
		lastResult = request.result;
	}
	@Override
	public final void showAlert(String errorMessage, String title) {
		super.showAlert(errorMessage, title);
		// The base class handles the message first, then PhoneChangeErrorRunnable runs through
		// handler.
		handler.post(new PhoneChangeErrorRunnable(this));
	}
}
