/*
 * Builds a card-payment form under the tab banner, with rows for the amount (read-only), card
 * type, card number, PIN, expiry date, CVN2 and an image code, plus confirm and cancel buttons;
 * the expiry and CVN2 rows start hidden. Order number, merchant name and amount come in as Intent
 * extras in onCreate. The PIN and CVN2 arrive through onActivityResult and the expiry through
 * onDateSelected. These values are held in fields while the rows show only spaces, and submitCard
 * reads the fields, not the rows. An image code fetch starts at the end of onCreate and can be
 * repeated through sendRequest. TransactionActivity.onImageCodeReceived hands its address, or
 * null, to showError, which passes it on to CardRequestHelper with uiHandler.
 */
package com.unionpay.upomp.yidatec.transactionmanage.certification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.CardHandler;
import com.unionpay.upomp.yidatec.CardPinListener;
import com.unionpay.upomp.yidatec.CardRequestHelper;
import com.unionpay.upomp.yidatec.CancelClickListener;
import com.unionpay.upomp.yidatec.ExpiryDateDialog;
import com.unionpay.upomp.yidatec.DateSelectionListener;
import com.unionpay.upomp.yidatec.CardImageCodeListener;
import com.unionpay.upomp.yidatec.PaymentTask;
import com.unionpay.upomp.yidatec.InputFieldRow;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.MessagePoster;
import com.unionpay.upomp.yidatec.MonthSelectListener;
import com.unionpay.upomp.yidatec.OptionSelector;
import com.unionpay.upomp.yidatec.OrderInfo;
import com.unionpay.upomp.yidatec.CardCvn2Listener;
import com.unionpay.upomp.yidatec.ImageCodeTask;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.SubmitClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.YearSelectListener;
import com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

/**
 * Card entry form on the first tab. Fields are checked in order and submitted through
 * PaymentTask. The static accessors hand the listener classes access to private state.
 */
public class CardActivity extends TransactionActivity implements DateSelectionListener {
	/**
	 * Built fresh on each submitCard call and set back to null once it has been handed to
	 * submitTask.
	 */
	private OrderInfo submitRequest;
	/**
	 * Starts at 1, the PIN row. Whatever mode is in place when onActivityResult runs decides which
	 * row and which held field a returned value goes to.
	 */
	private int inputMode = 1;
	/**
	 * The raw PIN value. It starts as an empty string rather than null.
	 */
	private String pendingValue = "";
	/**
	 * The raw CVN2 value, kept apart from pendingValue.
	 */
	private String pendingCode = "";
	/**
	 * orderNo and merchantName are copied into the mobileNumber and smsCode fields of the
	 * OrderInfo built in submitCard.
	 */
	private String orderNo;
	private String merchantName;
	/**
	 * Shown as the value text in the info box.
	 */
	private String amountText;
	private LinearLayout titleBox;
	private LinearLayout infoBox;
	private LinearLayout bottomBox;
	private InputRow amountInput;
	private InputFieldRow cardTypeInput;
	private InputRow cardNumberInput;
	private InputRow pinInput;
	private InputFieldRow expiryInput;
	private InputRow cvn2Input;
	private InputRow imageCodeInput;
	private UpompButton confirmButton;
	private UpompButton cancelButton;
	private PaymentTask submitTask;
	/**
	 * Holds the year digits from onDateSelected. submitCard later cuts them down to the last two.
	 */
	private String cardNumberPart = "";
	/**
	 * Holds the month digits from onDateSelected, placed first in the expiry value.
	 */
	private String cardNumberHead = "";

	public static InputFieldRow getCardTypeInput(CardActivity cardActivity) {
		return cardActivity.cardTypeInput;
	}

	public static InputRow getCardNumberInput(CardActivity cardActivity) {
		return cardActivity.cardNumberInput;
	}

	public static InputRow getPinInput(CardActivity cardActivity) {
		return cardActivity.pinInput;
	}

	public static InputFieldRow getExpiryInput(CardActivity cardActivity) {
		return cardActivity.expiryInput;
	}

	public static InputRow getCvn2Input(CardActivity cardActivity) {
		return cardActivity.cvn2Input;
	}

