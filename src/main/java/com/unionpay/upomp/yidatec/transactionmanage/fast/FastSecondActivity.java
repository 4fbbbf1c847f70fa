/*
 * Builds a fast-payment screen in code, loads the user's bound cards, and submits a payment using
 * the selected card, its phone number and an SMS code. onCreate lays out the views and calls
 * loadCards, whose LoadTask reports back through onCardListReceived; that callback refills
 * cardList and posts a RefreshRunnable to handler, so view changes happen outside the callback.
 * The confirm button either opens card binding or validates the code, phone and card number before
 * starting a PaymentTask. requestSmsCode starts an SmsCodeTask and a one-second Timer whose ticks
 * are applied by initHandler, with codeSendEnabled blocking repeat sends until the countdown ends.
 * Helper classes reach the private state through the static accessors.
 */
package com.unionpay.upomp.yidatec.transactionmanage.fast;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.LoadTask;
import com.unionpay.upomp.yidatec.SmsCodeTask;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.BankCard;
import com.unionpay.upomp.yidatec.bankcardmanage.BankCardActivity;
import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;
import com.unionpay.upomp.yidatec.PaymentTask;
import com.unionpay.upomp.yidatec.OrderInfo;
import com.unionpay.upomp.yidatec.CardClickListener;
import com.unionpay.upomp.yidatec.CodeClickListener;
import com.unionpay.upomp.yidatec.CountdownTask;
import com.unionpay.upomp.yidatec.FastSecondRefresher;
import com.unionpay.upomp.yidatec.RefreshRunnable;
import com.unionpay.upomp.yidatec.MessageHandler;
import com.unionpay.upomp.yidatec.DialogCancelListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.BankCardInfo;
import com.unionpay.upomp.yidatec.CardListRequest;
import com.unionpay.upomp.yidatec.CardListCallback;
import com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Pattern;

