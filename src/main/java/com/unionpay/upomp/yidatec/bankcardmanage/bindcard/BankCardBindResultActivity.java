/*
 * Shows the result of binding a bank card and offers two choices: go back, or start another bind.
 * onCreate reads a BankCardInfo result, the login mobile number and a fast-pay flag from the
 * launching intent. It then builds the whole screen in code: a title bar, a header reading success
 * or failure, and card rows that depend on the outcome. A success shows card type, masked card
 * number and masked phone; a failure shows the bank name. Both buttons share onClick, which routes
 * by the view ids set on them, and the hardware back key takes the same path as the back button.
 * onDestroy clears the background drawables of the views built in onCreate.
 */
package com.unionpay.upomp.yidatec.bankcardmanage.bindcard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.BankCardInfo;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.bankcardmanage.BankCardActivity;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.widget.UpompButton;

/**
 * Implements OnClickListener so both buttons can register the activity itself. The two button ids
 * are final int constants so they can serve as switch case labels in onClick.
 */
public class BankCardBindResultActivity extends ActivityController implements OnClickListener {

	/**
	 * @Fields backBtnId : 返回
	 */
	private final int backBtnId = 2131034235;
	/**
	 * @Fields bindBtnId : 绑定
	 */
	private final int bindBtnId = 2131034236;
	/**
	 * @Fields backBtn : 返回
	 */
	private UpompButton backBtn;
	/**
	 * @Fields bindBtn : 绑定
	 */
	private UpompButton bindBtn;

	/**
	 * @Fields resultInfo : 结果信息
	 */
	private BankCardInfo resultInfo;
	/**
	 * @Fields fastPay : 是否为快捷支付
	 */
	private boolean fastPay;
	/**
	 * @Fields loginMobile : 用户登录手机号
	 */
	private String loginMobile;
    /**
     * @Fields cardInfoLinearLayout : 卡信息
     */
    private LinearLayout cardInfoLinearLayout;
    /**
     * @Fields bankTypeLinearLayout : 银行卡类型
     */
    private LinearLayout bankTypeLinearLayout;
    /**
     * @Fields cardNumberLinearLayout : 卡号
     */
    private LinearLayout cardNumberLinearLayout;
	/**
	 * Header row holding the success or failure text; onCreate always creates it, so onDestroy
	 * clears it without a null check.
	 */
	private LinearLayout title;
	/**
	 * Created only on the success branch and stays null after a failed bind, hence the null check
	 * in onDestroy.
	 */
	private LinearLayout phoneLinearLayout;
	/**
	 * Closing image drawn below the card rows; it is added whichever branch ran.
	 */
	private ImageView buttomImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView further down, because Android rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Precondition: the intent must carry extras holding a BankCardInfo under this key.
		// resultInfo is used below with no null check.
		resultInfo = ((BankCardInfo) getIntent().getExtras().get(
				"KEY_BINDCARD_RES_INFO"));
		loginMobile = getIntent()
				.getStringExtra("Key_BankCard_login_mblnum");
		// Defaults to false when absent, so back navigation then reopens BankCardActivity.
		fastPay = getIntent().getBooleanExtra("fastpay", false);
		LinearLayout mainLayout = new LinearLayout(BankCardBindResultActivity.this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams mainLayoutLP = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mainLayout.setLayoutParams(mainLayoutLP);
		mainLayout.setBackgroundColor(UiConstants.PAGE_BACKGROUND_COLOR);
		mainLayout.addView(SendCodeClickListener.createTitleBar(
				BankCardBindResultActivity.this, UiConstants.BIND_CARD_TITLE));

		title = new LinearLayout(this);
		LayoutParams titleLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, UiConstants.CARD_INFO_TITLE_HEIGHT);
		titleLayoutParams.setMargins(UiConstants.MARGIN_LEFT, ValidationUtils.dpToPx(20.0F), UiConstants.MARGIN_RIGHT,
				0);
		title.setLayoutParams(titleLayoutParams);
		title.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_title.png"));
		title.setOrientation(LinearLayout.HORIZONTAL);
		TextView titleText = new TextView(this);
		// The same isBindSuccess flag also chooses which card rows are built below.
		titleText.setText(resultInfo.isBindSuccess() ? UiConstants.BIND_SUCCESS_TEXT : UiConstants.BIND_FAILURE_TEXT);
		titleText.setTextColor(UiConstants.TITLE_TEXT_COLOR);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		// Weight 1.0 lets the header text take the remaining width of the title row.
		LayoutParams LPparamsTwo = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
		LPparamsTwo.leftMargin = UiConstants.TEXT_LEFT_MARGIN;
		titleText.setLayoutParams(LPparamsTwo);
		titleText.setTextSize(18);
		title.addView(titleText);