	/**
	 * Lets a listener choose which row the next result from onActivityResult fills.
	 */
	public static void setInputMode(CardActivity cardActivity, int mode) {
		cardActivity.inputMode = mode;
	}

	public static int getInputMode(CardActivity cardActivity) {
		return cardActivity.inputMode;
	}

	public static InputRow getImageCodeInput(CardActivity cardActivity) {
		return cardActivity.imageCodeInput;
	}

	@Override
	public void onCreate(Bundle arg0) {
		// Runs first so bannerLayout exists before it is added below. requestWindowFeature must
		// come before setContentView, or Android throws.
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// getStringExtra returns null for any extra that is missing, so these fields may be null.
		Intent input = this.getIntent();
		orderNo = input.getStringExtra(BaseRequest.EXTRA_ORDER_NO);
		merchantName = input.getStringExtra(BaseRequest.EXTRA_MERCHANT_NAME);
		amountText = input.getStringExtra(BaseRequest.EXTRA_AMOUNT);

		LinearLayout rootLayout = new LinearLayout(this);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.rgb(218, 227, 236));
		rootLayout.setLayoutParams(rootParams);
		// The title bar goes first, then the banner, then the scrolling form.
		rootLayout.addView(SendCodeClickListener.createTitleBar(this, UiConstants.FIRST_TAB_TITLE));
		// bannerLayout was created by TransactionActivity.onCreate above.
		rootLayout.addView(bannerLayout);

		ScrollView scrollView = new ScrollView(this);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		scrollParams.bottomMargin = UiConstants.SCROLL_BOTTOM_MARGIN;
		scrollView.setLayoutParams(scrollParams);

		LinearLayout container = new LinearLayout(this);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(containerParams);

