/*
 * Builds a banner of three tab buttons for the payment screens that extend this class, and handles
 * the results of the network requests those screens start. onCreate creates bannerLayout and the
 * buttons, and onStart paints their backgrounds from the static selectedButton, which a subclass
 * sets before calling super.onStart. The stored-card list, pay and SMS callbacks dismiss the
 * current dialog first. A stored-card list result is kept in the static storedCards and opens
 * StoredValueCardPaymentActivity, and a pay result opens DealsResultActivity. onDestroy releases
 * the banner and button backgrounds.
 */
package com.unionpay.upomp.yidatec.transactionmanage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.upomp.yidatec.ImageCodeRequest;
import com.unionpay.upomp.yidatec.PayRequest;
import com.unionpay.upomp.yidatec.StoredCardListTask;
import com.unionpay.upomp.yidatec.StoredCardListRequest;
import com.unionpay.upomp.yidatec.Base64Codec;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.SmsCodeRequest;
import com.unionpay.upomp.yidatec.SmsCodeCallback;
import com.unionpay.upomp.yidatec.FirstButtonListener;
import com.unionpay.upomp.yidatec.HttpTask;
import com.unionpay.upomp.yidatec.ProgressCancelListener;
import com.unionpay.upomp.yidatec.StoredCardListCallback;
import com.unionpay.upomp.yidatec.SecondButtonListener;
import com.unionpay.upomp.yidatec.SecretStore;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.PayCallback;
import com.unionpay.upomp.yidatec.ImageCodeCallback;
import com.unionpay.upomp.yidatec.ThirdButtonListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity;

import java.util.ArrayList;

