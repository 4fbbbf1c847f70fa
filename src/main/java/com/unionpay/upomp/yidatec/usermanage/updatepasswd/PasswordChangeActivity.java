/*
 * Builds and runs a screen for changing an account password, with every view created in code
 * rather than from a layout file: a title, a subtitle, three masked password rows, a read-only
 * masked phone row, an SMS code row with its own button, and confirm and cancel buttons. Pressing
 * confirm runs a fixed sequence of input checks, then fills a ChangeRequest and starts a
 * PasswordChangeTask behind a progress dialog. The task's result comes back through
 * onPasswordChanged, which posts the follow-up work to the shared static handler. The code row's
 * button leads to startCountdown, which sends an SmsCodeTask and starts a one-second Timer;
 * initHandler counts it down and re-enables sending. resetApp and onDestroy blank the stored
 * password strings and drop the task.
 */
package com.unionpay.upomp.yidatec.usermanage.updatepasswd;

import android.content.Intent;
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

import com.unionpay.upomp.yidatec.SmsCodeCallback;
import com.unionpay.upomp.yidatec.SmsCodeTask;
import com.unionpay.upomp.yidatec.SmsCodeRequest;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.LoginRequest;
import com.unionpay.upomp.yidatec.ChangeRequest;
import com.unionpay.upomp.yidatec.PasswordChangeCallback;
import com.unionpay.upomp.yidatec.PasswordChangeStep;
import com.unionpay.upomp.yidatec.PasswordChangeTask;
import com.unionpay.upomp.yidatec.PasswordChangeCountdownHandler;
import com.unionpay.upomp.yidatec.PasswordChangeErrorRunnable;
import com.unionpay.upomp.yidatec.OldPasswordListener;
import com.unionpay.upomp.yidatec.NewPasswordListener;
import com.unionpay.upomp.yidatec.ConfirmPasswordListener;
import com.unionpay.upomp.yidatec.PasswordChangeCodeClickListener;
import com.unionpay.upomp.yidatec.CancelClickListener;
import com.unionpay.upomp.yidatec.PasswordChangeCountdownTask;
import com.unionpay.upomp.yidatec.PasswordChangeCancelListener;
import com.unionpay.upomp.yidatec.PasswordChangeResultRunnable;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.usermanage.AccountActivity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

import java.util.Timer;

/**
 * Confirm clicks reach onClick through View.OnClickListener, while task results arrive through the
 * two callback interfaces, onPasswordChanged and onSmsCodeSent.
 */