		// titleBox, infoBox and bottomBox stack into one tips panel: a top image strip, a body
		// holding the label and amount, and a bottom image strip.
		titleBox = new LinearLayout(this);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				UiConstants.TIPS_TITLE_HEIGHT);
		// setMargins(0, 0, 0, 0) is followed by direct assignments, so the left, right and top
		// margins set after it are the ones that apply.
		titleParams.setMargins(0, 0, 0, 0);
		titleParams.leftMargin = UiConstants.MARGIN_LEFT;
		titleParams.rightMargin = UiConstants.MARGIN_RIGHT;
		titleParams.topMargin = UiConstants.MARGIN_TOP;
		titleBox.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips_title.png"));
		titleBox.setLayoutParams(titleParams);

		infoBox = new LinearLayout(this);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		infoParams.setMargins(0, 0, 0, 0);
		infoBox.setOrientation(LinearLayout.VERTICAL);
		infoParams.leftMargin = UiConstants.MARGIN_LEFT;
		infoParams.rightMargin = UiConstants.MARGIN_RIGHT;
		infoBox.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips_bg.png"));
		infoBox.setGravity(Gravity.CENTER_HORIZONTAL);
		infoBox.setLayoutParams(infoParams);
		TextView merchantLabel = new TextView(this);
		LinearLayout.LayoutParams merchantLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		merchantLabelParams.setMargins(10, 0, 10, 0);
		merchantLabel.setTextSize(14);
		merchantLabel.setText(UiConstants.TIPS_LABEL);
		merchantLabel.setTextColor(UiConstants.TIPS_LABEL_COLOR);
		merchantLabel.setLayoutParams(merchantLabelParams);
		TextView merchantValue = new TextView(this);
		LinearLayout.LayoutParams merchantValueParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		merchantValue.setTextSize(14);
		// The value text shows the amount extra, not the merchant name.
		merchantValue.setText(amountText);
		merchantValue.setTextColor(UiConstants.TIPS_VALUE_COLOR);
		merchantValue.setLayoutParams(merchantValueParams);
		infoBox.addView(merchantLabel);
		infoBox.addView(merchantValue);

		bottomBox = new LinearLayout(this);
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		bottomParams.setMargins(0, 0, 0, 0);
		bottomParams.leftMargin = UiConstants.MARGIN_LEFT;
		bottomParams.rightMargin = UiConstants.MARGIN_RIGHT;
		bottomBox.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips_bot.png"));
		bottomBox.setLayoutParams(infoParams);

		// This row is disabled and filled from ValidationUtils.getFormattedAmount, not from the
		// amount extra.
		amountInput = new InputRow(this);
		amountInput.setLabel(UiConstants.FIELD_LABELS[0]);
		amountInput.setEnabled(false);
		amountInput.setValue(ValidationUtils.getFormattedAmount());
		amountInput.setTextColor(UiConstants.READONLY_TEXT_COLOR);
		cardTypeInput = new InputFieldRow(this);
		// Mode "2" gives the row two option labels, filled from OPTION_TEXTS[0] and
		// OPTION_TEXTS[1].
		cardTypeInput.setMode("2");
		cardTypeInput.setLabel(UiConstants.FIELD_LABELS[1]);
		cardTypeInput.firstLabel.setText(UiConstants.OPTION_TEXTS[0]);
		cardTypeInput.secondLabel.setText(UiConstants.OPTION_TEXTS[1]);
		cardTypeInput.optionSelector = new OptionSelector(this);

		cardNumberInput = new InputRow(this);
		// The card number row accepts digits only. submitCard strips spaces from its text before
		// checking it.
		cardNumberInput.setType("1");
		cardNumberInput.setDigitsOnly();
		cardNumberInput.setLabel(UiConstants.FIELD_LABELS[3]);
		cardNumberInput.setHint(UiConstants.FIELD_LABELS[3]);
		cardNumberInput.applyFilters();
		pinInput = new InputRow(this);
		pinInput.enablePasswordMode();
		pinInput.setType("1");
		pinInput.setMaxLength(6);
		pinInput.setLabel(UiConstants.FIELD_LABELS[4]);
		pinInput.setHint(UiConstants.FIELD_LABELS[4]);
		// Input type 0 is InputType.TYPE_NULL, so the row takes no typing of its own. The PIN
		// reaches this screen through onActivityResult and is held in pendingValue.
		pinInput.setInputType(0);
		pinInput.changeListener = new CardPinListener(this);
		pinInput.setMaxLength(6);
		expiryInput = new InputFieldRow(this);
		// Mode "1" is used with the month and year picker listeners set just below.
		expiryInput.setMode("1");
		// The expiry and CVN2 rows start hidden. submitCard skips any row that is GONE at submit
		// time.
		expiryInput.setVisibility(View.GONE);
		expiryInput.setLabel(UiConstants.DATE_LABEL);
		expiryInput.monthPicker = new MonthSelectListener(this);
		expiryInput.yearPicker = new YearSelectListener(this);
		cvn2Input = new InputRow(this);
		// CVN2 has at most 3 characters. Like the PIN row it uses input type 0, and its value is
		// held in pendingCode.
		cvn2Input.setMaxLength(3);
		cvn2Input.enablePasswordMode();
		cvn2Input.setType("1");
		cvn2Input.setLabel(UiConstants.CODE_LABELS[1]);
		cvn2Input.setHint(UiConstants.HINTS[4]);
		cvn2Input.setInputType(0);
		cvn2Input.changeListener = new CardCvn2Listener(this);
		cvn2Input.setVisibility(View.GONE);
		imageCodeInput = new InputRow(this);
		// The image code row accepts at most 4 digits, has a 120dp input width, and shows Done on
		// the keyboard. It starts with its image hidden and its progress indicator showing.
		imageCodeInput.setType("4");
		imageCodeInput.setLabel(UiConstants.IMAGE_CODE_LABELS[3]);
		imageCodeInput.inputListener = new CardImageCodeListener(this);
		imageCodeInput.setEnabled(true);
		imageCodeInput.inputWidth = ValidationUtils.dpToPx(120);
		imageCodeInput.setDigitsOnly();
		imageCodeInput.setImageVisibility(View.GONE);
		imageCodeInput.setProgressVisibility(View.VISIBLE);
		imageCodeInput.setMaxLength(4);
		imageCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

		LinearLayout submitLayout = new LinearLayout(this);
		LinearLayout.LayoutParams submitLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		submitLayoutParams.setMargins(0, 0, 0, 0);
		submitLayout.setOrientation(LinearLayout.HORIZONTAL);
		submitLayout.setGravity(Gravity.CENTER_VERTICAL);
		submitLayoutParams.topMargin = UiConstants.MARGIN_TOP;
		submitLayoutParams.leftMargin = UiConstants.MARGIN_LEFT;
		submitLayoutParams.rightMargin = UiConstants.MARGIN_RIGHT;
		submitLayout.setLayoutParams(submitLayoutParams);

		confirmButton = new UpompButton(this, ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png"), ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"), ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"));
		// Both buttons have weight 1, so they split the row, with BUTTON_SPACING set as the cancel
		// button's left margin. Confirm runs SubmitClickListener and cancel runs
		// CancelClickListener.
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(UiConstants.BUTTON_WIDTH, UiConstants.BUTTON_HEIGHT);
		confirmParams.weight = 1;
		confirmButton.setTextSize(18);
		confirmButton.setText(UiConstants.CONFIRM_TEXT);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setLayoutParams(confirmParams);
		confirmButton.setOnClickListener(new SubmitClickListener(this));
		cancelButton = new UpompButton(this, ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg_click.png"), ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png"), ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png"));
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(UiConstants.BUTTON_WIDTH, UiConstants.BUTTON_HEIGHT);
		cancelParams.leftMargin = UiConstants.BUTTON_SPACING;
		cancelButton.setText(UiConstants.CANCEL_TEXT);
		cancelButton.setTextColor(Color.WHITE);
		cancelParams.weight = 1;
		cancelButton.setTextSize(18);
		cancelButton.setLayoutParams(cancelParams);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		submitLayout.addView(confirmButton);
		submitLayout.addView(cancelButton);

		// The views are added from top to bottom in the same order that submitCard checks the
		// fields.
		container.addView(titleBox);
		container.addView(infoBox);
		container.addView(bottomBox);
		container.addView(amountInput.buildView());
		container.addView(cardTypeInput.buildView());
		container.addView(cardNumberInput.buildView());
		container.addView(pinInput.buildView());
		container.addView(expiryInput.buildView());
		container.addView(cvn2Input.buildView());
		container.addView(imageCodeInput.buildView());
		container.addView(submitLayout);

		scrollView.addView(container);
		rootLayout.addView(scrollView);
		this.setContentView(rootLayout);
		this.addContentView(this.rootLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// The first image code fetch starts only after every row has been built.
		this.initHandler();
	}

	@Override
	protected void onStart() {
		// Set before super.onStart so TransactionActivity.onStart paints the first tab button as
		// selected.
		selectedButton = 1;
		super.onStart();
	}

	public static String getPlaceholder(com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity cardActivity) {
		return null;
	}

	/**
	 * setPendingValue and getPendingValue let a listener replace or read the held PIN value.
	 */
	public static void setPendingValue(
			com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity cardActivity, String pendingValue) {
		cardActivity.pendingValue = pendingValue;
	}

	public static String getPendingValue(
			com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity cardActivity) {
		return cardActivity.pendingValue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The rows are made clickable again whatever the result. On RESULT_OK the raw value is
		// held for its row and the row shows only spaces of the same length. For example, a
		// 6-character entry shows 6 spaces.
		super.onActivityResult(requestCode, resultCode, data);
		pinInput.setClickable(true);
		cvn2Input.setClickable(true);
		if (resultCode == Activity.RESULT_OK) {
			String value = data.getExtras().getString(UiConstants.EXTRA_RESULT);
			// inputMode picks which row shows the mask, 1 for the PIN row and 2 for the
			// CVN2 row. The CVN2 row keeps its value in pendingCode, the others in
			// pendingValue.
			if (inputMode == 2) {
				pendingCode = value;
			} else {
				pendingValue = value;
			}
			// For an inputMode other than 1 or 2 the value is still stored in pendingValue, but no
			// row changes.
			if (inputMode == 1) {
				pinInput.setValue(ValidationUtils.createSpaces(value.length()));
			} else if (inputMode == 2) {
				cvn2Input.setValue(ValidationUtils.createSpaces(value.length()));
			}
		}
	}

	/**
	 * Keeps the picked digits and masks both parts with spaces of equal length. For example,
	 * yearDigits "2027" and monthDigits "09" give cardNumberPart "2027" and cardNumberHead "09",
	 * and the rows show 4 and 2 spaces. submitCard then builds the expiry as "09" + "27" = "0927".
	 * cardId is not used.
	 */
	@Override
	public final void onDateSelected(String yearDigits, String monthDigits, String cardId) {
		cardNumberPart = yearDigits;
		cardNumberHead = monthDigits;
		expiryInput.setYearText(ValidationUtils.createSpaces(yearDigits.length()));
		expiryInput.setMonthText(ValidationUtils.createSpaces(monthDigits.length()));
	}

	@Override
	public final void showAlert(String requestCode, String data) {
		// The parent runs first. data is then posted through the inherited handler, not uiHandler,
		// wrapped in a MessagePoster.
		super.showAlert(requestCode, data);
		handler.post(new MessagePoster(this, data));
	}

	@Override
	protected final void showError(String message) {
		// message is the image address, or null, from onImageCodeReceived. It goes to
		// CardRequestHelper.startLoad together with uiHandler and the fixed arguments 0, 0 and
		// false.
		CardRequestHelper.startLoad(message, uiHandler, 0, 0, false);
	}

	public static void sendRequest(CardActivity cardActivity) {
		// Lets a listener start a new image code fetch.
		cardActivity.initHandler();
	}

	/**
	 * Called at the end of onCreate and again by sendRequest. Each call starts a new
	 * ImageCodeTask.
	 */
	private void initHandler() {
		new ImageCodeTask(this).start();
	}

	public static void showConfirmDialog(CardActivity cardActivity) {
		// The dialog opens with the held month and year, and this activity as its listener, so a
		// new choice returns through onDateSelected.
		new ExpiryDateDialog(cardActivity, UiConstants.DATE_DIALOG_TITLE, cardActivity.cardNumberHead, cardActivity.cardNumberPart,
				cardActivity).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back opens the dialog with id 0 and returns true, so the default Back handling, which
		// would finish the screen, does not run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Checks run in field order: card number, the pendingValue for the PIN row, the
	 * expiry date, the CVN2, then the image code. The first non-empty error message shows a dialog
	 * and nothing is sent. A row that is GONE is skipped.
	 */
	public static void submitCard(CardActivity cardActivity) {
		cardActivity.submitRequest = new OrderInfo();
		// A new OrderInfo of type "1" is made on every call. Any previous unsent request is
		// dropped.
		cardActivity.submitRequest.type = "1";
		cardActivity.submitRequest.mobileNumber = cardActivity.orderNo;
		cardActivity.submitRequest.smsCode = cardActivity.merchantName;
		// The image code is read here, at the start, even though it is checked last.
		cardActivity.submitRequest.fourthValue = cardActivity.imageCodeInput.getValue();
		// Spaces are removed before the check. For example, "6222 0000 1111" becomes
		// "622200001111".
		cardActivity.submitRequest.cardNumber = ValidationUtils.removeSpaces(cardActivity.cardNumberInput.getValue());
		String errorMessage = ValidationUtils.checkNumericCode(cardActivity.submitRequest.cardNumber);
		// Each check returns an empty string on success. This first branch shows its dialog and
		// falls through to the end; the later checks return at once.
		if (!errorMessage.equals("")) {
			cardActivity.showMessageDialog(errorMessage, UiConstants.FIRST_TAB_TITLE);
		} else {
			if (cardActivity.pinInput.containerLayout.getVisibility() != View.GONE) {
				// The PIN comes from pendingValue, because the row itself shows only spaces. It is
				// trimmed before the six-digit check.
				cardActivity.submitRequest.pin = cardActivity.pendingValue;
				errorMessage = ValidationUtils.checkSixDigitNumeric(cardActivity.submitRequest.pin.trim());
				if (!errorMessage.equals("")) {
					cardActivity.showMessageDialog(errorMessage, UiConstants.FIRST_TAB_TITLE);
					return;
				}
			}
			if (cardActivity.expiryInput.root.getVisibility() != View.GONE) {
				// the request takes only the two-digit year; the field keeps the year
				String year = cardActivity.cardNumberPart;
				// When no year is held, year is left as it is, so the check below gets the month
				// with nothing or "null" after it.
				if (cardActivity.cardNumberPart != null && !cardActivity.cardNumberPart.equals("")) {
					year = cardActivity.cardNumberPart.substring(2);
				}
				cardActivity.submitRequest.expiryDate = cardActivity.cardNumberHead + year;
				errorMessage = ValidationUtils.checkFourDigitCode(cardActivity.submitRequest.expiryDate);
				if (!errorMessage.equals("")) {
					cardActivity.showMessageDialog(errorMessage, UiConstants.FIRST_TAB_TITLE);
					return;
				}
			}
			if (cardActivity.cvn2Input.containerLayout.getVisibility() != View.GONE) {
				// The CVN2 comes from pendingCode, not from the row's masked text.
				cardActivity.submitRequest.cvn2 = cardActivity.pendingCode;
				errorMessage = ValidationUtils.checkThreeDigitCode(cardActivity.submitRequest.cvn2);
				if (!errorMessage.equals("")) {
					cardActivity.showMessageDialog(errorMessage, UiConstants.FIRST_TAB_TITLE);
					return;
				}
			}
			if (cardActivity.imageCodeInput.containerLayout.getVisibility() != View.GONE) {
				errorMessage = ValidationUtils.checkAlphanumericPassword(cardActivity.submitRequest.fourthValue);
				if (!errorMessage.equals("")) {
					cardActivity.showMessageDialog(errorMessage, UiConstants.FIRST_TAB_TITLE);
					return;
				}
			}
			cardActivity.submitTask = new PaymentTask(cardActivity);
			// The request moves to the task and the field is cleared, so the next submit starts
			// from a new OrderInfo.
			cardActivity.submitTask.request = cardActivity.submitRequest;
			cardActivity.submitRequest = null;
			// The progress dialog is shown before start(), so it is already up if the task
			// finishes quickly.
			cardActivity.showProgressDialog(UiConstants.PROGRESS_TEXT, false, null);
			cardActivity.submitTask.start();
		}
	}

	@Override
	protected final void resetApp() {
		// Clears the held PIN, CVN2, pending request, task and order number before the parent's
		// reset runs.
		pendingValue = null;
		pendingCode = null;
		submitRequest = null;
		submitTask = null;
		orderNo = null;
		super.resetApp();
	}

	@Override
	protected void onDestroy() {
		// Each view is checked for null before its backgrounds and images are released. The same
		// held fields as in resetApp are then cleared, and the card number row is emptied, before
		// the parent's onDestroy runs.
		if (titleBox != null) {
			titleBox.setBackgroundDrawable(null);
		}
		if (infoBox != null) {
			infoBox.setBackgroundDrawable(null);
		}
		if (bottomBox != null) {
			bottomBox.setBackgroundDrawable(null);
		}
		if (cancelButton != null) {
			cancelButton.setBackgroundDrawable(null);
		}
		if (confirmButton != null) {
			confirmButton.setBackgroundDrawable(null);
		}
		if (imageCodeInput != null) {
			imageCodeInput.setImage((Bitmap) null);
			imageCodeInput.setImageDrawable((Drawable) null);
			imageCodeInput.releaseBackgrounds();
		}
		if (amountInput != null) {
			amountInput.releaseBackgrounds();
		}
		if (cardNumberInput != null) {
			cardNumberInput.releaseBackgrounds();
		}
		if (pinInput != null) {
			pinInput.releaseBackgrounds();
		}
		if (cvn2Input != null) {
			cvn2Input.releaseBackgrounds();
		}
		if (cardTypeInput != null) {
			cardTypeInput.clearBackgrounds();
		}
		if (expiryInput != null) {
			expiryInput.clearBackgrounds();
		}
		pendingValue = null;
		pendingCode = null;
		submitRequest = null;
		submitTask = null;
		orderNo = null;
		if (cardNumberInput != null) {
			cardNumberInput.setValue("");
		}
		super.onDestroy();
	}

	/**
	 * Created with the instance, before onCreate runs, so showError always has a handler to pass
	 * on.
	 */
	public Handler uiHandler = new CardHandler(this);
}