		mainLayout.addView(title);

        /* 卡信息 */
		if (resultInfo.isBindSuccess()) {
            /* 银行卡类型 */
			bankTypeLinearLayout = new LinearLayout(
					BankCardBindResultActivity.this);
			// Success branch: builds three rows (card type, card number, phone). Each row has a
			// wrap-content label on the left and a value filling the rest, with the same
			// background and side margins.
			bankTypeLinearLayout
					.setBackgroundDrawable(ValidationUtils
							.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bg.png"));
			LayoutParams layoutParms = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParms.leftMargin = UiConstants.MARGIN_LEFT;
			layoutParms.rightMargin = UiConstants.MARGIN_RIGHT;
			bankTypeLinearLayout.setLayoutParams(layoutParms);
			bankTypeLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			// 卡类型key
			LayoutParams LPparams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			TextView bankCardTypeKeyTxt = new TextView(this);
			bankCardTypeKeyTxt.setLayoutParams(LPparams);
			LPparams.setMargins(UiConstants.TEXT_LEFT_MARGIN, UiConstants.TEXT_TOP_MARGIN, 0, 0);
			bankCardTypeKeyTxt.setTextColor(Color.BLACK);
			bankCardTypeKeyTxt.setGravity(Gravity.CENTER_VERTICAL);
			bankCardTypeKeyTxt.setTextSize(14);
			bankCardTypeKeyTxt.setText(UiConstants.CARD_INFO_LABELS[2]);

			// 银行卡类型value
			LayoutParams LPparamsOne = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			LPparamsOne.setMargins(0, UiConstants.TEXT_TOP_MARGIN, 0, 0);
			TextView bankCardTypeValuetext = new TextView(this);
			bankCardTypeValuetext.setLayoutParams(LPparamsOne);
			bankCardTypeValuetext.setTextColor(Color.BLACK);
			bankCardTypeValuetext.setGravity(Gravity.CENTER_VERTICAL);
			bankCardTypeValuetext.setTextSize(15);
			
			// Only "00" and "01" are mapped. Any other card type code leaves the value text empty
			// while the label still shows.
			if ("00".equals(resultInfo.getCardType())) {
				bankCardTypeValuetext
						.setText(UiConstants.CARD_TYPE_NAMES[0]);
			} else if ("01".equals(resultInfo.getCardType())) {
				bankCardTypeValuetext
						.setText(UiConstants.CARD_TYPE_NAMES[1]);
			}

			bankTypeLinearLayout.addView(bankCardTypeKeyTxt);
			bankTypeLinearLayout.addView(bankCardTypeValuetext);
			mainLayout.addView(bankTypeLinearLayout);

            /* 银行卡号 */
			cardNumberLinearLayout = new LinearLayout(
					BankCardBindResultActivity.this);
			cardNumberLinearLayout
					.setBackgroundDrawable(ValidationUtils
							.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bg.png"));
			LayoutParams cardNumParms = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			cardNumParms.leftMargin = UiConstants.MARGIN_LEFT;
			cardNumParms.rightMargin = UiConstants.MARGIN_RIGHT;
			cardNumberLinearLayout.setLayoutParams(cardNumParms);
			cardNumberLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			// 卡号key
			LayoutParams LPparamsType = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			TextView cardTextKeyTxt = new TextView(this);
			cardTextKeyTxt.setLayoutParams(LPparamsType);
			LPparamsType.setMargins(UiConstants.TEXT_LEFT_MARGIN, UiConstants.TEXT_TOP_MARGIN, 0, 0);
			cardTextKeyTxt.setTextColor(Color.BLACK);
			cardTextKeyTxt.setTextSize(15);
			cardTextKeyTxt.setText(UiConstants.CARD_INFO_LABELS[3]);
			cardTextKeyTxt.setGravity(Gravity.CENTER_VERTICAL);

			// 卡号value
			LayoutParams cardLPparams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			cardLPparams.setMargins(0, UiConstants.TEXT_TOP_MARGIN, 0, 0);
			TextView cardTextTXt = new TextView(this);
			cardTextTXt.setLayoutParams(cardLPparams);
			cardTextTXt.setTextColor(Color.BLACK);
			cardTextTXt.setTextSize(15);
			String type;
			type = resultInfo.getCardNumber();
			// Numbers longer than 8 characters keep the first and last four and star the rest. For
			// example, "1234567890123456" (16 characters) gives maskLength 8, so it becomes
			// "1234********3456". A 9-character number gets a single star. Eight characters or
			// fewer are shown unchanged. A null card number would fail at this length call.
			if (type.length() > 8) {
				String maskcardNum = "";
				int maskLength = type.length() - 8;
				for (int i = 0; i < maskLength; i++) {
					maskcardNum = maskcardNum + "*";
				}
				// maskType is used only for its length, which is length minus 8. So the substring
				// starting at 4 plus that length is always the last four characters.
				String maskType = type.substring(4, type
						.length() - 4);
				String allType = type.substring(0, 4) + maskcardNum
						+ type.substring(4 + maskType.length());
				type = allType;
			}
			cardTextTXt.setText(type);
			cardTextTXt.setGravity(Gravity.CENTER_VERTICAL);
			
			cardNumberLinearLayout.addView(cardTextKeyTxt);
			cardNumberLinearLayout.addView(cardTextTXt);
			
			mainLayout.addView(cardNumberLinearLayout);

            /* 用户联系方式 */
			phoneLinearLayout = new LinearLayout(
					BankCardBindResultActivity.this);
			phoneLinearLayout
					.setBackgroundDrawable(ValidationUtils
							.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bg.png"));
			LayoutParams phoneLayoutParms = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			phoneLayoutParms.leftMargin = UiConstants.MARGIN_LEFT;
			phoneLayoutParms.rightMargin = UiConstants.MARGIN_RIGHT;
			phoneLinearLayout.setLayoutParams(phoneLayoutParms);
			phoneLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			// 手机号key
			LayoutParams LPparamsThree = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			TextView phoneTxt = new TextView(this);
			phoneTxt.setLayoutParams(LPparamsThree);
			LPparamsThree.setMargins(UiConstants.TEXT_LEFT_MARGIN, UiConstants.TEXT_TOP_MARGIN, 0, 0);
			phoneTxt.setTextColor(Color.BLACK);
			phoneTxt.setTextSize(15);
			phoneTxt.setText(UiConstants.CARD_INFO_LABELS[6]);
			phoneTxt.setGravity(Gravity.CENTER_VERTICAL);
			
			// 手机号value
			LayoutParams phoneLPparams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			phoneLPparams.setMargins(0, UiConstants.TEXT_TOP_MARGIN, 0, 0);
			TextView phoneTxtValue = new TextView(this);
			phoneTxtValue.setLayoutParams(phoneLPparams);
			phoneTxtValue.setTextColor(Color.BLACK);
			phoneTxtValue.setTextSize(15);

			// Displays the mobile number carried in the result, not loginMobile, and passes it
			// through ValidationUtils.maskMiddle first.
			String value = resultInfo.getMobileNumber();
			phoneTxtValue
					.setText(ValidationUtils.maskMiddle(value));
			phoneTxtValue.setGravity(Gravity.CENTER_VERTICAL);
			phoneLinearLayout.addView(phoneTxt);
			phoneLinearLayout.addView(phoneTxtValue);
			mainLayout.addView(phoneLinearLayout);

		} else {
			// Failure branch: a single row with a label and the bank name from the result. No card
			// number or phone is shown.
			cardInfoLinearLayout = new LinearLayout(
					BankCardBindResultActivity.this);
			cardInfoLinearLayout
					.setBackgroundDrawable(ValidationUtils
							.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bg.png"));
			LayoutParams layoutParmss = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParmss.leftMargin = UiConstants.MARGIN_LEFT;
			layoutParmss.rightMargin = UiConstants.MARGIN_RIGHT;
			cardInfoLinearLayout.setLayoutParams(layoutParmss);
			cardInfoLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			LayoutParams LPparams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			TextView cardtext = new TextView(this);
			cardtext.setLayoutParams(LPparams);
			cardtext.setGravity(Gravity.CENTER_VERTICAL);
			LPparams.setMargins(UiConstants.TEXT_LEFT_MARGIN, UiConstants.TEXT_TOP_MARGIN, 0, 0);
			cardtext.setTextColor(Color.BLACK);
			cardtext.setTextSize(15);
			cardtext.setText(UiConstants.BIND_RESULT_LABELS[2]);
			
			LayoutParams bankNameLP = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			bankNameLP.setMargins(0, UiConstants.TEXT_TOP_MARGIN, 0, 0);
			TextView bankNameText = new TextView(this);
			bankNameText.setLayoutParams(bankNameLP);
			bankNameText.setTextColor(Color.BLACK);
			bankNameText.setTextSize(15);
			bankNameText.setText(resultInfo.getBankName());
			bankNameText.setGravity(Gravity.CENTER_VERTICAL);
			cardInfoLinearLayout.addView(cardtext);
			cardInfoLinearLayout.addView(bankNameText);
			mainLayout.addView(cardInfoLinearLayout);
		}

		// Added after either branch so the card block always ends with this image. Its 20dp bottom
		// margin matches the title's 20dp top margin.
		buttomImage = new ImageView(this);
		LayoutParams buttomLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttomLayoutParams.setMargins(UiConstants.MARGIN_LEFT, 0, UiConstants.MARGIN_RIGHT, ValidationUtils.dpToPx(20.0F));
		buttomImage.setLayoutParams(buttomLayoutParams);
		buttomImage
				.setBackgroundDrawable(ValidationUtils
						.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bot.png"));
		mainLayout.addView(buttomImage);

		LinearLayout btnLayout = new LinearLayout(this);
		LayoutParams btnLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		btnLayout.setLayoutParams(btnLayoutParams);
		// Margins are set on the params object after it is assigned to the layout. The layout
		// holds the same object, so the margins take effect at layout time.
		btnLayoutParams.setMargins(UiConstants.MARGIN_LEFT, 0, UiConstants.MARGIN_RIGHT, 0);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Takes three drawables: the click variant first, then the plain small-button background
		// twice.
		backBtn = new UpompButton(this, ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png"), ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"), ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"));
		LayoutParams LPparamsBackBtn = new LayoutParams(
				LayoutParams.FILL_PARENT, UiConstants.BUTTON_HEIGHT, 1.0f);
		LPparamsBackBtn.gravity = Gravity.CENTER_VERTICAL;
		backBtn.setLayoutParams(LPparamsBackBtn);
		backBtn.setTextSize(18);
		backBtn.setText(UiConstants.BIND_RESULT_LABELS[3]);
		backBtn.setTextColor(UiConstants.TITLE_TEXT_COLOR);
		backBtn.setOnClickListener(this);
		// onClick switches on this id, so it must stay equal to the case label and distinct from
		// bindBtnId.
		backBtn.setId(backBtnId);

		bindBtn = new UpompButton(this, ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png"), ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"), ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"));
		LayoutParams LPparamsBindBtn = new LayoutParams(
				LayoutParams.FILL_PARENT, UiConstants.BUTTON_HEIGHT, 1.0f);
		LPparamsBindBtn.leftMargin = UiConstants.BUTTON_SPACING;
		LPparamsBindBtn.gravity = Gravity.CENTER_VERTICAL;
		bindBtn.setLayoutParams(LPparamsBindBtn);
		bindBtn.setTextSize(18);
		bindBtn.setText(UiConstants.BIND_RESULT_LABELS[4]);
		bindBtn.setOnClickListener(this);
		bindBtn.setId(bindBtnId);
		bindBtn.setTextColor(UiConstants.TITLE_TEXT_COLOR);
		btnLayout.addView(backBtn);
		btnLayout.addView(bindBtn);
		mainLayout.addView(btnLayout);

		setContentView(mainLayout);
		// Adds the inherited rootLayout on top of the screen built above. It has to come after
		// setContentView, which replaces all content.
		addContentView(rootLayout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onStart() {
		// Set before super.onStart so the value is already in place while the superclass's onStart
		// runs.
		selectedTab = 3;
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back leads to the card management screen only when not in fast-pay mode. Either way this
		// screen finishes, so it does not stay in the back stack.
		case backBtnId: {
			if (!fastPay) {
				startActivity(new Intent(this, BankCardActivity.class));

			}
			this.finish();
			break;
		}
		// Starts a new bind with the card data from this result. It passes the login mobile under
		// both the literal key and KEY_MOBILE_NUMBER, sets entry type 1, and carries the fast-pay
		// flag forward so the next result screen routes back the same way.
		case bindBtnId: {
			Intent intent = new Intent(
					BankCardBindResultActivity.this,
					BankCardBindActivity.class);
			intent.putExtra(BankCardActivity.KEY_CARD_DATA, resultInfo
					.getCardData());
			intent.putExtra("Key_BankCard_login_mblnum", loginMobile);
			intent.putExtra(BankCardActivity.KEY_MOBILE_NUMBER, loginMobile);
			intent.putExtra(BankCardActivity.KEY_ENTRY_TYPE, 1);
			intent.putExtra("fastpay", fastPay);
			startActivity(intent);
			// Finishing here means a later back from the bind screen does not return to this
			// outdated result.
			this.finish();
			break;
		}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back button's behaviour. Returning true consumes the key, so the default
		// back handling does not run in addition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!fastPay) {
				startActivity(new Intent(this, BankCardActivity.class));
			}
			this.finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// The title and both buttons are created on every path through onCreate, so they need no
		// null check. The row layouts depend on which branch ran.
		title
				.setBackgroundDrawable(null);
		if (bankTypeLinearLayout != null) {
			bankTypeLinearLayout.setBackgroundDrawable(null);
		}
		if (cardNumberLinearLayout != null) {
			cardNumberLinearLayout.setBackgroundDrawable(null);
		}
		if (phoneLinearLayout != null) {
			phoneLinearLayout.setBackgroundDrawable(null);
		}
		if (cardInfoLinearLayout != null) {
			cardInfoLinearLayout.setBackgroundDrawable(null);
		}
		if (buttomImage != null) {
			buttomImage.setBackgroundDrawable(null);
		}
		backBtn.setBackgroundDrawable(null);
		bindBtn.setBackgroundDrawable(null);
		// The superclass's onDestroy is called only after all the drawables here are cleared.
		super.onDestroy();
	}
}
