/*
 * Handles the send-SMS-code button of the bind-card activity and offers static builders for tab,
 * banner and title-bar layouts. The activity's card-valid flag is the send gate. A click closes
 * it, and it reopens either on a validation failure here or when CountdownTickListener ends the
 * countdown. A send resolves the phone number, validates it, then starts the 60-step countdown and
 * an SmsCodeTask.
 */
package com.unionpay.upomp.yidatec;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;
import com.unionpay.upomp.yidatec.controller.ActivityController;

public class SendCodeClickListener implements ClickHandler {

	private BankCardBindActivity activity;

	public SendCodeClickListener(BankCardBindActivity bankcardbindactivity) {
		activity = bankcardbindactivity;
	}

	public SendCodeClickListener() {
	}

	public static RelativeLayout createRowLayout(Context context, int viewId,
			int layoutHeight, String filledText, Drawable drawable, int mac_id,
			int width) {

		// Laid out as a weighted child of a LinearLayout; the image fills the cell and the text is
		// centred over it.
		RelativeLayout relativelayout = new RelativeLayout(context);
		relativelayout.setId(viewId);
		relativelayout
				.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0F));

		ImageView imageview = new ImageView(context);
		imageview.setId(mac_id);
		imageview.setBackgroundDrawable(drawable);
		imageview.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

		relativelayout.addView(imageview);
		// the tab's word over its image
		TextView textview = new TextView(context);
		textview.setText(filledText);
		textview.setTextColor(-1);
		textview.setGravity(Gravity.CENTER);
		relativelayout.addView(textview, new RelativeLayout.LayoutParams(-1, -1));

		return relativelayout;
	}

	public static RelativeLayout createBannerLayout(Context context,
			int layoutHeight, Drawable bgdraw) {
		// Full width at the given height; a null background is skipped, so the layout then has
		// none.
		RelativeLayout relativelayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				-1, layoutHeight);
		relativelayout.setLayoutParams(layoutParams);
		if (bgdraw != null) {
			relativelayout.setBackgroundDrawable(bgdraw);
		}

		return relativelayout;
	}

	public static View createTitleBar(Context context, String title) {

		// The banner height is 7/48 of the screen width, e.g. 70 px on a 480 px wide screen; the
		// title sits at the right, vertically centred.
		RelativeLayout relativelayout = createBannerLayout(
				context,
				ActivityController.screenWidth * 7 / 48,
				ValidationUtils
						.loadDrawable("/res/drawable-hdpi/upomp_bypay_title_bg.png"));

		TextView textview = new TextView(context);
		textview.setSingleLine();
		textview.setText(title);
		textview.setTextSize(18F);
		textview.setTextColor(-1);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				-2, -2);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = UiConstants.TITLE_RIGHT_MARGIN;
		textview.setLayoutParams(layoutParams);

		relativelayout.addView(textview);

		return relativelayout;
	}

	@Override
	public final void onClick(View view) {
		if (BankCardBindActivity.isCardValid(activity)) {
			// Closing the gate first makes a second tap during the send fall through to the wait
			// toast.
			BankCardBindActivity.setCardValid(activity, false);

			// Uses the typed number only when the phone row exists and the activity uses phone
			// input; an empty or null result then falls back to the login mobile.
			if (BankCardBindActivity.getPhoneRow(activity) != null
					&& BankCardBindActivity.isUsePhoneInput(activity)) {
				BankCardBindActivity.setPhoneNumber(
						activity,
						BankCardBindActivity.getPhoneRow(activity).getValue()
								.trim());
			}
			if (null == BankCardBindActivity.getPhoneNumber(activity)
					|| "".equals(BankCardBindActivity.getPhoneNumber(activity))) {
				BankCardBindActivity.setPhoneNumber(activity,
						BankCardBindActivity.getLoginMobile(activity));
			}
			String retMsg = ValidationUtils
					.checkPhoneNumber(BankCardBindActivity
							.getPhoneNumber(activity));
			// checkPhoneNumber returns "" for an accepted number and an error text otherwise.
			if (!"".equals(retMsg)) {
				// failed validation, allow resend CODE button
				BankCardBindActivity.setCardValid(activity, true);
				// restore default phone number
				BankCardBindActivity.setPhoneNumber(activity,
						BankCardBindActivity.getLoginMobile(activity));
				// show error
				activity.showError(retMsg,
						UiConstants.BIND_CARD);
			} else {
				// The count and the countdown are set before SmsCodeTask is started, so the button
				// shows the wait at once.
				BankCardBindActivity.setSendCodeCount(activity, 60);
				// launch countdown
				BankCardBindActivity.getCountdownTimer(activity).start();
				// clean out entered code
				BankCardBindActivity.getSmsCodeRow(activity).setValue("");
				new SmsCodeTask(activity, BankCardBindActivity
						.getPhoneNumber(activity), "5").start();
			}
		} else {
			// too soon to try and send message
			ValidationUtils.showToast(UiConstants.RESEND_WAIT_PREFIX
					+ BankCardBindActivity.getSendCodeCount(activity) + UiConstants.RESEND_WAIT_SUFFIX);
		}
	}

}
