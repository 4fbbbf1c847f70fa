/*
 * Shows a certification screen, built entirely in code, where the user confirms a phone number and
 * requests an SMS code. onCreate assembles a tips box, a read-only row, a phone row whose hint is
 * the masked stored number, a code row with a send button, and confirm and cancel buttons, each
 * wired to a listener object that receives this activity. The static methods give code outside the
 * class access to its fields and to the send-code logic. requestSmsCode validates the number,
 * starts SmsCodeTask and a one-second Timer countdown. requestSmsCode, initHandler and
 * enableSending share the canSend flag and the countdownSeconds value, and onDestroy cancels the
 * timer and detaches drawables.
 */
package com.unionpay.upomp.yidatec.transactionmanage.certification;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.Base64Codec;
import com.unionpay.upomp.yidatec.CardRequestHelper;
import com.unionpay.upomp.yidatec.SmsCodeTask;
import com.unionpay.upomp.yidatec.CertificationCancelClickListener;
import com.unionpay.upomp.yidatec.CertificationMessageHandler;
import com.unionpay.upomp.yidatec.CertificationNextClickListener;
import com.unionpay.upomp.yidatec.CertificationResultHandler;
import com.unionpay.upomp.yidatec.CertificationResultRunnable;
import com.unionpay.upomp.yidatec.CountdownTask;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.SecretStore;
import com.unionpay.upomp.yidatec.SecretStoreKeys;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.SmsCodeClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

import java.util.Timer;

/**
 * Inherits bannerLayout, handler, statusText, detailText, selectedButton, rootLayout and the
 * dialog methods from TransactionActivity; only the views and countdown state below belong to it.
 */
public class CertificationActivity extends TransactionActivity {

	private LinearLayout tipsLayout; // 提示信息布局

	private ImageView tipsTopImage; // 提示信息上部图片

	private LinearLayout tipsBodyLayout; // 提示信息中间布局

	private ImageView tipsBottomImage; // 提示信息底部图片

	/**
	 * Read-only row; onCreate leaves it holding ValidationUtils.getFormattedAmount().
	 */
	private InputRow nameField;

	private InputRow phoneField;

	private InputRow sendCodeField; // 验证码字段

	private UpompButton confirmButton; // 确认提交按钮

	private UpompButton cancelButton; // 取消按钮

	/**
	 * Created by requestSmsCode, and set back to null right after every cancel, so a non-null
	 * timer is one that can still accept scheduled tasks.
	 */
	private Timer countdownTimer; // 发送按钮倒计时计时器

	/**
	 * Static accessor handing the parent's statusText field to callers as it is, with no check.
	 */
	public static String getAccountNo(
			CertificationActivity certificationActivity) {
		String accountNo = certificationActivity.statusText;
		return accountNo;
	}

	/**
	 * Static accessor handing the parent's detailText field to callers as it is, with no check.
	 */
	public static String getSmsCode(CertificationActivity certificationActivity) {
		String smsCode = certificationActivity.detailText;
		return smsCode;
	}

	/**
	 * 获取验证码输入行
	 */
	public static InputRow getSendCodeField(
			CertificationActivity certificationActivity) {
		return certificationActivity.sendCodeField;
	}

	@Override
	protected void onStart() {
		// Set before super.onStart() so the parent already sees this value when it runs.
		selectedButton = 1;
		super.onStart();
	}

