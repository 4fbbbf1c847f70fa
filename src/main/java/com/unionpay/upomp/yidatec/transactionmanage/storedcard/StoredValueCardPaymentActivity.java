/*
 * Builds and runs a payment screen for a stored-value card. The screen has a tips panel, a
 * read-only amount row, a card-kind picker and a digits-only card number row. It also has a
 * password row filled from another activity's result, an image-code row, and confirm and cancel
 * buttons. onCreate assembles the views, starts an ImageCodeTask and copies the display names of
 * the inherited storedCards into options, which createOptionsDialog later shows as a pick list.
 * Listener and task classes reach the private fields through the public static accessors.
 * initHandler packs cardNumber, resultValue and the typed image code into an OrderInfo for a
 * PaymentTask, and resetApp and onDestroy clear that shared state.
 */
package com.unionpay.upomp.yidatec.transactionmanage.storedcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.StoredCardItem;
import com.unionpay.upomp.yidatec.ImageCodeTask;
import com.unionpay.upomp.yidatec.PaymentTask;
import com.unionpay.upomp.yidatec.OrderInfo;
import com.unionpay.upomp.yidatec.StoredCardHandler;
import com.unionpay.upomp.yidatec.StoredCardSelectListener;
import com.unionpay.upomp.yidatec.StoredCardPasswordListener;
import com.unionpay.upomp.yidatec.StoredCardCodeListener;
import com.unionpay.upomp.yidatec.StoredCardSubmitListener;
import com.unionpay.upomp.yidatec.StoredCardCancelListener;
import com.unionpay.upomp.yidatec.StoredCardMessageTask;
import com.unionpay.upomp.yidatec.StoredCardChoiceListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.CardRequestHelper;
import com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

import java.util.Iterator;

public class StoredValueCardPaymentActivity extends TransactionActivity {

	private ImageView tipsTopImage;
	private LinearLayout tipsLayout;
	/**
	 * Display names of storedCards in iteration order, filled once in onCreate. It stays null when
	 * storedCards is null, and later changes to storedCards are not copied in.
	 */
	private String[] options;
	private ImageView tipsBottomImage;
	private LinearLayout tipsContainer;
	private InputRow amountField;
	private InputRow cardKindField;
	private InputRow cardNumberField;
	private InputRow passwordField;
	private InputRow imageCodeField;
	private UpompButton confirmButton;
	private UpompButton cancelButton;
	/**
	 * Created lazily by initHandler and reused on later submits until resetApp or onDestroy sets
	 * it to null.
	 */
	private PaymentTask submitter;
	/**
	 * cardNumber and resultValue start as empty strings, so a submit before any selection or
	 * password entry sends empty values. resetApp and onDestroy set both to null instead.
	 */
	private String cardNumber = "";
	private String resultValue = "";
	/**
	 * Written and read only through the two static accessors below; no other code in this class
	 * touches it.
	 */
	private String pendingCode;

	/**
	 * These static accessors give any class holding the activity direct access to its private rows
	 * and state, with no checks: each one simply returns or assigns the field.
	 */
	public static InputRow getCardKindField(StoredValueCardPaymentActivity activity) {
		return activity.cardKindField;
	}

	public static InputRow getCardNumberField(StoredValueCardPaymentActivity activity) {
		return activity.cardNumberField;
	}

	public static InputRow getPasswordField(StoredValueCardPaymentActivity activity) {
		return activity.passwordField;
	}

	public static void setPendingCode(StoredValueCardPaymentActivity activity, String c) {
		activity.pendingCode = c;
	}

	public static String getPendingCode(StoredValueCardPaymentActivity activity) {
		return activity.pendingCode;
	}

	public static InputRow getImageCodeField(StoredValueCardPaymentActivity activity) {
		return activity.imageCodeField;
	}

	@Override
	protected void onStart() {
		// Assigned before super.onStart() so the value is already in place while the base class's
		// start code runs.
		selectedButton = 3;
		super.onStart();
	}

	public static void setCardNumber(StoredValueCardPaymentActivity activity,
			String c) {
		activity.cardNumber = c;
	}

	public static String getCardNumber(StoredValueCardPaymentActivity activity) {
		return activity.cardNumber;
	}