public class TransactionActivity extends ActivityController implements StoredCardListCallback, SmsCodeCallback, PayCallback,
		ImageCodeCallback {
	/**
	 * Protected so a subclass can add the finished banner to its own root layout.
	 */
	protected RelativeLayout bannerLayout;
	private Button firstButton;
	private Button secondButton;
	/**
	 * statusText and detailText start empty and are filled only by onSmsCodeSent, from the
	 * result's type and phone.
	 */
	protected String statusText = "";
	protected String detailText = "";
	private Button thirdButton;
	/**
	 * Static, so the value is shared by every instance of every subclass. It starts at -1, which
	 * matches no branch in onStart, so the buttons keep their default backgrounds until a subclass
	 * picks 1, 2 or 3.
	 */
	public static int selectedButton = -1;

	/**
	 * Filled by onStoredCardListReceived just before StoredValueCardPaymentActivity is started, so
	 * the list is in place when that screen opens.
	 */
	public static ArrayList storedCards;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// bannerLayout is built here, so subclasses must call super.onCreate before adding it to
		// their own layout.
		bannerLayout = SendCodeClickListener.createBannerLayout(this, UiConstants.BANNER_HEIGHT, ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_sub_bg.png"));

		// The row sits centred in the banner. Each button gets weight 1, so the three split the
		// width, with a 15dp margin only on the outer left and outer right.
		LinearLayout subLayout = new LinearLayout(this);
		android.widget.RelativeLayout.LayoutParams layoutParams2 = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		subLayout.setLayoutParams(layoutParams2);

		firstButton = new Button(this);
		firstButton.setText(UiConstants.FIRST_TAB_TITLE);
		// Horizontal padding is set to zero while the vertical padding is kept, so the title has
		// the full button width.
		firstButton.setPadding(0, firstButton.getPaddingTop(), 0, firstButton.getPaddingBottom());
		firstButton.setTextSize(17);
		firstButton.setOnClickListener(new FirstButtonListener(this));
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				UiConstants.TAB_BUTTON_HEIGHT, 1);
		buttonLayoutParams.leftMargin = ValidationUtils.dpToPx(15);
		firstButton.setLayoutParams(buttonLayoutParams);
		firstButton.setTextColor(Color.WHITE);

		secondButton = new Button(this);
		secondButton.setPadding(0, secondButton.getPaddingTop(), 0, secondButton.getPaddingBottom());
		secondButton.setText(UiConstants.SECOND_TAB_TITLE);
		secondButton.setTextSize(17);
		secondButton.setOnClickListener(new SecondButtonListener(this));
		// A new LayoutParams is made for each button because the first and third carry different
		// side margins. Sharing one object would give every button the same margins.
		buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, UiConstants.TAB_BUTTON_HEIGHT, 1);
		secondButton.setLayoutParams(buttonLayoutParams);
		secondButton.setTextColor(Color.WHITE);

		thirdButton = new Button(this);
		thirdButton.setText(UiConstants.THIRD_TAB_TITLE);
		thirdButton.setPadding(0, thirdButton.getPaddingTop(), 0, thirdButton.getPaddingBottom());
		thirdButton.setTextSize(17);
		thirdButton.setOnClickListener(new ThirdButtonListener(this));
		buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, UiConstants.TAB_BUTTON_HEIGHT, 1);
		buttonLayoutParams.rightMargin = ValidationUtils.dpToPx(15);
		thirdButton.setLayoutParams(buttonLayoutParams);
		thirdButton.setTextColor(Color.WHITE);

		subLayout.addView(firstButton);
		subLayout.addView(secondButton);
		subLayout.addView(thirdButton);

		bannerLayout.addView(subLayout);
	}

	@Override
	protected void onStart() {
		// selectedTab is set to 1 on every start of these screens, whichever button is picked.
		selectedTab = 1;
		// Only the values 1, 2 and 3 repaint. For any other value the buttons keep whatever
		// backgrounds they already have.
		if (selectedButton == 1) {
			firstButton.setBackgroundDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_sub1_on.png"));
			secondButton.setBackgroundDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_sub2_default.png"));
			thirdButton.setBackgroundDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_sub3_default.png"));
		} else if (selectedButton == 2) {
			firstButton.setBackgroundDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_sub1_default.png"));
			secondButton.setBackgroundDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_sub2_on.png"));
			thirdButton.setBackgroundDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_sub3_default.png"));
		} else if (selectedButton == 3) {
			firstButton.setBackgroundDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_sub1_default.png"));
			secondButton.setBackgroundDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_sub2_default.png"));
			thirdButton.setBackgroundDrawable(ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_sub3_on.png"));
		}
		// The backgrounds are set before the parent's onStart runs.
		super.onStart();
	}

	/**
	 * The view-only arguments to StoredCardListTask are passed as they stand. The progress dialog
	 * gets a cancel listener bound to the controller before the request runs, so a cancel can
	 * reach it at any point. The request is also set as currentTask before execute starts it.
	 */
	public static void startTransaction(TransactionActivity transactionActivity) {
		StoredCardListTask authController = new StoredCardListTask(transactionActivity, "02");
		transactionActivity.showProgressDialog("", true, new ProgressCancelListener(transactionActivity,
				authController));
		authController.request = new StoredCardListRequest(authController, authController.code);
		authController.currentTask = authController.request;
		authController.execute(authController.request);
	}

	@Override
	public final void onPayFinished(BaseRequest result) {
		dismissCurrentDialog();
		PayRequest execResult = (PayRequest) result;
		// The returned data is stored, Base64-encoded, under BaseRequest.SECRET_KEY only when
		// three things hold: resultCode equals SUCCESS_CODE, the status is "1", and the data is
		// non-null and non-empty. The result screen below opens in every case, failures included.
		if (execResult.resultCode.equals(UiConstants.SUCCESS_CODE)) {
			if (execResult.result.status.equals("1")) {
				String decoded = execResult.result.data;
				if (decoded != null && !decoded.equals("")) {
					SecretStore.putString(BaseRequest.SECRET_KEY, Base64Codec.encode(decoded));
				}
			}
		}

		Intent intent = new Intent(this, DealsResultActivity.class);
		startActivity(intent);
	}

	@Override
	public final void onImageCodeReceived(ImageCodeRequest errorResult) {
		// On success the text passed on is the base URL, then the image code, then
		// TOKEN_SEPARATOR, then the current token, all joined in that order. On failure null is
		// passed.
		if (errorResult.resultCode.equals(UiConstants.SUCCESS_CODE)) {
			// The dialog is not dismissed here, unlike the other callbacks.
			showError(HttpTask.getBaseUrl() + errorResult.code + UiConstants.TOKEN_SEPARATOR + BaseRequest.getToken());
		} else {
			showError((String) null);
		}
	}

	/**
	 * Does nothing here. A subclass overrides it to act on the value from onImageCodeReceived.
	 */
	protected void showError(String message) {
	}

	@Override
	public final void onSmsCodeSent(SmsCodeRequest result) {
		dismissCurrentDialog();
		// Only the phone and type are kept. Nothing else on screen changes.
		detailText = result.phone;
		statusText = result.type;
	}

	@Override
	public final void onStoredCardListReceived(BaseRequest result) {
		dismissCurrentDialog();
		// The list is stored before the next screen starts. FLAG_ACTIVITY_CLEAR_TOP and the
		// finish() call after it take this screen off the back stack.
		storedCards = ((StoredCardListRequest) result).banks;
		Intent intent = new Intent(this, StoredValueCardPaymentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Each view is checked for null before its background is cleared, so the drawables loaded
		// in onCreate and onStart are no longer held by these views.
		if (bannerLayout != null) {
			bannerLayout.setBackgroundDrawable(null);
		}
		if (firstButton != null) {
			firstButton.setBackgroundDrawable(null);
		}
		if (secondButton != null) {
			secondButton.setBackgroundDrawable(null);
		}
		if (thirdButton != null) {
			thirdButton.setBackgroundDrawable(null);
		}
		super.onDestroy();
	}
}