	/**
	 * 初始化页面UI组件
	 * 
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the setContentView call at the end of this method, or Android rejects
		// the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout rootLayout = new LinearLayout(this);
		LayoutParams rootLParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.rgb(218, 227, 236));
		rootLayout.setLayoutParams(rootLParams);

		rootLayout.addView(SendCodeClickListener.createTitleBar(
				CertificationActivity.this, UiConstants.TITLE));
		// bannerLayout comes from the parent class and sits between the title bar and the scroll
		// area.
		rootLayout.addView(bannerLayout);

		ScrollView mainScroll = new ScrollView(this);
		LayoutParams mainSP = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mainSP.bottomMargin = UiConstants.BOTTOM_MARGIN;
		mainScroll.setLayoutParams(mainSP);

		LinearLayout mainLayout = new LinearLayout(this);
		LayoutParams mainLayoutP = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(mainLayoutP);

		// 添加说明布局
		tipsLayout = new LinearLayout(this);
		LayoutParams tipsLayoutP = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tipsLayout.setLayoutParams(tipsLayoutP);
		tipsLayout.setOrientation(LinearLayout.VERTICAL);

		// 提示信息上部图片
		tipsTopImage = new ImageView(this);
		// The top and bottom caps have fixed heights of 13dp and 7dp while the body wraps its
		// text, so only the middle grows with a longer tip.
		LayoutParams tipsTopLP = new LayoutParams(LayoutParams.MATCH_PARENT,
				ValidationUtils.dpToPx(13.0F));
		tipsTopLP.setMargins(UiConstants.SIDE_MARGIN_LEFT, 0,
				UiConstants.SIDE_MARGIN_RIGHT, 0);
		tipsTopImage.setLayoutParams(tipsTopLP);
		tipsTopImage.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips3_top1.png"));
		tipsLayout.addView(tipsTopImage);

		// 中间
		tipsBodyLayout = new LinearLayout(this);
		LayoutParams tipsBodyLP = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tipsBodyLP.setMargins(UiConstants.SIDE_MARGIN_LEFT, 0,
				UiConstants.SIDE_MARGIN_RIGHT, 0);
		tipsBodyLayout.setLayoutParams(tipsBodyLP);
		tipsBodyLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips3_bg.png"));
		tipsBodyLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView tips = new TextView(this);
		tips.setText(UiConstants.TIPS_TEXT);
		tips.setTextColor(UiConstants.TIPS_TEXT_COLOR);
		tips.setGravity(Gravity.CENTER_VERTICAL);

		// Weight 1 inside the horizontal body lets the text take all the width left after its
		// margins.
		LayoutParams tiplp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1);
		tiplp.leftMargin = UiConstants.TIPS_TEXT_LEFT_MARGIN;
		tiplp.rightMargin = UiConstants.TIPS_TEXT_RIGHT_MARGIN;
		tips.setLayoutParams(tiplp);
		tips.setTextSize(14.0F);

		tipsBodyLayout.addView(tips);
		tipsLayout.addView(tipsBodyLayout);

		// 提示信息底部图片
		tipsBottomImage = new ImageView(this);
		LayoutParams tipsBottomLP = new LayoutParams(LayoutParams.MATCH_PARENT,
				ValidationUtils.dpToPx(7.0F));
		tipsBottomLP.setMargins(UiConstants.SIDE_MARGIN_LEFT, 0,
				UiConstants.SIDE_MARGIN_RIGHT, ValidationUtils.dpToPx(5.0F));
		tipsBottomImage.setLayoutParams(tipsBottomLP);
		tipsBottomImage.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips3_bot.png"));
		tipsLayout.addView(tipsBottomImage);
		mainLayout.addView(tipsLayout);

		// Used only as the input width of the code row.
		final int itemWidth = ValidationUtils.dpToPx(115.0F);

		nameField = new InputRow(this);
		nameField.setLabel(UiConstants.INPUT_LABELS[0]);
		nameField.setValue(UiConstants.NAME_VALUE);
		nameField.setEditable(false);
		// This second setValue replaces NAME_VALUE, so the row keeps the formatted amount.
		nameField.setValue(ValidationUtils.getFormattedAmount());

		phoneField = new InputRow(this);
		phoneField.setType("1");
		phoneField.setLabel(UiConstants.INPUT_LABELS[1]);

		String storedPhone = SecretStore.getString(SecretStoreKeys.KEY_PHONE_NUMBER);

		String decodedPhone = "";
		// Decode only a non-empty stored value. The masked number is only a hint, so the field's
		// value stays empty and readPhoneNumber falls back to the stored number.
		if (storedPhone != null && !storedPhone.equals("")) {
			decodedPhone = Base64Codec.decodeToString(SecretStore
					.getString(SecretStoreKeys.KEY_PHONE_NUMBER));
		}
		if (decodedPhone != null && !decodedPhone.equals("")) {
			phoneField.setHint(ValidationUtils.maskMiddle(decodedPhone));
		} else {
			phoneField.setHint(UiConstants.PHONE_NUMBER_HINT);
		}
		phoneField.setNumberInput();
		phoneField.setMaxLength(11);

		sendCodeField = new InputRow(this);
		sendCodeField.setType("2");
		sendCodeField.setLabel(UiConstants.INPUT_LABELS[2]);
		sendCodeField.setHint(UiConstants.SMS_HINT);

		sendCodeField.inputWidth = itemWidth;
		sendCodeField.rightAligned = true;
		sendCodeField.buttonWidth = -1;
		sendCodeField.setButtonText(UiConstants.SEND_CODE_TEXT);
		sendCodeField.setNumberInput();
		// 注册按钮监听器
		sendCodeField.buttonListener = new SmsCodeClickListener(this);
		// Minimum and maximum are both 6, so the code must be exactly six characters as far as
		// InputRow enforces its limits.
		sendCodeField.setMaxLength(6);
		sendCodeField.setMinLength(6);

		LinearLayout linearLayout_bt = new LinearLayout(this);
		LayoutParams layoutParams_bt = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams_bt.setMargins(0, 0, 0, 0);
		linearLayout_bt.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout_bt.setGravity(Gravity.CENTER_VERTICAL);
		layoutParams_bt.topMargin = UiConstants.TOP_MARGIN;
		layoutParams_bt.leftMargin = UiConstants.SIDE_MARGIN_LEFT;
		layoutParams_bt.rightMargin = UiConstants.SIDE_MARGIN_RIGHT;
		linearLayout_bt.setLayoutParams(layoutParams_bt);

		confirmButton = new UpompButton(
				this,
				ValidationUtils
						.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png"),
				ValidationUtils
						.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"),
				ValidationUtils
						.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"));
		LayoutParams buttonlp1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				UiConstants.BUTTON_HEIGHT);
		// Both buttons are MATCH_PARENT with weight 1 in one horizontal row, so they split the
		// width evenly, less the cancel button's left margin.
		buttonlp1.weight = 1;
		confirmButton.setTextSize(18);
		confirmButton.setText(UiConstants.CONFIRM_TEXT);
		confirmButton.setOnClickListener(new CertificationNextClickListener(
				this));
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setLayoutParams(buttonlp1);

		cancelButton = new UpompButton(
				this,
				ValidationUtils
						.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg_click.png"),
				ValidationUtils
						.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png"),
				ValidationUtils
						.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png"));
		LayoutParams buttonlp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				UiConstants.BUTTON_HEIGHT);
		buttonlp2.leftMargin = UiConstants.BUTTON_LEFT_MARGIN;
		cancelButton.setText(UiConstants.CANCEL_TEXT);
		cancelButton.setTextColor(Color.WHITE);
		buttonlp2.weight = 1;
		cancelButton.setTextSize(18);
		cancelButton.setLayoutParams(buttonlp2);
		cancelButton.setOnClickListener(new CertificationCancelClickListener(
				this));

		linearLayout_bt.addView(confirmButton);
		linearLayout_bt.addView(cancelButton);

		mainLayout.addView(nameField.getView());
		mainLayout.addView(phoneField.getView());
		mainLayout.addView(sendCodeField.getView());
		mainLayout.addView(linearLayout_bt);

		mainScroll.addView(mainLayout);
		rootLayout.addView(mainScroll);
		setContentView(rootLayout);
		// addContentView needs the content already set. the nav bar (this.rootLayout) is added beside rootLayout in
		// the content frame, not inside it.
		addContentView(this.rootLayout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 请求码为4369且结果为取消时清空验证码输入
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            响应码
	 * @param data
	 *            返回信息
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		final int ACTIVITY_RETURN_SMS = 4369;
		// resultCode 0 is Activity.RESULT_CANCELED; any other result or request code leaves the
		// field untouched.
		if (resultCode == 0 && ACTIVITY_RETURN_SMS == requestCode) {
			String smsCode = "";
			sendCodeField.setValue(smsCode);
			return;
		}
	}

	/**
	 * Static bridge to the private readPhoneNumber, so outside code gets the same typed-or-stored
	 * rule.
	 */
	public static String getPhoneNumberOf(
			CertificationActivity certificationActivity) {
		return certificationActivity.readPhoneNumber();
	}

