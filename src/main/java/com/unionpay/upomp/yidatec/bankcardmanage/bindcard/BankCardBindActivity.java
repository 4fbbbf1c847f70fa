/*
 * Builds a bank card binding form in code and submits it. onCreate reads intent extras and picks
 * one of two layouts. bindMode 1 adds expiry date and security code rows. bindMode 0 adds a secure
 * identity row. Both share the phone, SMS code, agreement and confirm/cancel rows. On confirm,
 * onClick checks the fields in a fixed order, fills a BankCardInfo and starts a BankCardBindTask;
 * result and SMS callbacks are posted to the handler as runnables. Helper listener classes are
 * built with this activity and reach its private state through the static accessors, and
 * clearState nulls the sensitive values on reset and destroy.
 */
package com.unionpay.upomp.yidatec.bankcardmanage.bindcard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.AgreementClickListener;
import com.unionpay.upomp.yidatec.BankCardBindRequest;
import com.unionpay.upomp.yidatec.BankCardBindTask;
import com.unionpay.upomp.yidatec.BankCardInfo;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.BindClickListener;
import com.unionpay.upomp.yidatec.BindResultListener;
import com.unionpay.upomp.yidatec.BindResultRunnable;
import com.unionpay.upomp.yidatec.BindTypeChangeListener;
import com.unionpay.upomp.yidatec.CancelClickListener;
import com.unionpay.upomp.yidatec.SmsCodeRequest;
import com.unionpay.upomp.yidatec.BindSmsCodeSentRunnable;
import com.unionpay.upomp.yidatec.SmsCodeCallback;
import com.unionpay.upomp.yidatec.CountdownTickListener;
import com.unionpay.upomp.yidatec.CryptoHelper;
import com.unionpay.upomp.yidatec.DateSelectionListener;
import com.unionpay.upomp.yidatec.DigestHelper;
import com.unionpay.upomp.yidatec.ErrorRunnable;
import com.unionpay.upomp.yidatec.ExpiryDateDialog;
import com.unionpay.upomp.yidatec.InputFieldRow;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.InputRowTextWatcher;
import com.unionpay.upomp.yidatec.PhoneInputListener;
import com.unionpay.upomp.yidatec.PinBlockHelper;
import com.unionpay.upomp.yidatec.ProgressCancelListener;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.bankcardmanage.BankCardActivity;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.widget.UpompButton;

/**
 * The confirm button, the bind task and the expiry dialog are all given this instance, so their
 * callbacks land in the interface methods below.
 */