public class FastSecondActivity extends TransactionActivity implements
		android.view.View.OnClickListener, CardListCallback {
	/**
	 * Read from the launching intent in onCreate, copied into the OrderInfo on payment, and
	 * cleared in onDestroy.
	 */
	private String transactionId = null;
	private String merchantId = null;
	/**
	 * Last card-list response, cast from the BaseRequest passed to onCardListReceived.
	 */
	private CardListRequest queryResponse;
	/**
	 * Set by loadCards and cleared when the list arrives or the activity is destroyed;
	 * getPendingRequest exposes it while the request runs.
	 */
	private LoadTask pendingRequest;
	public Handler imageCodeHandler = new MessageHandler(this);
	/**
	 * Raw list of BankCard objects built from the card-list response; its emptiness decides the
	 * confirm button's text in resetViews.
	 */
	private ArrayList cardList = new ArrayList();
	/**
	 * The selected card, filled by onActivityResult or by the static setters, and checked by the
	 * validation chain in onClick before payment.
	 */
	private String cardNumber;
	private String phoneNumber;
	private String orderDate;
	private LinearLayout titleLayout;
	private LinearLayout subTitleLayout;
	private ImageView titleIcon;
	private UpompButton confirmButton;
	private UpompButton cancelButton;
	private InputRow cardRow;
	private InputRow infoRow;
	private InputRow phoneRow;
	private InputRow codeRow;
	/**
	 * Tip text shown in the first bar; replaced by an empty string when the extra is absent.
	 */
	private String userTip;
	/**
	 * Created lazily by requestSmsCode and cancelled and dropped when the countdown reaches zero
	 * or the activity is destroyed.
	 */
	private Timer countdownTimer;
	/**
	 * Gate for SMS code requests: false while a countdown runs, so a second tap only shows the
	 * waiting toast.
	 */
	private boolean codeSendEnabled = true;
	/**
	 * Seconds left before another code may be requested; reset to 60 each time a code is sent and
	 * lowered by initHandler.
	 */
	private int countdownSeconds = 60;

	// Accessors used by the helper classes of this screen.
	public static void setCardNumber(FastSecondActivity activity, String cardNumber) {
		// Static so that listener and task classes of this screen can write the private field.
		activity.cardNumber = cardNumber;
	}

	public static void setPhoneNumber(FastSecondActivity activity, String phoneNumber) {
		activity.phoneNumber = phoneNumber;
	}

	/**
	 * This returns the activity's own list, not a copy. Callers see it emptied and refilled by
	 * onCardListReceived.
	 */
	public static ArrayList getCardList(FastSecondActivity activity) {
		return activity.cardList;
	}

	/* the views the card refresher switches between "a card is bound" and "no card yet" */
	private TextView titleView;
	private TextView hintView;
	private TextView noCardItem;

	public static TextView getTitleView(FastSecondActivity activity) {
		return activity.titleView;
	}

	public static TextView getHintView(FastSecondActivity activity) {
		return activity.hintView;
	}

	public static TextView getNoCardItem(FastSecondActivity activity) {
		return activity.noCardItem;
	}

	/** With no bound card the confirm button offers to bind one. */
	public final void resetViews() {
		// onClick compares the button text with ADD_CARD_TEXT, so the text set here also selects
		// between binding a card and paying.
		confirmButton.setText(cardList.isEmpty() ? UiConstants.ADD_CARD_TEXT : UiConstants.CONFIRM_TEXT);
	}

	public static InputRow getCardRow(FastSecondActivity activity) {
		return activity.cardRow;
	}

	public static InputRow getInfoRow(FastSecondActivity activity) {
		return activity.infoRow;
	}

	public static InputRow getPhoneRow(FastSecondActivity activity) {
		return activity.phoneRow;
	}

	public static InputRow getCodeRow(FastSecondActivity activity) {
		return activity.codeRow;
	}

	public static UpompButton getConfirmButton(FastSecondActivity activity) {
		return activity.confirmButton;
	}

	public static UpompButton getCancelButton(FastSecondActivity activity) {
		return activity.cancelButton;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Each extra may be missing; only userTip gets a default, the others stay null.
		Intent intent = getIntent();
		transactionId = intent.getStringExtra(BaseRequest.EXTRA_TRANSACTION_ID);
		merchantId = intent.getStringExtra(BaseRequest.EXTRA_MERCHANT_ID);
		orderDate = intent.getStringExtra(BaseRequest.EXTRA_ORDER_DATE);
		userTip = intent.getStringExtra(BaseRequest.EXTRA_USER_TIP);
		if (userTip == null) {
			userTip = "";
		}
		// Used further down as the width of the SMS code input.
		int buttonWidth = ValidationUtils.dpToPx(115.0f);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				-1, -1);
		rootParams.bottomMargin = UiConstants.PAGE_BOTTOM_MARGIN;
		root.setLayoutParams(rootParams);
		root.setBackgroundColor(UiConstants.PAGE_BACKGROUND_COLOR);
		titleLayout = new LinearLayout(this);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				-1, UiConstants.TIP_BAR_HEIGHT);
		titleLayoutParams.gravity = 16;
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_bg1.png"));
		TextView tipLabel = new TextView(this);
		Object[] format = new Object[2];
		// Two format arguments for TIP_FORMAT: the tip text and an empty second slot.
		format[0] = userTip == null ? "" : userTip;
		format[1] = "";
		tipLabel.setText(Html.fromHtml(String.format(UiConstants.TIP_FORMAT, format)));
		tipLabel.setGravity(Gravity.CENTER_VERTICAL);
		tipLabel.setTextColor(UiConstants.INFO_TEXT_COLOR);
		tipLabel.setTextSize(15.0f);
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(-1,
				ValidationUtils.dpToPx(35.0f));
		tipParams.leftMargin = UiConstants.TITLE_SIDE_MARGIN;
		tipParams.gravity = 16;
		tipLabel.setLayoutParams(tipParams);
		titleLayout.addView(tipLabel);
		subTitleLayout = new LinearLayout(this);
		LinearLayout.LayoutParams subTitleLayoutParams = new LinearLayout.LayoutParams(
				-1, UiConstants.SUB_TITLE_BAR_HEIGHT);
		subTitleLayoutParams.gravity = 16;
		subTitleLayout.setLayoutParams(subTitleLayoutParams);
		subTitleLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_bg2.png"));
		titleIcon = new ImageView(this);
		titleIcon.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_icon.png"));
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				ValidationUtils.dpToPx(39.0f), ValidationUtils.dpToPx(39.0f));
		iconParams.leftMargin = UiConstants.TITLE_SIDE_MARGIN;
		iconParams.gravity = 16;
		titleIcon.setLayoutParams(iconParams);
		TextView subTitleLabel = new TextView(this);
		subTitleLabel.setText(UiConstants.SUB_TITLE_TEXT);
		subTitleLabel.setTextColor(UiConstants.SUB_TITLE_TEXT_COLOR);
		subTitleLabel.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(
				-1, ValidationUtils.dpToPx(55.0f));
		subTitleParams.rightMargin = UiConstants.TITLE_SIDE_MARGIN;
		subTitleParams.gravity = 16;
		subTitleLabel.setLayoutParams(subTitleParams);
		subTitleLayout.addView(titleIcon);
		subTitleLayout.addView(subTitleLabel);
		// Kept in fields so getTitleView and getHintView can hand them to the card refresher.
		titleView = subTitleLabel;
		hintView = tipLabel;
		root.addView(SendCodeClickListener.createTitleBar(this,
				UiConstants.PAGE_TITLE));
		root.addView(titleLayout);
		root.addView(subTitleLayout);
		// bannerLayout is not declared in this class and is used as an inherited member.
		root.addView(bannerLayout);
		ScrollView scrollView = new ScrollView(this);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				-1, -2);
		scrollParams.bottomMargin = UiConstants.PAGE_BOTTOM_MARGIN;
		scrollView.setLayoutParams(scrollParams);
		scrollView.setVerticalFadingEdgeEnabled(false);
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		// Hidden at start; it only appears if other code changes its visibility.
		infoRow = new InputRow(this);
		infoRow.labelView.setText(UiConstants.INFO_ROW_TEXT);
		infoRow.textColor = UiConstants.INFO_TEXT_COLOR;
		infoRow.labelView.setTextColor(infoRow.textColor);
		infoRow.setVisibility(View.GONE);
		cardRow = new InputRow(this);
		// Read-only card display whose side button is handled by CardClickListener.
		cardRow.setType("2");
		cardRow.setLabel(UiConstants.CARD_TITLE);
		cardRow.inputWidth = -1;
		cardRow.setEnabled(false);
		cardRow.setInputTextSize(14);
		cardRow.buttonWidth = ValidationUtils.dpToPx(50.0f);
		cardRow.setButtonPadding(0, 0, 0, 0);
		cardRow.setTypeface(Typeface.DEFAULT_BOLD);
		cardRow.setButtonText(UiConstants.CHANGE_CARD_TEXT);
		cardRow.rightAligned = true;
		cardRow.buttonClickListener = new CardClickListener(this);
		phoneRow = new InputRow(this);
		phoneRow.setLabel(UiConstants.INPUT_LABELS[1]);
		phoneRow.setEnabled(false);
		phoneRow.setTypeface(Typeface.DEFAULT_BOLD);
		phoneRow.setTextColor(UiConstants.INFO_TEXT_COLOR);
		codeRow = new InputRow(this);
		codeRow.setType("2");
		// Six digits, matching the checkSixDigitPin test in onClick.
		codeRow.setMaxLength(6);
		codeRow.setLabel(UiConstants.INPUT_LABELS[2]);
		codeRow.inputWidth = -1;
		codeRow.setHint(UiConstants.CODE_HINT);
		codeRow.buttonWidth = ValidationUtils.dpToPx(50.0f);
		codeRow.setDigitsOnly();
		// Later assignments win: inputWidth ends as the 115 dp width and buttonWidth ends as -1.
		codeRow.inputWidth = buttonWidth;
		codeRow.rightAligned = true;
		codeRow.buttonWidth = -1;
		codeRow.setButtonText(UiConstants.GET_CODE_TEXT);
		codeRow.setTypeface(Typeface.DEFAULT_BOLD);
		codeRow.setButtonPadding(0, 0, 0, 0);
		codeRow.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The get-code button goes through CodeClickListener.
		codeRow.buttonClickListener = new CodeClickListener(this);
		LinearLayout buttonRow = new LinearLayout(this);
		LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
				-1, -1);
		buttonRowParams.leftMargin = UiConstants.BUTTON_ROW_LEFT_MARGIN;
		buttonRowParams.rightMargin = UiConstants.BUTTON_ROW_RIGHT_MARGIN;
		buttonRowParams.topMargin = ValidationUtils.dpToPx(20.0f);
		buttonRow.setLayoutParams(buttonRowParams);
		Drawable normalDrawable = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png");
		Drawable pressedDrawable = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png");
		confirmButton = new UpompButton(this, pressedDrawable, normalDrawable,
				normalDrawable);
		// The id that onClick switches on to recognise the confirm button.
		confirmButton.setId(2131034159);
		confirmButton.setOnClickListener(this);
		confirmButton.setText(UiConstants.CONFIRM_TEXT);
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.setTextSize(20.0f);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
				-1, UiConstants.BUTTON_HEIGHT, 1.0f);
		confirmParams.rightMargin = UiConstants.BUTTON_SPACING;
		confirmButton.setLayoutParams(confirmParams);
		confirmButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);
		Drawable cancelNormalDrawable = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png");
		Drawable cancelPressedDrawable = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg_click.png");
		cancelButton = new UpompButton(this, cancelPressedDrawable,
				cancelNormalDrawable, cancelNormalDrawable);
		cancelButton.setOnClickListener(this);
		cancelButton.setText(UiConstants.CANCEL_TEXT);
		cancelButton.setPadding(0, 0, 0, 0);
		// The id that onClick switches on to recognise the cancel button.
		cancelButton.setId(2131034160);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				-1, UiConstants.BUTTON_HEIGHT, 1.0f);
		cancelParams.leftMargin = UiConstants.BUTTON_SPACING;
		cancelButton.setLayoutParams(cancelParams);
		cancelButton.setTextSize(20.0f);
		cancelButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);
		buttonRow.addView(confirmButton);
		buttonRow.addView(cancelButton);
		// Starts hidden; the refresher can show it when there is no bound card.
		noCardItem = new TextView(this);
		noCardItem.setVisibility(View.GONE);
		contentLayout.addView(noCardItem);
		contentLayout.addView(infoRow.buildView());
		contentLayout.addView(cardRow.buildView());
		contentLayout.addView(phoneRow.buildView());
		contentLayout.addView(codeRow.buildView());
		contentLayout.addView(buttonRow);
		scrollView.addView(contentLayout);
		root.addView(scrollView);
		setContentView(root);
		// rootLayout is inherited and is laid over the page content.
		addContentView(rootLayout,
				new ViewGroup.LayoutParams(-1, -2));
		// Called last, after every view exists, because the result is applied to these views
		// through the posted refresh.
		loadCards();
	}

	@Override
	protected void onStart() {
		// Set before super.onStart so the value is in place when the inherited onStart runs.
		selectedButton = 2;
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Backgrounds from loadDrawable are detached here; each field is null-checked so teardown
		// tolerates views that were never created.
		if (titleLayout != null) {
			titleLayout.setBackgroundDrawable(null);
		}
		if (subTitleLayout != null) {
			subTitleLayout.setBackgroundDrawable(null);
		}
		if (confirmButton != null) {
			confirmButton.setBackgroundDrawable(null);
		}
		if (cancelButton != null) {
			cancelButton.setBackgroundDrawable(null);
		}
		if (cardRow != null) {
			cardRow.releaseBackgrounds();
		}
		if (infoRow != null) {
			infoRow.releaseBackgrounds();
		}
		if (phoneRow != null) {
			phoneRow.releaseBackgrounds();
		}
		if (codeRow != null) {
			codeRow.releaseBackgrounds();
		}
		// Cancelling the timer stops countdown ticks from running after the activity is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		transactionId = null;
		merchantId = null;
		cardNumber = null;
		pendingRequest = null;
		super.onDestroy();
	}

	public static LoadTask getPendingRequest(FastSecondActivity activity) {
		return activity.pendingRequest;
	}

	private void loadCards() {
		// Stored before start so getPendingRequest can return it while the request runs; the
		// progress dialog is cancelable through DialogCancelListener.
		pendingRequest = new LoadTask(this);
		showProgressDialog("", true,
				new DialogCancelListener(this));
		pendingRequest.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A card picked with result OK arrives as a BankCard parcel. Example: bank name "X", type
		// code "00" and number "6222001234567890" give the row text "X-" + CARD_TYPE_NAMES[0] +
		// "-7890"; other type codes add no type name, and a number of four digits or fewer leaves
		// the part after the last dash empty.
		if (requestCode == 11111
				&& resultCode == RESULT_OK) {
			BankCard card = (BankCard) data
					.getParcelableExtra(UiConstants.EXTRA_BANK_CARD);
			cardNumber = card.cardNumber;
			phoneNumber = card.mobileNumber;
			String name = card.bankName;
			if ("00".equals(card.cardTypeCode)) {
				name = String.valueOf(name) + "-"
						+ UiConstants.CARD_TYPE_NAMES[0];
			} else if ("01".equals(card.cardTypeCode)) {
				name = String.valueOf(name) + "-"
						+ UiConstants.CARD_TYPE_NAMES[1];
			}
			String tempCardNo = "";
			if (card.cardNumber.length() > 4) {
				tempCardNo = String.valueOf(tempCardNo)
						+ card.cardNumber
								.substring(card.cardNumber.length() - 4);
			}
			int type = card.type;
			cardNumber = card.cardNumber;
			phoneNumber = card.mobileNumber;
			cardRow.setValue(String.valueOf(name) + "-" + tempCardNo);
			// The phone row shows the number through maskMiddle, while phoneNumber keeps the full
			// value for validation and payment.
			phoneRow.setValue(ValidationUtils
					.maskMiddle(card.mobileNumber));
		} else if (requestCode == 11111
				&& resultCode == 33333) {
			loadCards();
		} else if (requestCode == 22222) {
			loadCards();
		}
		// The superclass is called after every branch, including unmatched request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 2131034159:
			// With no bound card the same button opens the binding screen, whose result comes back
			// under 22222 and triggers a reload.
			if (confirmButton.getText().equals(UiConstants.ADD_CARD_TEXT)) {
				Intent goCardList = new Intent(this,
						BankCardBindActivity.class);
				goCardList.putExtra(BankCardActivity.EXTRA_USER_ID,
						BaseRequest.getUserId());
				goCardList.putExtra("Key_BankCard_login_mblnum",
						BaseRequest.getUserId());
				goCardList.putExtra(BankCardActivity.EXTRA_DEVICE_ID,
						BaseRequest.getDeviceId2());
				goCardList.putExtra("fastpay", true);
				startActivityForResult(goCardList,
						22222);
				return;
			}
			PaymentTask bankCardTrans = new PaymentTask(this);
			OrderInfo requestContext = new OrderInfo();
			requestContext.type = "2";
			requestContext.transactionId = transactionId;
			requestContext.merchantId = merchantId;
			requestContext.orderDate = orderDate;
			requestContext.smsCode = codeRow.getValue();
			// Each check returns an empty string when the value passes. They run in order (SMS
			// code, phone, card number), and the first non-empty message is the one shown.
			String errorMessage = ValidationUtils
					.checkSixDigitPin(requestContext.smsCode);
			if (errorMessage.equals("")) {
				errorMessage = checkPhone(phoneNumber);
				if (errorMessage.equals("")) {
					errorMessage = ValidationUtils
							.checkNumericCode(cardNumber);
					if (errorMessage.equals("")) {
						requestContext.cardNumber = cardNumber;
						requestContext.mobileNumber = phoneNumber;
						bankCardTrans.request = requestContext;
						// This progress dialog cannot be cancelled, unlike the one shown while
						// loading cards.
						showProgressDialog("", false, null);
						bankCardTrans.start();
						return;
					}
				}
			}
			showError(errorMessage, UiConstants.PAGE_TITLE);
			return;
		case 2131034160:
			// Cancel closes the screen and reports RESULT_CANCELED to the caller.
			setResult(RESULT_CANCELED);
			finish();
			return;
		default:
			return;
		}
	}

	/**
	 * Static so the code button's listener can call it. The flag is cleared first and restored
	 * only if the phone check fails, so a valid request locks sending until initHandler re-enables
	 * it.
	 */
	public static void requestSmsCode(FastSecondActivity activity) {
		if (activity.codeSendEnabled) {
			activity.codeSendEnabled = false;
			String errorMessage = activity
					.checkPhone(activity.phoneNumber);
			if (!errorMessage.equals("")) {
				activity.codeSendEnabled = true;
				activity.showError(errorMessage,
						UiConstants.PAGE_TITLE);
			} else {
				activity.codeRow.setValue("");
				// The phone number and the fixed "4" go to SmsCodeTask; the code field is emptied
				// first so a stale code is not submitted.
				new SmsCodeTask(activity, activity.phoneNumber,
						"4").start();
				activity.codeSendEnabled = false;
				activity.codeRow.setButtonText(String
						.valueOf(activity.countdownSeconds));
				if (activity.countdownTimer == null) {
					activity.countdownTimer = new Timer();
				}
				activity.countdownSeconds = 60;
				// First tick runs at once, then one every 1000 ms.
				activity.countdownTimer.schedule(new CountdownTask(activity), 0,
						1000);
			}
		} else {
			// While the countdown runs, a tap only tells the user how many seconds remain.
			ValidationUtils.showToast(String.valueOf(UiConstants.CODE_WAIT_PREFIX)
					+ activity.countdownSeconds
					+ UiConstants.CODE_WAIT_SUFFIX);
		}
	}

	// Mobile numbers starting with 13x, 15x or 18x followed by eight digits.
	private String checkPhone(String phone) {
		// Returns an empty string when the number is valid, otherwise a message. For example
		// "13812345678" passes, while "12812345678" fails the prefix and a ten-digit number fails
		// the length. The empty test reads the field and the match uses the argument; callers pass
		// the field.
		Pattern p = Pattern.compile("^(13[0-9]|15[0-9]|18[0-9])\\d{8}+$");
		if (phoneNumber == null || phoneNumber.equals("")) {
			return UiConstants.PHONE_EMPTY_MESSAGE;
		}
		String errorMessage = "";
		if (!p.matcher(phone).matches()) {
			errorMessage = UiConstants.PHONE_INVALID_MESSAGE;
		}
		return errorMessage;
	}

	// One tick of the SMS code countdown; re-enables sending when it reaches zero.
	public final void initHandler() {
		// Starting from 60, ticks show 59 down to 1, and the sixtieth tick reaches 0, restores the
		// get-code text, stops the timer and re-opens sending.
		this.countdownSeconds--;
		if (this.countdownSeconds == 0) {
			this.codeSendEnabled = true;
			this.codeRow.setButtonText(UiConstants.GET_CODE_TEXT);
			this.countdownTimer.cancel();
			this.countdownTimer = null;
			return;
		}
		this.codeRow.setButtonText(String.valueOf(this.countdownSeconds));
	}

	@Override
	public final void onCardListReceived(BaseRequest queryResponse) {
		// The pending request is done, so its reference is dropped. The list is rebuilt from
		// scratch, and a response with null cards leaves it empty. The cast assumes the caller
		// always passes a CardListRequest.
		pendingRequest = null;
		this.cardList.clear();
		this.queryResponse = (CardListRequest) queryResponse;
		if (this.queryResponse.cards != null) {
			for (int i = 0; i < this.queryResponse.cards.size(); i++) {
				BankCardInfo cardInfo = ((BankCardInfo) this.queryResponse.cards.get(i));
				this.cardList.add(new BankCard(cardInfo.getBankName(),
						cardInfo.getCardNumber(), cardInfo.getMobileNumber(),
						cardInfo.getCardTypeCode(), cardInfo.getType()));
			}
		}
		// Views are not touched here. The refresh is posted to handler.
		handler.post(new RefreshRunnable(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not finish directly; it opens dialog 0 and consumes the key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void showAlert(String result, String message) {
		// The refresher is posted before the inherited alert is shown, so it runs later on the
		// handler's thread.
		handler.post(new FastSecondRefresher(this));
		super.showAlert(result, message);
	}
}