	/**
	 * The typed value wins. If it is null or empty, this falls back to the stored number,
	 * Base64-decoded with Base64Codec. With nothing stored it returns the empty or null field value
	 * unchanged.
	 */
	private String readPhoneNumber() {
		String phone;
		phone = phoneField.getValue();
		if (phone == null || phone.equals("")) {
			String storedPhone = SecretStore
					.getString(SecretStoreKeys.KEY_PHONE_NUMBER);
			if (storedPhone != null && !storedPhone.equals("")) {
				phone = Base64Codec.decodeToString(SecretStore
						.getString(SecretStoreKeys.KEY_PHONE_NUMBER));
			}
		}
		return phone;
	}

	@Override
	public final void showAlert(String message, String title) {
		super.showAlert(message, title);
		// Posted through handler, so the send-code button is made usable again after the parent has
		// shown the message; the message stays shown.
		handler.post(new CertificationResultRunnable(this));
	}

	protected void onDestroy() {
		// Cancelling first stops any scheduled CountdownTask from running after the views below
		// are released.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// Backgrounds are detached and rows released before super.onDestroy so the drawables from
		// ValidationUtils.loadDrawable are no longer held by these views.
		if (this.confirmButton != null) {
			confirmButton.setBackgroundDrawable(null);
		}
		if (this.cancelButton != null) {
			cancelButton.setBackgroundDrawable(null);
		}
		if (nameField != null) {
			nameField.release();
		}
		if (phoneField != null) {
			phoneField.release();
		}
		if (sendCodeField != null) {
			sendCodeField.release();
		}
		if (tipsTopImage != null) {
			tipsTopImage.setBackgroundDrawable(null);
		}
		if (tipsBodyLayout != null) {
			tipsBodyLayout.setBackgroundDrawable(null);
		}
		if (tipsBottomImage != null) {
			tipsBottomImage.setBackgroundDrawable(null);
		}
		super.onDestroy();
	}

