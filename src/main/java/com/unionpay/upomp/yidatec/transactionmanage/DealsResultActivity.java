/*
 * Builds a transaction result screen from the shared record returned by
 * SplashActivity.getTransactionInfo(). The response code "0000" counts as success. It picks the
 * status text, the content and label of the fifth row, and whether the back key opens a dialog.
 * onCreate fills rowValues first, then lays out a fixed title bar above a scroll view. The scroll
 * view holds a three-part card and a confirm button. The card and button views are kept in fields
 * so onDestroy can remove their background images.
 */
package com.unionpay.upomp.yidatec.transactionmanage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.DealsResultConfirmListener;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.widget.UpompButton;

/**
 * 交易结果
 * 
 */
public class DealsResultActivity extends ActivityController
{
	/**
	 * These layouts and the button are fields, not locals, so onDestroy can reach them and clear
	 * their background drawables.
	 */
	private LinearLayout titleLayout;

	private LinearLayout infoLayout;

	private LinearLayout footerLayout;

	private UpompButton confirmButton;

	private String transactionDate;

	private String orderId;

	private String amount;

	private String merchantName;
	
	private String statusText;

	/**
	 * Slots 0 to 4 hold the card rows in display order: merchant, order id, formatted amount,
	 * status text, and then either the date or the failure message; the row loop reads only those
	 * five.
	 */
	private final String[] rowValues = new String[]
	{ "", "", "", "", "", "" };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView at the end of onCreate, because
		// Android rejects window feature requests after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		merchantName = SplashActivity.getTransactionInfo().merchantName;
		// payAmount wins when it is non-empty; a null or "" payAmount falls back to orderAmount,
		// so the amount row is never filled from an empty pay amount when an order amount exists.
		amount = SplashActivity.getTransactionInfo().payAmount;
		if (amount == null || amount.equals(""))
			amount = SplashActivity.getTransactionInfo().orderAmount;
		if (orderId == null || orderId.equals(""))
			orderId = SplashActivity.getTransactionInfo().orderId;
		transactionDate = SplashActivity.getTransactionInfo().transactionDate;
		//0000为成功码
		if ("0000".equals(SplashActivity.getTransactionInfo().respCode))
		{
			statusText = UiConstants.dealSuccessText;
			// On success the fifth row shows the transaction date.
			rowValues[4] = transactionDate;
		}
		else
		{
			// On failure the fifth row joins respMsg and respCode with a pipe, so a message "X"
			// with code "12" shows as "X|12"; its label also switches to label index 5.
			rowValues[4] = SplashActivity.getTransactionInfo().respMsg+"|"+SplashActivity.getTransactionInfo().respCode;
			statusText = UiConstants.dealFailureText;
		}
		
		rowValues[0] = merchantName;
		// The raw amount string is passed through ValidationUtils.formatAmount before display, not
		// shown as received.
		rowValues[2] = ValidationUtils.formatAmount(amount);
		rowValues[1] = orderId;
		rowValues[3] = statusText;

		LinearLayout linearRoot = new LinearLayout(this);
		// -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT values, used throughout this
		// method.
		LinearLayout.LayoutParams linearRootParams = new LinearLayout.LayoutParams(-1, -1);
		linearRoot.setOrientation(LinearLayout.VERTICAL);
		linearRoot.setBackgroundColor(Color.rgb(218, 227, 236));
		linearRoot.setLayoutParams(linearRootParams);
		// The title bar is added to the root before the scroll view, so it stays fixed while the
		// card below scrolls.
		linearRoot.addView(SendCodeClickListener.createTitleBar(this, UiConstants.dealsResultTitle));

		ScrollView scrollView = new ScrollView(this);
		LinearLayout.LayoutParams rowLayoutParams_scrollView = new LinearLayout.LayoutParams(
				-1, -2);
		// The bottom margin keeps space under the scrolled content.
		rowLayoutParams_scrollView.bottomMargin = UiConstants.scrollBottomMargin;

		scrollView.setLayoutParams(rowLayoutParams_scrollView);
		LinearLayout layout_all = new LinearLayout(this);
		LinearLayout.LayoutParams rowLayoutParams_layout = new LinearLayout.LayoutParams(
				-1, -2);
		layout_all.setOrientation(LinearLayout.VERTICAL);
		layout_all.setLayoutParams(rowLayoutParams_layout);
		titleLayout = new LinearLayout(this);
		LinearLayout.LayoutParams rowLayoutParams_title = new LinearLayout.LayoutParams(
				-1, UiConstants.cardTitleHeight);
		rowLayoutParams_title.leftMargin = ValidationUtils.dpToPx(16);
		rowLayoutParams_title.rightMargin = ValidationUtils.dpToPx(16);
		rowLayoutParams_title.topMargin = ValidationUtils.dpToPx(34);
		titleLayout.setLayoutParams(rowLayoutParams_title);
		// The card is drawn from three stacked images: this title strip, the repeating info
		// background, and the footer piece added after the rows.
		titleLayout.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_title.png"));
		TextView titleText = new TextView(this);
		LinearLayout.LayoutParams rowLayoutParams_title_text = new LinearLayout.LayoutParams(
				-2, -1);
		rowLayoutParams_title_text.leftMargin = UiConstants.cardTitleTextMargin;
		titleText.setText(UiConstants.dealsResultTitle);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(UiConstants.TITLE_TEXT_COLOR);
		titleText.setTextSize(20);

		titleText.setLayoutParams(rowLayoutParams_title_text);
		titleLayout.addView(titleText);