public class PasswordChangeActivity extends AccountActivity implements
		View.OnClickListener, PasswordChangeCallback, SmsCodeCallback {

	private InputRow oldPasswordField = null;
	private InputRow newPasswordField = null;
	private InputRow confirmPasswordField = null;
	private InputRow phoneField = null;
	private InputRow codeField = null;
	/**
	 * True while a new SMS code may be requested. startCountdown clears it, and it is set again
	 * when the countdown reaches zero, when the phone check fails, or when an exception occurs.
	 */
	private boolean codeReady = true;
	private LinearLayout subtitleLayout;
	private LinearLayout titleLayout;
	private TextView titleText;
	private ImageView logoView;
	private Button confirmButton;
	private Button cancelButton;
	private PasswordChangeTask task;
	/**
	 * Holds the type string from the most recent SmsCodeRequest reply, as stored by onSmsCodeSent.
	 */
	private String serverReply = "";
	private Timer countdownTimer;
	/**
	 * These three are filled by onActivityResult and by the static setters, not by onClick, which
	 * reads the rows directly.
	 */
	private String oldPassword = "";
	private String newPassword = "";
	private String confirmPassword = "";
	private String userPhone = "";
	/**
	 * Trimmed text taken from the three password rows when confirm is pressed; these are the
	 * values that go into the ChangeRequest.
	 */
	private String oldPasswordText = "";
	private String newPasswordText = "";
	private String confirmPasswordText = "";
	/**
	 * Seconds left before another SMS code may be requested. startCountdown resets it to 60 and
	 * initHandler lowers it by one per call.
	 */
	private int countdownSeconds = 60;
	public Handler countdownHandler = new PasswordChangeCountdownHandler(this);

	/**
	 * Returns the inherited static handler, the same one onPasswordChanged and showAlert post to.
	 */
	public static Handler getHandler() {
		return handler;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The account extras are read before any view is built, because the title uses accountNo
		// and the phone row shows accountType.
		Intent intent = getIntent();
		this.accountNo = intent
				.getStringExtra(LoginRequest.KEY_ACCOUNT_NO);
		accountName = intent
				.getStringExtra(LoginRequest.KEY_ACCOUNT_NAME);
		accountType = intent
				.getStringExtra(LoginRequest.KEY_ACCOUNT_TYPE);
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		// In LayoutParams, -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the same values recur
		// throughout this method.
		container.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		container.setBackgroundColor(UiConstants.PAGE_BG_COLOR);
		container.addView(SendCodeClickListener.createTitleBar(this,
				UiConstants.PAGE_TITLE));
		// contentLayout is inherited, so it sits between the title bar and the scroll view.
		container.addView(contentLayout);
		ScrollView scrollView = new ScrollView(this);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				-1, -2);
		scrollParams.bottomMargin = UiConstants.SCROLL_BOTTOM_MARGIN;
		scrollView.setLayoutParams(scrollParams);
		scrollView.setVerticalFadingEdgeEnabled(false);
		LinearLayout mainlayout = new LinearLayout(this);
		mainlayout.setOrientation(LinearLayout.VERTICAL);
		mainlayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		// The code input gets a fixed width of 115dp converted to pixels, and the row's button is
		// given width -1 further down, so the button takes the remaining space.
		int codeInputWidth = ValidationUtils.dpToPx(115f);
		this.titleLayout = new LinearLayout(this);
		this.titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.titleLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_bg1.png"));
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				-1, UiConstants.USER_TITLE_HEIGHT);
		this.titleLayout.setLayoutParams(titleParams);
		this.titleText = new TextView(this);
		this.titleText.setTextSize(15f);
		this.titleText.setTextColor(UiConstants.HIGHLIGHT_TEXT_COLOR);
		// A missing account extra is replaced with an empty string, so the format call never
		// receives null.
		String accountNumber = this.accountNo;
		if (accountNumber == null) {
			accountNumber = "";
		}
		this.titleText.setText(Html
				.fromHtml(String.format(UiConstants.USER_TITLE_FORMAT,
						accountNumber, "")));
		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(
				-1, -2);
		this.titleText.setPadding(UiConstants.CONTENT_PADDING_LEFT, 0, UiConstants.CONTENT_PADDING_RIGHT,
				0);
		this.titleText.setLayoutParams(titleTextParams);
		this.titleLayout.addView(this.titleText);
		this.subtitleLayout = new LinearLayout(this);
		this.subtitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.subtitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.subtitleLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_bg2.png"));
		LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
				-1, UiConstants.USER_SUBTITLE_HEIGHT);
		this.subtitleLayout.setLayoutParams(subtitleParams);
		this.logoView = new ImageView(this);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
				UiConstants.TITLE_ICON_SIZE, UiConstants.TITLE_ICON_SIZE);
		logoParams.leftMargin = UiConstants.CONTENT_PADDING_LEFT;
		this.logoView.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_icon.png"));
		this.logoView.setLayoutParams(logoParams);
		TextView subtitleText = new TextView(this);
		subtitleText.setTextColor(-16777216);
		subtitleText.setText(Html.fromHtml(String.format(
				UiConstants.PASSWORD_CHANGE_SUBTITLE)));
		subtitleText.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams subtitleTextParams = new LinearLayout.LayoutParams(
				-1, -2);
		subtitleTextParams.rightMargin = UiConstants.CONTENT_PADDING_RIGHT;
		subtitleText.setLayoutParams(subtitleTextParams);
		this.subtitleLayout.addView(this.logoView);
		this.subtitleLayout.addView(subtitleText);
		// The three password rows share a 12-character limit; only the confirmation row uses
		// IME_ACTION_DONE.
		this.oldPasswordField = new InputRow(this);
		this.oldPasswordField.enablePasswordMode();
		this.oldPasswordField.setType("1");
		this.oldPasswordField.setLabel(UiConstants.PASSWORD_LABELS[0]);
		this.oldPasswordField.setHint(UiConstants.OLD_PASSWORD_HINT);
		// An inputWidth of -1 makes each password input fill its row.
		this.oldPasswordField.inputWidth = -1;
		this.oldPasswordField.setMaxLength(12);
		this.oldPasswordField.inputListener = new OldPasswordListener(this);
		this.newPasswordField = new InputRow(this);
		this.newPasswordField.enablePasswordMode();
		this.newPasswordField.setType("1");
		this.newPasswordField.setLabel(UiConstants.PASSWORD_LABELS[1]);
		this.newPasswordField.setHint(UiConstants.NEW_PASSWORD_HINT);
		this.newPasswordField.inputWidth = -1;
		this.newPasswordField.setMaxLength(12);
		this.newPasswordField.inputListener = new NewPasswordListener(this);
		this.confirmPasswordField = new InputRow(this);
		this.confirmPasswordField.enablePasswordMode();
		this.confirmPasswordField.setType("1");
		this.confirmPasswordField.setLabel(UiConstants.PASSWORD_LABELS[2]);
		this.confirmPasswordField.setHint(UiConstants.NEW_PASSWORD_HINT);
		this.confirmPasswordField.inputWidth = -1;
		this.confirmPasswordField.setMaxLength(12);
		this.confirmPasswordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.confirmPasswordField.inputListener = new ConfirmPasswordListener(
				this);
		// The phone row is display only. It shows accountType passed through maskMiddle, and it is
		// disabled, limited to digits, and capped at 11 characters.
		this.phoneField = new InputRow(this);
		this.phoneField.setType("1");
		this.phoneField.setLabel(UiConstants.USER_INFO_LABELS[1]);
		this.phoneField.setValue(ValidationUtils
				.maskMiddle(accountType));
		this.phoneField.setEnabled(false);
		this.phoneField.inputWidth = -1;
		this.phoneField.setTextColor(UiConstants.HIGHLIGHT_TEXT_COLOR);
		this.phoneField.setDigitsOnly();
		this.phoneField.setMaxLength(11);
		// Row type "2" gives the code row a button. The 6-character digit limit matches the
		// six-digit check that onClick applies before submitting.
		this.codeField = new InputRow(this);
		this.codeField.setType("2");
		this.codeField.setLabel(UiConstants.VERIFY_LABELS[3]);
		this.codeField.setHint(UiConstants.SMS_CODE_HINT);
		this.codeField.setButtonText(UiConstants.GET_SMS_CODE_TEXT);
		this.codeField.setDigitsOnly();
		this.codeField.rightAligned = true;
		this.codeField.inputWidth = codeInputWidth;
		this.codeField.buttonWidth = -1;
		this.codeField.setTypeface(Typeface.DEFAULT_BOLD);
		this.codeField.setMaxLength(6);
		this.codeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.codeField.buttonListener = new PasswordChangeCodeClickListener(this);
		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				-1, -1);
		buttonLayoutParams.topMargin = UiConstants.BUTTON_BAR_TOP_MARGIN;
		buttonLayout.setLayoutParams(buttonLayoutParams);
		Drawable buttonDrawable = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png");
		Drawable buttonPressedDrawable = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png");
		// UpompButton receives the pressed drawable first, followed by the normal drawable twice.
		this.confirmButton = new UpompButton(this, buttonPressedDrawable,
				buttonDrawable, buttonDrawable);
		this.confirmButton.setText(UiConstants.CONFIRM_TEXT);
		// onClick compares against this id to recognise the confirm button.
		this.confirmButton.setId(2131034211);
		this.confirmButton.setOnClickListener(this);
		this.confirmButton.setTextSize(18f);
		this.confirmButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);
		LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(
				UiConstants.SMALL_BUTTON_WIDTH, UiConstants.SMALL_BUTTON_HEIGHT);
		confirmButtonParams.leftMargin = UiConstants.BUTTON_LEFT_MARGIN;
		confirmButtonParams.rightMargin = UiConstants.BUTTON_SPACING;
		this.confirmButton.setLayoutParams(confirmButtonParams);
		buttonLayout.addView(this.confirmButton);
		Drawable bg2 = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png");
		Drawable bgClicked2 = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg_click.png");
		this.cancelButton = new UpompButton(this, bgClicked2,
				bg2, bg2);
		this.cancelButton.setText(UiConstants.CANCEL_TEXT);
		this.cancelButton.setId(2131034246);
		this.cancelButton.setOnClickListener(this);
		this.cancelButton.setTextSize(18f);
		this.cancelButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);
		LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
				UiConstants.SMALL_BUTTON_WIDTH, UiConstants.SMALL_BUTTON_HEIGHT);
		cancelButtonParams.rightMargin = UiConstants.BUTTON_RIGHT_MARGIN;
		this.cancelButton.setLayoutParams(cancelButtonParams);
		// This call replaces the listener set a few lines above, so cancel clicks go to
		// CancelClickListener and never reach onClick.
		this.cancelButton.setOnClickListener(new CancelClickListener(this));
		buttonLayout.addView(this.cancelButton);
		// The order of these addView calls is the top-to-bottom order on screen.
		mainlayout.addView(this.titleLayout);
		mainlayout.addView(this.subtitleLayout);
		mainlayout.addView(this.oldPasswordField.buildView());
		mainlayout.addView(this.newPasswordField.buildView());
		mainlayout.addView(this.confirmPasswordField.buildView());
		mainlayout.addView(this.phoneField.buildView());
		mainlayout.addView(this.codeField.buildView());
		mainlayout.addView(buttonLayout);
		scrollView.addView(mainlayout);
		container.addView(scrollView);
		setContentView(container);
		// rootLayout is added over the content after setContentView, since addContentView needs
		// content already set.
		addContentView(rootLayout, new ViewGroup.LayoutParams(-1, -2));
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three password rows become clickable again whatever the result, including a
		// cancelled result.
		this.oldPasswordField.setClickable(true);
		this.newPasswordField.setClickable(true);
		this.confirmPasswordField.setClickable(true);
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			// Request codes 10, 11 and 12 select the old, new and confirm rows respectively. Each
			// code stores the returned password in its field and shows it in the row; any other
			// code changes nothing.
			if (requestCode == 10) {
				String password = extras
						.getString(UiConstants.PASSWORD_RESULT_KEY);
				this.oldPassword = password;
				this.oldPasswordField.setValue(password);
			}
			if (requestCode == 11) {
				String password = extras
						.getString(UiConstants.PASSWORD_RESULT_KEY);
				this.newPassword = password;
				this.newPasswordField.setValue(password);
			}
			if (requestCode == 12) {
				String password = extras
						.getString(UiConstants.PASSWORD_RESULT_KEY);
				this.confirmPassword = password;
				this.confirmPasswordField.setValue(password);
			}
		}
	}

	/**
	 * mode is assigned before super.onStart runs, so it already equals 2 while the base class's
	 * onStart executes.
	 */
	protected void onStart() {
		mode = 2;
		super.onStart();
	}

	/**
	 * Only the confirm button's id is handled here. The checks run in a fixed order and stop at
	 * the first failure, showing one prompt dialog. For example, an empty old password reports
	 * only that, even if every other field is also wrong.
	 */
	public void onClick(View view) {
		if (view.getId() == 2131034211)
			try {
				// accountName becomes userPhone, which is sent as the request's primaryValue.
				this.userPhone = accountName;
				this.oldPasswordText = this.oldPasswordField.getValue()
						.trim();
				this.newPasswordText = this.newPasswordField.getValue()
						.trim();
				this.confirmPasswordText = this.confirmPasswordField
						.getValue().trim();
				String smsCode = this.codeField.getValue().trim();
				if ((this.oldPasswordText.length() == 0)
						|| (this.oldPasswordText.equals(""))) {
					showMessageDialog(
							UiConstants.EMPTY_OLD_PASSWORD_MESSAGE,
							UiConstants.PROMPT_TITLE);
					return;
				}
				if ((this.newPasswordText.length() == 0)
						|| (this.newPasswordText.equals(""))) {
					showMessageDialog(
							UiConstants.EMPTY_NEW_PASSWORD_MESSAGE,
							UiConstants.PROMPT_TITLE);
					return;
				}
				// checkPasswordStrength returns an empty string for an acceptable password. Any
				// other string is shown after the new-password prefix.
				String errorMessage = ValidationUtils
						.checkPasswordStrength(this.newPasswordText);
				if (!errorMessage.equals("")) {
					showMessageDialog(
							UiConstants.NEW_PASSWORD_ERROR_PREFIX
									+ errorMessage,
							UiConstants.PROMPT_TITLE);
					return;
				}
				if (this.newPasswordText
						.equals(this.oldPasswordText)) {
					showMessageDialog(UiConstants.SAME_PASSWORD_MESSAGE,
							UiConstants.PROMPT_TITLE);
					return;
				}
				if ((this.confirmPasswordText.length() == 0)
						|| (this.confirmPasswordText.equals(""))) {
					showMessageDialog(
							UiConstants.EMPTY_CONFIRM_PASSWORD_MESSAGE,
							UiConstants.PROMPT_TITLE);
					return;
				}
				// Mismatch is checked before the confirmation's own strength. Since the two
				// strings are equal once this check passes, the second strength check sees the
				// same text as the first.
				if (!this.newPasswordText
						.equals(this.confirmPasswordText)) {
					showMessageDialog(
							UiConstants.PASSWORD_MISMATCH_MESSAGE,
							UiConstants.PROMPT_TITLE);
					return;
				}
				errorMessage = ValidationUtils
						.checkPasswordStrength(this.confirmPasswordText);
				if (!errorMessage.equals("")) {
					showMessageDialog(
							UiConstants.CONFIRM_PASSWORD_ERROR_PREFIX
									+ errorMessage,
							UiConstants.PROMPT_TITLE);
					return;
				}
				if (this.oldPasswordText
						.equals(this.newPasswordText)) {
					showMessageDialog(UiConstants.SAME_PASSWORD_MESSAGE,
							UiConstants.PROMPT_TITLE);
					return;
				}
				// The phone check runs on accountType, the value shown masked in the phone row,
				// not on anything the user typed.
				errorMessage = ValidationUtils
						.checkPhoneNumber(accountType);
				if (!errorMessage.equals("")) {
					showMessageDialog(errorMessage,
							UiConstants.PROMPT_TITLE);
					return;
				}
				// The code typed in the code row must pass the six-digit check before any request
				// is built.
				errorMessage = ValidationUtils
						.checkSixDigitPin(smsCode);
				if (!errorMessage.equals("")) {
					showMessageDialog(errorMessage,
							UiConstants.PROMPT_TITLE);
					return;
				}
				// The old password goes in primarySecret, the new one in secondarySecret, and
				// accountType in mobile.
				ChangeRequest change = new ChangeRequest();
				change.primaryValue = this.userPhone;
				change.primarySecret = this.oldPasswordText;
				change.secondarySecret = this.newPasswordText;
				change.reserved = change.reserved;
				change.mobile = accountType;
				// 添加短信验证码
				change.email = smsCode;
				this.task = new PasswordChangeTask(this,
						change);

				String msg = "";
				PasswordChangeCancelListener taskResultCallback = new PasswordChangeCancelListener(
						this);
				// The progress dialog and its cancel listener are in place before the task starts
				// running.
				showProgressDialog(msg, true, taskResultCallback);
				// start the task from its first step, creating it on first use
				PasswordChangeTask changeTask = this.task;
				if (changeTask.firstStep == null) {
					changeTask.firstStep = new PasswordChangeStep(changeTask,
							changeTask.request);
				}
				// currentStep is set to the first step before runStep, so the task records which
				// step is running.
				changeTask.currentStep = changeTask.firstStep;
				changeTask.runStep(changeTask.firstStep);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Runs for a code-row button press. If codeReady is false, it only shows a toast with the
	 * remaining seconds. Otherwise it clears codeReady, checks the phone number, and on success
	 * clears the code row, sends an SmsCodeTask, and schedules a countdown every 1000 ms starting
	 * with no delay.
	 */
	public static void startCountdown(PasswordChangeActivity activity) {
		try {
			if (activity.codeReady) {
				activity.codeReady = false;

				String phoneError = ValidationUtils
						.checkPhoneNumber(activity.accountType);
				// Any error string of one character or less is treated as no error; a longer one
				// restores codeReady and shows the message.
				if (phoneError.length() > 1) {
					activity.codeReady = true;
					activity.showMessageDialog(phoneError,
							UiConstants.PAGE_TITLE);
				} else {
					activity.codeField.setValue("");

					// 准备短信验证码
					new SmsCodeTask(activity,
							activity.accountType, "7").execute();

					activity.codeField
							.setButtonText(new StringBuilder(
									String.valueOf(activity.countdownSeconds))
									.toString());

					// A Timer is created only when none exists. initHandler nulls the field after
					// cancelling, and a cancelled java.util.Timer cannot schedule again.
					if (activity.countdownTimer == null)
						activity.countdownTimer = new Timer();
					activity.countdownSeconds = 60;
					activity.countdownTimer
							.schedule(new PasswordChangeCountdownTask(activity),
									0L, 1000L);
				}
			} else {
				ValidationUtils
						.showToast(UiConstants.RESEND_WAIT_PREFIX
								+ activity.countdownSeconds
								+ UiConstants.RESEND_WAIT_SUFFIX);
			}
		} catch (Exception e) {
			// codeReady is restored on failure so the user can press the button again.
			activity.codeReady = true;
			e.printStackTrace();
		}
	}

	/**
	 * Performs one countdown tick. From 60, the first call leaves 59 and puts "59" on the button.
	 * The call that reaches 0 restores the get-code text, sets codeReady, cancels the timer and
	 * nulls it.
	 */
	public final void initHandler() {
		this.countdownSeconds -= 1;
		if (this.countdownSeconds == 0) {
			this.codeReady = true;
			this.codeField.setButtonText(UiConstants.GET_SMS_CODE_TEXT);
			this.countdownTimer.cancel();
			this.countdownTimer = null;
			return;
		}
		this.codeField.setButtonText(new StringBuilder(String.valueOf(this.countdownSeconds)).toString());
	}

	/**
	 * Static accessor that gives other classes the current task, which is null before the first
	 * confirm and after resetApp or onDestroy.
	 */
	public static PasswordChangeTask getTask(PasswordChangeActivity activity) {
		return activity.task;
	}

	/**
	 * The result is posted to the shared static handler, so PasswordChangeResultRunnable runs on
	 * that handler's thread rather than the caller's.
	 */
	public final void onPasswordChanged(BaseRequest request) {
		handler.post(new PasswordChangeResultRunnable(this, request,
				UiConstants.PASSWORD_CHANGE_TITLE));
	}

	/**
	 * The open dialog is dismissed before the reply's type is stored.
	 */
	public final void onSmsCodeSent(SmsCodeRequest request) {

		dismissCurrentDialog();
		this.serverReply = request.type;
	}

	/**
	 * The base alert is shown first, then PasswordChangeErrorRunnable is posted to the shared
	 * handler, so it runs after the current message finishes.
	 */
	public final void showAlert(String message, String title) {

		super.showAlert(message, title);
		handler.post(new PasswordChangeErrorRunnable(this));
	}

	@Override
	protected final void resetApp() {
		this.oldPassword = "";
		this.newPassword = "";
		this.confirmPassword = "";
		this.userPhone = "";
		this.oldPasswordText = "";
		this.newPasswordText = "";
		this.confirmPasswordText = "";
		this.task = null;
		accountType = null;
		super.resetApp();
	}

	/**
	 * Cancelling the timer stops further countdown ticks once the activity is gone. The drawables
	 * are then detached from each view and row before the base onDestroy runs.
	 */
	protected void onDestroy() {
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
			this.countdownTimer = null;
		}
		this.task = null;
		this.oldPassword = "";
		this.newPassword = "";
		this.confirmPassword = "";
		this.userPhone = "";
		this.oldPasswordText = "";
		this.newPasswordText = "";
		this.confirmPasswordText = "";
		accountType = null;
		if (this.titleLayout != null) {
			this.titleLayout.setBackgroundDrawable(null);
		}
		if (this.subtitleLayout != null) {
			this.subtitleLayout.setBackgroundDrawable(null);
		}
		if (this.logoView != null) {
			this.logoView.setBackgroundDrawable(null);
		}
		if (this.confirmButton != null) {
			this.confirmButton.setBackgroundDrawable(null);
		}
		if (this.cancelButton != null) {
			this.cancelButton.setBackgroundDrawable(null);
		}
		if (this.oldPasswordField != null) {
			this.oldPasswordField.releaseBackgrounds();
		}
		if (this.newPasswordField != null) {
			this.newPasswordField.releaseBackgrounds();
		}
		if (this.confirmPasswordField != null) {
			this.confirmPasswordField.releaseBackgrounds();
		}
		if (this.phoneField != null) {
			this.phoneField.releaseBackgrounds();
		}
		if (this.codeField != null) {
			this.codeField.releaseBackgrounds();
		}
		super.onDestroy();
	}

	/**
	 * Static accessors expose the private rows to other classes through an activity reference.
	 */
	public static InputRow getOldPasswordField(PasswordChangeActivity activity) {
		return activity.oldPasswordField;
	}

	public static InputRow getNewPasswordField(PasswordChangeActivity activity) {
		return activity.newPasswordField;
	}

	public static InputRow getConfirmPasswordField(PasswordChangeActivity activity) {
		return activity.confirmPasswordField;
	}

	public static InputRow getCodeField(PasswordChangeActivity activity) {
		return activity.codeField;
	}

	/**
	 * Static setters and getters for the stored password strings; onClick does not read these
	 * values.
	 */
	public static void setOldPassword(PasswordChangeActivity activity,
			String password) {
		activity.oldPassword = password;
	}

	public static String getOldPassword(PasswordChangeActivity activity) {
		return activity.oldPassword;
	}

	public static void setNewPassword(PasswordChangeActivity activity,
			String password) {
		activity.newPassword = password;
	}

	public static String getNewPassword(PasswordChangeActivity activity) {
		return activity.newPassword;
	}

	public static void setConfirmPassword(PasswordChangeActivity activity,
			String password) {
		activity.confirmPassword = password;
	}

	public static String getConfirmPassword(PasswordChangeActivity activity) {
		return activity.confirmPassword;
	}
}