	/**
	 * Seconds left before another code may be requested; requestSmsCode sets it to 60 and
	 * initHandler counts it down.
	 */
	private int countdownSeconds = 60;
	/**
	 * False while a number is being checked or a countdown runs; requestSmsCode then shows a
	 * waiting toast instead of sending.
	 */
	private boolean canSend = true;

	// 倒计时每秒递减一次，归零后恢复发送按钮
	public final void initHandler() {
		// Worked: after requestSmsCode sets 60, calls 1 to 59 show 59 down to 1 on the button; the
		// 60th call reaches 0, restores the label, re-enables sending and stops the timer.
		countdownSeconds--;
		if (countdownSeconds == 0) {
			canSend = true;
			sendCodeField.setButtonText(UiConstants.SEND_CODE_TEXT);
			countdownTimer.cancel();
			countdownTimer = null;
		} else {
			sendCodeField.setButtonText(new StringBuilder(String
					.valueOf(countdownSeconds)).toString());
		}
	}

	// Stops the countdown: the send-code button may be used again.
	public static void enableSending(CertificationActivity certification) {
		// The null check lets this run when no countdown is active.
		if (certification.countdownTimer != null) {
			certification.countdownTimer.cancel();
			certification.countdownTimer = null;
		}
		certification.canSend = true;
		certification.sendCodeField.setButtonText(UiConstants.SEND_CODE_TEXT);
	}

	/**
	 * Sends a code request for the current phone number, or shows the remaining wait when a
	 * countdown is running.
	 */
	public static void requestSmsCode(final CertificationActivity certification) {
		if (certification.canSend) {
			// Cleared at once so a second tap while the number is checked is turned away by the
			// canSend test.
			certification.canSend = false;
			String phone = certification.readPhoneNumber();

			String message = ValidationUtils.checkPhoneNumber(phone);
			// checkPhoneNumber returns error text; a result of 0 or 1 characters counts as valid,
			// so "" proceeds while a longer message is shown in a dialog.
			if (message.length() > 1) {
				// Restored so the user can correct the number and try again.
				certification.canSend = true;
				certification.showMessageDialog(message, UiConstants.TITLE);
			} else {
				// Clears any earlier code before the new request goes out.
				certification.sendCodeField.setValue("");
				new SmsCodeTask(certification, phone, "3").start();

				certification.canSend = false;
				certification.sendCodeField.setButtonText(new StringBuilder(
						String.valueOf(certification.countdownSeconds))
						.toString());
				// Reuses a live timer; because every cancel also nulls the field, this never
				// schedules on a cancelled Timer, which would throw IllegalStateException.
				if (certification.countdownTimer == null) {
					certification.countdownTimer = new Timer();
				}
				certification.countdownSeconds = 60;
				// Delay 0 and period 1000 ms: the first CountdownTask runs at once, then one each
				// second.
				certification.countdownTimer.schedule(new CountdownTask(
						certification), 0, 1000);
			}
		} else {
			// Worked: with 42 seconds left the toast reads RESEND_PREFIX followed by 42 and
			// RESEND_SUFFIX.
			ValidationUtils.showToast(UiConstants.RESEND_PREFIX
					+ certification.countdownSeconds
					+ UiConstants.RESEND_SUFFIX);
		}

	}

	/**
	 * Holds the last message passed to showError.
	 */
	private String pendingValue;

	@Override
	protected final void showError(String message) {
		// Overrides the parent's showError: rather than showing the message, it hands it with
		// resultHandler to CardRequestHelper.startLoad, passing 0, 0 and false as they stand.
		this.pendingValue = message;
		CardRequestHelper.startLoad(this.pendingValue, this.resultHandler, 0,
				0, false);
	}

	/**
	 * Both handlers are built during field initialization, before onCreate runs, each holding this
	 * activity.
	 */
	public Handler messageHandler = new CertificationMessageHandler(this);

	private Handler resultHandler = new CertificationResultHandler(this);
}