	public static String getResultValue(StoredValueCardPaymentActivity activity) {
		return activity.resultValue;
	}

	public static String[] getOptions(StoredValueCardPaymentActivity activity) {
		return activity.options;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The password row is made clickable again whatever the result code, so a cancelled entry
		// still lets the user reopen it.
		passwordField.setClickable(true);
		// On RESULT_OK the extras are assumed present; a null intent would throw here.
		if (resultCode == RESULT_OK) {
			resultValue = data.getExtras().getString(
					UiConstants.RESULT_EXTRA_KEY);
			// The row gets a value built only from the result's length, never the returned text
			// itself; a 6-character result passes 6 to createSpaces.
			passwordField
					.setValue(ValidationUtils.createSpaces(resultValue.length()));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which is called near the end of
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(this);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.rgb(218, 227, 236));
		root.setLayoutParams(lps);
		// Top to bottom: the title bar, the inherited bannerLayout, then a scroll view holding the
		// tips panel, the five input rows and the button row.
		root.addView(SendCodeClickListener.createTitleBar(this, UiConstants.STORED_CARD_TITLE));
		root.addView(bannerLayout);
		ScrollView rootView = new ScrollView(this);
		LinearLayout.LayoutParams svlps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		svlps.bottomMargin = UiConstants.SCROLL_BOTTOM_MARGIN;
		rootView.setLayoutParams(svlps);
		LinearLayout contentLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(lp2);
		// The tips panel stacks a top cap image, a horizontal strip with the tip text and a bottom
		// cap image. All three share the same side margins so the pieces line up.
		tipsContainer = new LinearLayout(this);
		tipsContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tipsContainer.setOrientation(LinearLayout.VERTICAL);
		tipsTopImage = new ImageView(this);
		LinearLayout.LayoutParams iilps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				ValidationUtils.dpToPx(13.0F));
		iilps.setMargins(UiConstants.CONTENT_LEFT_MARGIN, 0, UiConstants.CONTENT_RIGHT_MARGIN, 0);
		tipsTopImage.setLayoutParams(iilps);
		tipsTopImage.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips3_top3.png"));
		tipsContainer.addView(tipsTopImage);
		tipsLayout = new LinearLayout(this);
		LinearLayout.LayoutParams filllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		filllp.setMargins(UiConstants.CONTENT_LEFT_MARGIN, 0, UiConstants.CONTENT_RIGHT_MARGIN, 0);
		tipsLayout.setLayoutParams(filllp);
		tipsLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips3_bg.png"));
		tipsLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv = new TextView(this);
		tv.setText(UiConstants.STORED_CARD_TIPS);
		tv.setTextColor(UiConstants.TIPS_TEXT_COLOR);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// -1 is MATCH_PARENT for both dimensions, and weight 1 lets the text take the whole strip
		// width.
		LinearLayout.LayoutParams tvlps = new LinearLayout.LayoutParams(
				-1, -1, 1.0F);
		tvlps.leftMargin = UiConstants.TIPS_LEFT_MARGIN;
		tvlps.rightMargin = UiConstants.TIPS_RIGHT_MARGIN;
		tv.setLayoutParams(tvlps);
		tv.setTextSize(14.0F);
		tipsLayout.addView(tv);
		tipsContainer.addView(tipsLayout);
		tipsBottomImage = new ImageView(this);
		LinearLayout.LayoutParams ilps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				ValidationUtils.dpToPx(7.0F));
		ilps.setMargins(UiConstants.CONTENT_LEFT_MARGIN, 0, UiConstants.CONTENT_RIGHT_MARGIN,
				ValidationUtils.dpToPx(5.0F));
		tipsBottomImage.setLayoutParams(ilps);
		tipsBottomImage.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips3_bot.png"));
		tipsContainer.addView(tipsBottomImage);
		contentLayout.addView(tipsContainer);
		amountField = new InputRow(this);
		amountField.setLabel(UiConstants.STORED_CARD_LABELS[0]);
		amountField.setValue(ValidationUtils.getFormattedAmount());
		// Read-only: the amount is shown but cannot be edited here.
		amountField.setEnabled(false);
		amountField.setTextColor(UiConstants.AMOUNT_TEXT_COLOR);
		cardKindField = new InputRow(this);
		cardKindField.setType("5");
		cardKindField.setLabel(UiConstants.STORED_CARD_LABELS[1]);
		cardKindField.rightAligned = true;
		cardKindField.setValue("");
		// Disabled as a text field; the card kind is picked through spinnerListener instead.
		cardKindField.setEnabled(false);
		cardKindField.setSpinnerHint(UiConstants.CARD_SELECT_HINT);
		cardKindField.spinnerListener = new StoredCardSelectListener(this);
		cardNumberField = new InputRow(this);
		cardNumberField.setType("1");
		cardNumberField.setLabel(UiConstants.STORED_CARD_LABELS[2]);
		cardNumberField.setHint(UiConstants.CARD_INPUT_HINT);
		cardNumberField.setDigitsOnly();
		cardNumberField.applyFilters();
		passwordField = new InputRow(this);
		passwordField.enablePasswordMode();
		// At most six characters.
		passwordField.setMaxLength(6);
		passwordField.setType("1");
		passwordField.setLabel(UiConstants.STORED_CARD_LABELS[3]);
		passwordField.setHint(UiConstants.PASSWORD_HINT);
		// This row takes no typed text. Entry happens only through the click listener, and the
		// value returns in onActivityResult.
		passwordField.setInputType(InputType.TYPE_NULL);
		passwordField.fieldClickListener = new StoredCardPasswordListener(this);
		imageCodeField = new InputRow(this);
		imageCodeField.setType("4");
		imageCodeField.setLabel(UiConstants.STORED_CARD_LABELS[4]);
		// The input is fixed at 120 dp wide, and clicks on the row's image go to
		// imageClickListener.
		imageCodeField.inputWidth = ValidationUtils.dpToPx(120.0F);
		imageCodeField.setDigitsOnly();
		imageCodeField.imageClickListener = new StoredCardCodeListener(this);
		// Four digits at most, and the keyboard shows a Done action.
		imageCodeField.setMaxLength(4);
		imageCodeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		LinearLayout btnWrapper = new LinearLayout(this);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 0, 0, 0);
		btnWrapper.setOrientation(LinearLayout.HORIZONTAL);
		btnWrapper.setGravity(Gravity.CENTER_VERTICAL);
		llp.topMargin = UiConstants.BUTTON_TOP_MARGIN;
		llp.leftMargin = UiConstants.CONTENT_LEFT_MARGIN;
		llp.rightMargin = UiConstants.CONTENT_RIGHT_MARGIN;
		btnWrapper.setLayoutParams(llp);
		confirmButton = new UpompButton(this, ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png"),
				ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"),
				ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"));
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, UiConstants.BUTTON_HEIGHT);
		// Both buttons take weight 1 so they split the row evenly, with cancel offset by
		// BUTTON_SPACING on its left.
		llp2.weight = 1.0F;
		confirmButton.setTextSize(18.0F);
		confirmButton.setText(UiConstants.CONFIRM_TEXT);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(new StoredCardSubmitListener(this));
		confirmButton.setLayoutParams(llp2);
		cancelButton = new UpompButton(this, ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg_click.png"),
				ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png"),
				ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png"));
		LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, UiConstants.BUTTON_HEIGHT);
		llp3.leftMargin = UiConstants.BUTTON_SPACING;
		cancelButton.setText(UiConstants.CANCEL_TEXT);
		cancelButton.setTextColor(-1);
		llp3.weight = 1.0F;
		cancelButton.setTextSize(18.0F);
		cancelButton.setOnClickListener(new StoredCardCancelListener(this));
		cancelButton.setLayoutParams(llp3);
		btnWrapper.addView(confirmButton);
		btnWrapper.addView(cancelButton);
		// Rows are added in this order, which is also their order on screen.
		contentLayout.addView(amountField.buildView());
		contentLayout.addView(cardKindField.buildView());
		contentLayout.addView(cardNumberField.buildView());
		contentLayout.addView(passwordField.buildView());
		contentLayout.addView(imageCodeField.buildView());
		contentLayout.addView(btnWrapper);
		rootView.addView(contentLayout);
		root.addView(rootView);
		setContentView(root);
		// rootLayout is layered over the content already set, not placed inside root.
		addContentView(rootLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Starts an ImageCodeTask bound to this activity; the static runQuery overload lets other
		// classes start another one.
		runQuery();
		// With three stored cards, options gets length 3 and index runs 0, 1, 2 in iterator order.
		// When storedCards is null, options is left null.
		if (storedCards != null) {
			options = new String[storedCards.size()];
			Iterator<StoredCardItem> it = storedCards.iterator();
			int index = 0;
			while (it.hasNext()) {
				options[index++] = it.next().displayName;
			}
		}
	}

	/**
	 * Built with the activity instance during construction, so it exists before onCreate runs;
	 * showError routes through it.
	 */
	public Handler imageCodeHandler = new StoredCardHandler(this);

	@Override
	protected final void showError(String error) {
		// Errors go through imageCodeHandler rather than the base dialog.
		CardRequestHelper.startLoad(error, imageCodeHandler, 0, 0, false);
	}

	@Override
	public final void showAlert(String title, String message) {
		super.showAlert(title, message);
		// The message is posted rather than handled inline, so StoredCardMessageTask runs after
		// this call returns, on the thread that owns handler.
		handler.post(new StoredCardMessageTask(this, message));
	}

	private void runQuery() {
		new ImageCodeTask(this).start();
	}

	public static void runQuery(StoredValueCardPaymentActivity activity) {
		activity.runQuery();
	}

	/**
	 * Each call builds a new dialog whose items are the options array as it is now; taps go to
	 * StoredCardChoiceListener.
	 */
	public static Dialog createOptionsDialog(
			StoredValueCardPaymentActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(activity.options, new StoredCardChoiceListener(
				activity));
		return builder.create();
	}

	/**
	 * Each submit builds a fresh OrderInfo from the current state, but the same PaymentTask is
	 * reused until resetApp or onDestroy clears it. The request's password is resultValue, the
	 * string returned in onActivityResult, not text from the password row. The progress dialog is
	 * shown before the task starts.
	 */
	public final void initHandler() {
		if(submitter == null){
			submitter = new PaymentTask(this);
		}
		OrderInfo request = new OrderInfo();
		request.type = "3";
		request.cardNumber = cardNumber;
		request.password = resultValue;
		request.validateCode = imageCodeField.getValue().toString();
		submitter.request = request;
		showProgressDialog("", false, null);
		submitter.start();
	}

	@Override
	protected final void resetApp() {
		// Clearing submitter makes the next initHandler create a new PaymentTask. cardNumber and
		// resultValue become null, not empty, so a request built before they are set again carries
		// nulls.
		this.resultValue = null;
		this.cardNumber = null;
		this.submitter = null;
		super.resetApp();
	}
	
	@Override
	protected void onDestroy() {
		// Each view is null-checked, so this also copes with an onCreate that did not finish.
		// Detaching backgrounds and images drops the references the views hold to their drawables.
		if(confirmButton != null){
			confirmButton.setBackgroundDrawable(null);
		}
		if(cancelButton != null){
			cancelButton.setBackgroundDrawable(null);
		}
		if(imageCodeField != null){
			imageCodeField.setImage((Bitmap) null);
			imageCodeField.setImageDrawable((Drawable) null);
			imageCodeField.releaseBackgrounds();
		}
		if(amountField != null){
			amountField.releaseBackgrounds();
		}
		if(cardKindField != null){
			cardKindField.releaseBackgrounds();
		}
		if(cardNumberField != null){
			cardNumberField.releaseBackgrounds();
		}
		if(passwordField != null){
			passwordField.releaseBackgrounds();
		}
		if(tipsTopImage != null){
			tipsTopImage.setBackgroundDrawable(null);
		}
		if(tipsLayout != null){
			tipsLayout.setBackgroundDrawable(null);
		}
		if(tipsBottomImage != null){
			tipsBottomImage.setBackgroundDrawable(null);
		}
		// Repeats the state clearing done in resetApp without calling it.
		this.resultValue = null;
		this.cardNumber = null;
		this.submitter = null;
		if(cardNumberField != null){
			cardNumberField.setValue("");
		}
		super.onDestroy();
	}

	/**
	 * Returns null whatever activity is passed; the argument is not read.
	 */
	public static String getNullValue(StoredValueCardPaymentActivity activity) {
		return null;
	}
}