		infoLayout = new LinearLayout(this);
		LinearLayout.LayoutParams rowLayoutParams_info = new LinearLayout.LayoutParams(
				-1, -2);
		rowLayoutParams_info.leftMargin = ValidationUtils.dpToPx(16);
		rowLayoutParams_info.rightMargin = ValidationUtils.dpToPx(16);

		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bg.png"));
		infoLayout.setLayoutParams(rowLayoutParams_info);

		// 添加信息行
		for (int j = 0; j < 5; j++)
		{
			// Each row is a horizontal pair of label and value, indented 10dp with a 10dp gap
			// above it.
			LinearLayout layout_for = new LinearLayout(this);
			LinearLayout.LayoutParams rowLayoutParams_for = new LinearLayout.LayoutParams(
					-1, -1);
			rowLayoutParams_for.leftMargin = ValidationUtils.dpToPx(10);
			rowLayoutParams_for.topMargin = ValidationUtils.dpToPx(10);
			layout_for.setOrientation(LinearLayout.HORIZONTAL);
			layout_for.setLayoutParams(rowLayoutParams_for);
			TextView labelText = new TextView(this);
			LinearLayout.LayoutParams rowLayoutParams_labelText = new LinearLayout.LayoutParams(
					-2, -2);
			rowLayoutParams_labelText.leftMargin = ValidationUtils.dpToPx(10);
			labelText.setTextSize(15);
			TextView valueText = new TextView(this);
			LinearLayout.LayoutParams rowLayoutParams_valueText = new LinearLayout.LayoutParams(
					-2, -2);
			rowLayoutParams_valueText.leftMargin = ValidationUtils.dpToPx(5);
			valueText.setTextSize(15);
			valueText.setLayoutParams(rowLayoutParams_valueText);
			if (j == 4)
			{
				//0000为成功码
				if("0000".equals(SplashActivity.getTransactionInfo().respCode)){
					// The success case reuses the label at the row's own index, while failure uses
					// index 5, so the same row reads as a date or as a failure reason.
					labelText.setText(UiConstants.dealsResultLabels[j] + ":");
				}else{
					labelText.setText(UiConstants.dealsResultLabels[5] + ":");
				}
			}
			else
			{
				labelText.setText(UiConstants.dealsResultLabels[j] + ":");
			}
			valueText.setText(rowValues[j]);

			// Rows 3 and 4, the status and its date or failure detail, get the highlight color;
			// all other rows use the normal color.
			if (j == 3 | j == 4)
			{
				labelText.setTextColor(UiConstants.highlightTextColor);
				valueText.setTextColor(UiConstants.highlightTextColor);
			}
			else
			{
				labelText.setTextColor(UiConstants.normalTextColor);
				valueText.setTextColor(UiConstants.normalTextColor);
			}

			layout_for.addView(labelText);
			layout_for.addView(valueText);

			infoLayout.addView(layout_for);
		}

		footerLayout = new LinearLayout(this);
		LinearLayout.LayoutParams rowLayoutParams_footer = new LinearLayout.LayoutParams(
				-1, -2);
		rowLayoutParams_footer.leftMargin = ValidationUtils.dpToPx(16);
		rowLayoutParams_footer.rightMargin = ValidationUtils.dpToPx(16);
		footerLayout
				.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bot.png"));
		footerLayout.setLayoutParams(rowLayoutParams_footer);

		// 确定按钮
		LinearLayout layout_btn = new LinearLayout(this);
		LinearLayout.LayoutParams rowLayoutParams_btn = new LinearLayout.LayoutParams(
				-1, -2);
		rowLayoutParams_btn.topMargin = ValidationUtils.dpToPx(22);
		layout_btn.setGravity(Gravity.CENTER);
		layout_btn.setLayoutParams(rowLayoutParams_btn);
		confirmButton = new UpompButton(
				this,
				ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png"),
				ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"),
				ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"));
		LinearLayout.LayoutParams rowLayoutParams_confirmButton = new LinearLayout.LayoutParams(
				ValidationUtils.dpToPx(140), ValidationUtils.dpToPx(40));
		confirmButton.setTextSize(18);

		confirmButton.setLayoutParams(rowLayoutParams_confirmButton);
		confirmButton.setText(UiConstants.confirmButtonText);
		confirmButton.setTextColor(UiConstants.buttonTextColor);
		// The listener receives this activity so its click handling can act on the screen.
		confirmButton.setOnClickListener(new DealsResultConfirmListener(this));
		layout_btn.addView(confirmButton);

		layout_all.addView(titleLayout);
		layout_all.addView(infoLayout);
		layout_all.addView(footerLayout);
		layout_all.addView(layout_btn);

		scrollView.addView(layout_all);
		linearRoot.addView(scrollView);
		// setContentView installs the built tree; addContentView then layers the inherited
		// rootLayout on top without replacing it, so the order of these two calls matters.
		this.setContentView(linearRoot);
		this.addContentView(rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// After a successful transaction, back shows dialog 0 and returns true to consume the key.
		// After a failure, or for other keys, the event goes to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if("0000".equals(SplashActivity.getTransactionInfo().respCode)){
				showDialog(0);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		// Setting each background to null before super.onDestroy drops the views' references to
		// the images loaded in onCreate; the null checks cover a destroy that happens before
		// onCreate assigned the fields.
		if (titleLayout != null)
		{
			titleLayout.setBackgroundDrawable(null);
		}

		if (infoLayout != null)
		{
			infoLayout.setBackgroundDrawable(null);
		}

		if (footerLayout != null)
		{
			footerLayout.setBackgroundDrawable(null);
		}
		if (confirmButton != null)
		{
			confirmButton.setBackgroundDrawable(null);
		}
		super.onDestroy();
	}
}