public class BankCardBindActivity extends ActivityController implements
		View.OnClickListener, BindResultListener, SmsCodeCallback, DateSelectionListener {
	/**
	 * Read from the intent. A value of 0 starts with the agreement accepted and the first icon;
	 * any other value starts unaccepted with the second icon.
	 */
	private int agreementMode;
	private LinearLayout formLayout;
	/**
	 * Created only when bindMode is 1 and null otherwise, which is why onDestroy checks it before
	 * use.
	 */
	private InputFieldRow expiryRow;
	private BankCardInfo cardInfo;
	private ImageView agreementIcon;
	private InputRow smsCodeRow;
	/**
	 * Security code row, created only in bindMode 1. It shows a placeholder, while the entered
	 * value is kept in securityCode.
	 */
	private InputRow pinRow;
	private InputRow cardNumberRow;
	/**
	 * Created only in bindMode 0. It shows a placeholder as long as idNumber, which holds the
	 * entered value.
	 */
	private InputRow accountRow;
	private InputRow phoneRow;
	private InputRow bankRow;
	private LinearLayout radioLayout;
	private BankCardBindTask bindTask;
	/**
	 * Card number with spaces removed, captured at the start of every confirm click.
	 */
	private String rawCardNumber;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * In this file it is read and written only through the static accessors.
	 */
	private int sendCodeCount;
	/**
	 * Hidden chronometer whose ticks go to a CountdownTickListener.
	 */
	private Chronometer countdownTimer;
	private RadioGroup bindTypeGroup;
	private RadioButton cardBindRadio;
	private RadioButton accountBindRadio;
	/**
	 * Taken from the intent, shown read-only in the bank row and copied into the request just
	 * before it is sent.
	 */
	private String bankCode;

	private String phoneNumber;
	/**
	 * Fallback number used when the chosen phone number is empty or fails its check.
	 */
	private String loginMobile;
	private final int unitOne = 1;
	private final int noneValue = 0;
	private final int countdownSeconds = 60;
	private final String fastpayKey = UiConstants.EXTRA_CREDIT_CARD;
	/**
	 * 1 when the intent carries the fastpayKey extra, else 0. It decides which rows exist, which
	 * checks run and the card type code written to the request.
	 */
	private int bindMode = 0;
	private boolean initialFlag = true;
	/**
	 * While false, onClick ignores the typed phone text and keeps the preset phoneNumber.
	 */
	private boolean usePhoneInput = false;
	private String pendingText = "";
	/**
	 * Overwritten in onCreate from agreementMode and sent in the request as 1 or 0.
	 */
	private boolean agreementChecked = true;
	private boolean cardValid = true;
	private boolean fastPay = false;
	/**
	 * These four values start empty and are filled by onActivityResult and onDateSelected.
	 * clearState sets them to null.
	 */
	private String idNumber = "";
	private String securityCode = "";
	private String expiryMonth = "";
	private String expiryYear = "";

	/**
	 * The static accessors take the activity as an argument so the helper classes holding a
	 * reference to it can read and change private fields.
	 */
	public static String getFastpayKey(BankCardBindActivity activity) {
		return activity.fastpayKey;
	}

	public static void setSendCodeCount(BankCardBindActivity activity, int count) {
		activity.sendCodeCount = count;
	}

	public static int getSendCodeCount(BankCardBindActivity activity) {
		return activity.sendCodeCount;
	}

	public static void setUsePhoneInput(BankCardBindActivity activity, boolean enabled) {
		activity.usePhoneInput = enabled;
	}

	public static boolean isUsePhoneInput(BankCardBindActivity activity) {
		return activity.usePhoneInput;
	}

	public static Chronometer getCountdownTimer(BankCardBindActivity activity) {
		return activity.countdownTimer;
	}

	public static RadioButton getCardBindRadio(BankCardBindActivity activity) {
		return activity.cardBindRadio;
	}

	public static String getBankCode(BankCardBindActivity activity) {
		return activity.bankCode;
	}

	public static void setPhoneNumber(BankCardBindActivity activity, String number) {
		activity.phoneNumber = number;
	}

	public static String getPhoneNumber(BankCardBindActivity activity) {
		return activity.phoneNumber;
	}

	public static String getLoginMobile(BankCardBindActivity activity) {
		return activity.loginMobile;
	}

	public static int getAgreementMode(BankCardBindActivity activity) {
		return activity.agreementMode;
	}

	public static void setPendingText(BankCardBindActivity activity, String text) {
		activity.pendingText = text;
	}

	public static BankCardInfo getCardInfo(BankCardBindActivity activity) {
		return activity.cardInfo;
	}

	public static void setAgreementChecked(BankCardBindActivity activity, boolean checked) {
		activity.agreementChecked = checked;
	}

	public static boolean isAgreementChecked(BankCardBindActivity activity) {
		return activity.agreementChecked;
	}

	public static InputRow getSmsCodeRow(BankCardBindActivity activity) {
		return activity.smsCodeRow;
	}

	public static void setCardValid(BankCardBindActivity activity, boolean valid) {
		activity.cardValid = valid;
	}

	public static boolean isCardValid(BankCardBindActivity activity) {
		return activity.cardValid;
	}

	public static boolean isFastPay(BankCardBindActivity activity) {
		return activity.fastPay;
	}

	public static String getIdNumber(BankCardBindActivity activity) {
		return activity.idNumber;
	}

	public static String getSecurityCode(BankCardBindActivity activity) {
		return activity.securityCode;
	}

	public static InputRow getPinRow(BankCardBindActivity activity) {
		return activity.pinRow;
	}

	public static InputRow getAccountRow(BankCardBindActivity activity) {
		return activity.accountRow;
	}

	public static InputRow getPhoneRow(BankCardBindActivity activity) {
		return activity.phoneRow;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is called near the end of this method; the
		// platform rejects feature requests made after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		bankCode = getIntent().getStringExtra(BankCardActivity.KEY_BANK_CODE);
		phoneNumber = getIntent().getStringExtra(BankCardActivity.KEY_MOBILE);
		loginMobile = getIntent().getStringExtra("Key_BankCard_login_mblnum");
		agreementMode = getIntent().getIntExtra(BankCardActivity.KEY_AGREEMENT_MODE, noneValue);
		fastPay = getIntent().getBooleanExtra("fastpay", false);

		// Only the presence of this extra matters, not its value.
		if (getIntent().hasExtra(fastpayKey)) {
			bindMode = 1;
		} else {
			bindMode = 0;
		}
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mainLayout.setBackgroundColor(UiConstants.BACKGROUND_COLOR);
		mainLayout.addView(SendCodeClickListener.createTitleBar(this,
				UiConstants.BIND_CARD_TITLE));

		// Despite its name, this pixel value becomes the SMS code row's input width.
		int margin = ValidationUtils
				.dpToPx(115);

		formLayout = new LinearLayout(this);
		formLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		formLayout.setOrientation(LinearLayout.VERTICAL);

		bankRow = new InputRow(this);
		InputRow internalBankInputRow = bankRow;
		internalBankInputRow.setLabel(UiConstants.LABEL_BANK);

		internalBankInputRow.setValueColor(UiConstants.READONLY_TEXT_COLOR);

		internalBankInputRow.setEditable(false);

		internalBankInputRow.setValue(bankCode);

		formLayout.addView(internalBankInputRow.getView());
		radioLayout = new LinearLayout(this);

		LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				UiConstants.ROW_HEIGHT);
		radioLayoutParams.leftMargin = UiConstants.MARGIN_LEFT;
		radioLayoutParams.rightMargin = UiConstants.MARGIN_RIGHT;
		radioLayoutParams.topMargin = ValidationUtils.dpToPx(8);
		radioLayout.setLayoutParams(radioLayoutParams);
		radioLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_input_bg.png"));
		radioLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView tempTextView = new TextView(this);

		tempTextView.setText(UiConstants.LABEL_BIND_TYPE);
		tempTextView.setPadding(UiConstants.PADDING_LEFT, 0,
				UiConstants.PADDING_RIGHT, 0);
		tempTextView.setTextColor(Color.BLACK);
		tempTextView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		tempTextView.setPadding(UiConstants.PADDING_LEFT, 0,
				UiConstants.PADDING_RIGHT, 0);
		tempTextView.setLayoutParams(textViewParams);
		tempTextView.setTextSize(15f);
		radioLayout.addView(tempTextView);

		bindTypeGroup = new RadioGroup(this);
		RadioGroup.LayoutParams groupParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		radioLayout.addView(bindTypeGroup, groupParams);

		bindTypeGroup.setOrientation(RadioGroup.HORIZONTAL);

		cardBindRadio = new RadioButton(this);
		cardBindRadio.setButtonDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_select_dx.png"));

		cardBindRadio.setText(UiConstants.DEBIT_CARD_TEXT);
		cardBindRadio.setTextColor(Color.BLACK);

		cardBindRadio.setSingleLine();
		cardBindRadio.setTextSize(14f);

		LinearLayout.LayoutParams linearLayoutParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayoutParams.gravity = 16;
		// Index 0 puts the card radio before the account radio, which is inserted at index 1.
		bindTypeGroup.addView(cardBindRadio, noneValue, linearLayoutParams);

		accountBindRadio = new RadioButton(this);
		accountBindRadio.setButtonDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_select_dx.png"));
		accountBindRadio.setText(UiConstants.CREDIT_CARD_TEXT);
		linearLayoutParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		linearLayoutParams.gravity = 16;
		linearLayoutParams.leftMargin = UiConstants.RADIO_SPACING;
		accountBindRadio.setTextColor(Color.BLACK);

		accountBindRadio.setSingleLine();
		accountBindRadio.setTextSize(14f);
		bindTypeGroup.addView(accountBindRadio, unitOne, linearLayoutParams);

		// The initial selection follows bindMode. The change listener is attached only at the end
		// of onCreate, so these calls do not reach it.
		if (bindMode == 1)
			accountBindRadio.setChecked(true);
		else
			cardBindRadio.setChecked(true);

		formLayout.addView(radioLayout);

		cardNumberRow = new InputRow(this);
		InputRow internalCardInputRow = cardNumberRow;
		internalCardInputRow.setLabel(UiConstants.LABEL_CARD_NUMBER);

		internalCardInputRow.inputWidth = -1;

		internalCardInputRow.setHint(UiConstants.INPUT_HINTS[0]);

		internalCardInputRow.refresh();
		// The field is formatted for display, so onClick strips the spaces before checking the
		// number.
		internalCardInputRow.formatAsCardNumber();

		formLayout.addView(internalCardInputRow.getView());

		if (bindMode == 1) {
			expiryRow = new InputFieldRow(this);
			expiryRow.setMode("1");

			expiryRow.setLabel(UiConstants.LABEL_EXPIRY);

			// The month and year pickers get helpers bound to this activity. showExpiryDialog
			// below opens a dialog seeded with the current month and year.
			expiryRow.monthPicker = new BindClickListener(this);
			expiryRow.yearPicker = new CryptoHelper(this);
			formLayout.addView(expiryRow.buildView());
			pinRow = new InputRow(this);
			pinRow.setType("1");

			pinRow.useSecureInput();
			pinRow.setLabel(UiConstants.FIELD_TEXTS[6]);

			pinRow.setHint(UiConstants.FIELD_TEXTS[5]);

			pinRow.inputWidth = -1;

			// This row's value arrives through onActivityResult under request code 11 and is shown
			// only as a placeholder.
			pinRow.inputClickListener = new DigestHelper(this);
			formLayout.addView(pinRow.getView());
		} else {
			accountRow = new InputRow(this);

			accountRow.useSecureInput();

			accountRow.setLabel(UiConstants.FIELD_TEXTS[9]);

			accountRow.setHint(UiConstants.INPUT_HINTS[1]);

			accountRow.inputWidth = -1;

			// This row's value arrives through onActivityResult under request code 10 and is shown
			// only as a placeholder.
			accountRow.inputClickListener = new PinBlockHelper(this);

			formLayout.addView(accountRow.getView());
		}
		phoneRow = new InputRow(this);
		InputRow phoneInternalRow = phoneRow;
		phoneInternalRow.setLabel(UiConstants.FIELD_TEXTS[7]);

		// The hint shows the preset number through maskMiddle. In onClick, text that contains the
		// mask symbol keeps the preset number.
		phoneInternalRow.setHint(ValidationUtils.maskMiddle(phoneNumber));

		phoneInternalRow.refresh();

		phoneInternalRow.setInputType(3);

		phoneInternalRow.editText.addTextChangedListener(new InputRowTextWatcher(
				phoneInternalRow));

		phoneInternalRow.inputWidth = -1;
		// Capped at 11 characters.
		phoneInternalRow.setMaxLength(11);
		phoneInternalRow.refresh();
		phoneInternalRow.listener = new PhoneInputListener(this);
		formLayout.addView(phoneInternalRow.getView());

		smsCodeRow = new InputRow(this);
		smsCodeRow.setType("2");

		smsCodeRow.setLabel(UiConstants.CODE_TEXTS[2]);

		smsCodeRow.setHint(UiConstants.SMS_CODE_HINT);

		smsCodeRow.inputWidth = margin;

		smsCodeRow.hasButton = true;
		smsCodeRow.rightAligned = true;

		smsCodeRow.buttonWidth = -1;

		smsCodeRow.setButtonText(UiConstants.SEND_CODE_TEXT);

		smsCodeRow.refresh();
		// Equal minimum and maximum lengths mean the code must be exactly 6 characters.
		smsCodeRow.setMaxLength(6);
		smsCodeRow.setMinLength(6);
		formLayout.addView(smsCodeRow.getView());
		smsCodeRow.editText.setId(2131034243);
		countdownTimer = new Chronometer(this);
		countdownTimer.setBase(SystemClock.elapsedRealtime());
		countdownTimer
				.setOnChronometerTickListener(new CountdownTickListener(this));
		smsCodeRow.buttonClickListener = new SendCodeClickListener(this);

		// Attached to the form but invisible, so its own elapsed-time text never shows.
		countdownTimer.setVisibility(View.INVISIBLE);
		formLayout.addView(countdownTimer);

		LinearLayout confirmLayout = new LinearLayout(this);

		confirmLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		confirmLayout.setOrientation(LinearLayout.HORIZONTAL);
		agreementIcon = new ImageView(this);

		agreementIcon.setId(2131034203);

		LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(
				ValidationUtils.dpToPx(28),
				ValidationUtils.dpToPx(28));

		// The icon is indented by a fifth of the screen width; for example, a 480 px wide screen
		// gives a 96 px margin.
		innerLayoutParams.leftMargin = screenWidth / 5;

		agreementIcon.setLayoutParams(innerLayoutParams);
		confirmLayout.addView(agreementIcon);

		// The starting agreement state and icon both come from agreementMode. refreshAgreementIcon
		// uses the same two drawables later.
		if (agreementMode == noneValue) {
			agreementIcon.setImageDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_xieyi_select_1.png"));
			agreementChecked = true;
		} else {
			agreementIcon.setImageDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_xieyi_select_2.png"));
			agreementChecked = false;

		}
		agreementIcon.setOnClickListener(new AgreementClickListener(this));

		TextView confirmLabel = new TextView(this);

		confirmLabel.setText(UiConstants.AGREEMENT_TEXT);
		confirmLabel.setTextColor(Color.BLACK);
		confirmLabel.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		confirmParams.leftMargin = UiConstants.PADDING_LEFT;
		confirmLabel.setLayoutParams(confirmParams);
		confirmLabel.setTextSize(15f);
		confirmLabel.setGravity(Gravity.CENTER_VERTICAL);
		confirmLabel.setSingleLine();
		confirmLayout.addView(confirmLabel);

		formLayout.addView(confirmLayout);

		LinearLayout buttonLayout = new LinearLayout(this);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayoutParams.setMargins(UiConstants.MARGIN_LEFT,
				ValidationUtils.dpToPx(20), UiConstants.MARGIN_RIGHT, 0);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		confirmButton = new UpompButton(this, ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png"),
				ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"),
				ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"));

		linearLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				UiConstants.BUTTON_HEIGHT, 1f);

		linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		confirmButton.setLayoutParams(linearLayoutParams);
		// onClick recognises the confirm button by this id and ignores clicks from any other view.
		confirmButton.setId(2131034234);
		confirmButton.setTextSize(18f);
		confirmButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);
		confirmButton.setText(UiConstants.CONFIRM_TEXT);
		confirmButton.setOnClickListener(this);

		cancelButton = new UpompButton(this, ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png"),
				ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"),
				ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"));
		linearLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				UiConstants.BUTTON_HEIGHT, 1f);

		linearLayoutParams.leftMargin = UiConstants.BUTTON_SPACING;
		linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		cancelButton.setLayoutParams(linearLayoutParams);

		cancelButton.setTextSize(18f);

		cancelButton.setText(UiConstants.CANCEL_TEXT);

		cancelButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);

		cancelButton.setOnClickListener(new CancelClickListener(this));
		buttonLayout.addView(confirmButton);
		buttonLayout.addView(cancelButton);
		formLayout.addView(buttonLayout);

		ScrollView scrollParent = new ScrollView(this);
		scrollParent.addView(formLayout);

		LinearLayout.LayoutParams scrollParentParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollParentParams.bottomMargin = UiConstants.BOTTOM_MARGIN;

		scrollParent.setLayoutParams(scrollParentParams);
		mainLayout.addView(scrollParent);
		setContentView(mainLayout);

		// rootLayout comes from the base controller and is layered over the content that was just
		// set.
		addContentView(rootLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The listener is registered last so that building the form does not trigger it.
		bindTypeGroup.setOnCheckedChangeListener(new BindTypeChangeListener(this));
	}

	@Override
	protected void onStart() {
		// Each start re-selects the radio that matches bindMode and gives it the highlighted
		// drawable, then hands over to the base class.
		selectedTab = 3;
		if (bindMode == 1) {
			accountBindRadio.setChecked(true);

			accountBindRadio.setButtonDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_select_dx_on.png"));
		} else {
			cardBindRadio.setChecked(true);
			cardBindRadio.setButtonDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_select_dx_on.png"));
		}
		super.onStart();
	}

	public static BankCardBindTask getBindTask(BankCardBindActivity activity) {
		return activity.bindTask;
	}

	@Override
	public void onClick(View clickedView) {
		int clickedId = clickedView.getId();
		if (clickedId == 2131034234) {
			String validationError;
			// rawCardNumber is assigned inside the call, so it holds the stripped number even when
			// the check fails.
			String formattedCardNumber = ValidationUtils
					.removeSpaces(cardNumberRow.getText());
			validationError = ValidationUtils
					.checkNumericCode(rawCardNumber = formattedCardNumber);
			boolean requestBuilt = false;
			// Each check returns an error message that is empty when the value passes. The chain
			// stops at the first non-empty message, which is shown in the dialog below.
			if (validationError.length() <= noneValue) {
				if (bindMode == 1) {
					// In bindMode 1, the month is checked first, then the year and then the
					// security code, each only if the previous check passed.
					validationError = ValidationUtils
							.checkFourDigitCode(expiryMonth);
					if (validationError.length() <= noneValue) {
						validationError = ValidationUtils
								.checkFourDigitCode(expiryYear);
					}
					if (validationError.length() <= noneValue) {
						validationError = ValidationUtils
								.checkThreeDigitCode(securityCode); /* CVN */
					}
				} else if (bindMode == 0) {
					// In bindMode 0, only the identity value goes through the six-digit numeric
					// check.
					validationError = ValidationUtils.checkSixDigitNumeric(idNumber);
				}
				if (validationError.length() <= noneValue) {
					String phonNumInput = phoneRow.getText().trim();
					// a masked value means the preset mobile number was kept
					if (usePhoneInput) {
						if (phonNumInput.indexOf(UiConstants.MASK_SYMBOL) == -1) {
							phoneNumber = phonNumInput;
						}
					}
					// If neither the preset nor the typed number gives a value, the login mobile
					// is used.
					if (phoneNumber == null || "".equals(phoneNumber)) {
						phoneNumber = loginMobile;
					}
					validationError = ValidationUtils.checkPhoneNumber(phoneNumber);
					// If the phone check fails, phoneNumber resets to loginMobile for the next
					// attempt, and the SMS code is not checked.
					if (!"".equals(validationError)) {
						phoneNumber = loginMobile;
					} else {
						validationError = ValidationUtils.checkSixDigitPin(smsCodeRow.getText());
						if (validationError.length() <= noneValue) {
							cardInfo = new BankCardInfo();
							cardInfo.setCardNumber(rawCardNumber);
							if (bindMode == 1) {
								// The year has already passed the four-digit check, so
								// substring(2, 4) is in range. Month mm with year yyyy is stored
								// as mm followed by the last two year characters.
								cardInfo.setExpiryDate(expiryMonth + expiryYear.substring(2, 4));
								// The card type code follows bindMode: "01" for mode 1 and "00"
								// for mode 0.
								cardInfo.setCardType("01");
								cardInfo.setCvn(securityCode);
							} else if (bindMode == 0) {
								cardInfo.setIdNumber(idNumber);
								cardInfo.setCardType("00");
							}
							cardInfo.setMobile(phoneNumber);
							cardInfo.setSmsCode(smsCodeRow.getText());
							// The agreement toggle is sent as 1 when accepted and 0 otherwise.
							if (agreementChecked)
								cardInfo.setAgreement(1);
							else
								cardInfo.setAgreement(0);
							requestBuilt = true;
						}
					}
				}
			}
			// Only the first failing check's message is shown.
			if (!requestBuilt) {
				showMessageDialog(validationError, UiConstants.BIND_CARD_TITLE);
			}
			// Sending depends on cardInfo being non-null, not on requestBuilt. The bank code is
			// attached only here, after the fields have been filled.
			if (cardInfo != null) {
				cardInfo.setBankCode(bankCode);

				bindTask = new BankCardBindTask(this, cardInfo);
				// The progress dialog stays up until onRequestFinished dismisses it.
				showProgressDialog(UiConstants.BINDING_PROGRESS_TEXT, false,
						new ProgressCancelListener(this));
				BankCardBindTask task = bindTask;
				// The request is built from the task's own requestData and recorded as
				// currentRequest before it is sent.
				task.request = new BankCardBindRequest(task, task.requestData);
				task.currentRequest = task.request;
				task.send(task.request);
			}
		}
	}

	@Override
	public final void onRequestFinished(BaseRequest req) {
		dismissCurrentDialog();
		handler.post(new BindResultRunnable(this, req));
	}

	@Override
	public final void onSmsCodeSent(SmsCodeRequest req) {
		handler.post(new BindSmsCodeSentRunnable(this, req));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg) {
		super.onActivityResult(requestCode, resultCode, arg);
		// The secure rows are re-enabled before the null check, so they recover even when the
		// launched screen returns no data.
		if (accountRow != null)
			accountRow.setInputEnabled(true);
		if (pinRow != null)
			pinRow.setInputEnabled(true);
		if (arg == null) {
			return;
		}
		Bundle bundle = arg.getExtras();
		// Code 10 fills the identity value and accountRow, which exist only in bindMode 0. Code 11
		// fills the security code and pinRow, which exist only in bindMode 1.
		if (requestCode == 10) {
			idNumber = bundle.getString(UiConstants.EXTRA_RESULT);
			// Only the length reaches the view. A six-character value shows as a six-character
			// placeholder.
			accountRow.setValue(ValidationUtils.createSpaces(idNumber.length()));
		} else if (requestCode == 11) {
			securityCode = bundle.getString(UiConstants.EXTRA_RESULT);
			pinRow.setValue(ValidationUtils.createSpaces(securityCode.length()));
		}
	}

	/**
	 * The dialog opens with the stored month and year and reports back to the activity through
	 * onDateSelected.
	 */
	public static void showExpiryDialog(BankCardBindActivity activity) {
		new ExpiryDateDialog(activity, UiConstants.EXPIRY_DIALOG_TITLE, activity.expiryMonth,
				activity.expiryYear, activity).show();
	}

	@Override
	public final void onDateSelected(String year, String month, String dayOfMonth) {
		this.expiryMonth = month;
		this.expiryYear = year;
		expiryRow.setMonthText(ValidationUtils.createSpaces(month.length()));
		expiryRow.setYearText(ValidationUtils.createSpaces(expiryYear.length()));
	}

	@Override
	public final void showAlert(final String title, final String message) {
		// After the base alert, an ErrorRunnable is queued on the handler so it runs after this
		// call returns.
		super.showAlert(title, message);
		handler.post(new ErrorRunnable(this));
	}

	@Override
	protected final void resetApp() {
		// Sensitive state is cleared before the base class resets.
		clearState();
		super.resetApp();
	}

	@Override
	protected void onDestroy() {
		// Clears state, then detaches drawables and releases rows. Each row is null-checked
		// because bindMode decides which rows were created.
		clearState();
		if (accountBindRadio != null)
			accountBindRadio.setButtonDrawable(null);
		if (cardBindRadio != null)
			cardBindRadio.setButtonDrawable(null);
		if (agreementIcon != null)
			agreementIcon.setImageDrawable(null);
		if (radioLayout != null)
			radioLayout.setBackgroundDrawable(null);
		if (cancelButton != null)
			cancelButton.setBackgroundDrawable(null);
		if (confirmButton != null)
			confirmButton.setBackgroundDrawable(null);
		if (phoneRow != null)
			phoneRow.release();
		if (pinRow != null)
			pinRow.release();
		if (cardNumberRow != null)
			cardNumberRow.release();
		if (accountRow != null)
			accountRow.release();
		if (smsCodeRow != null)
			smsCodeRow.release();
		if (bankRow != null)
			bankRow.release();
		if (expiryRow != null)
			expiryRow.clearBackgrounds();
		super.onDestroy();
	}

	/**
	 * Static entry point so classes holding the activity can trigger clearState.
	 */
	public static void clearActivityState(BankCardBindActivity activity) {
		activity.clearState();
	}

	/**
	 * Nulls the identity, security code, expiry, bank, phone and card number values and drops the
	 * bind task reference.
	 */
	private void clearState() {
		idNumber = null;
		securityCode = null;
		expiryMonth = null;
		expiryYear = null;
		bankCode = null;
		phoneNumber = null;
		loginMobile = null;
		rawCardNumber = null;
		bindTask = null;
		// The sensitive fields are wiped on the BankCardInfo object itself before the reference is
		// dropped, so any other holder of the same object sees them nulled.
		if (cardInfo != null) {
			cardInfo.setIdNumber(null);
			cardInfo.setCvn(null);
			cardInfo.setExpiryDate(null);
		}
		cardInfo = null;
	}

	public static void refreshAgreementIcon(BankCardBindActivity activity) {
		// Maps the current flag to its icon: checked uses the first agreement drawable and
		// unchecked the second, the same pair onCreate uses.
		boolean checked = activity.agreementChecked;
		activity.agreementIcon.setImageDrawable(ValidationUtils.loadDrawable(checked
				? "/res/drawable-hdpi/upomp_bypay_xieyi_select_1.png"
				: "/res/drawable-hdpi/upomp_bypay_xieyi_select_2.png"));
	}

}
