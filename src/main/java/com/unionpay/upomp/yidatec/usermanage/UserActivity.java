/*
 * Shows a banner bar with two tab buttons and, each time the screen starts, picks their images
 * from the static selectedUserTab. Sizes are computed from screenWidth, so the bar and buttons
 * scale with the screen. As an ImageCodeCallback, it turns a successful image-code response into a
 * URL and passes it to handleResult. On failure it passes null, and subclasses can override
 * handleResult to act on either.
 */
package com.unionpay.upomp.yidatec.usermanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.ImageCodeRequest;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.HttpTask;
import com.unionpay.upomp.yidatec.ImageCodeCallback;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.UserFirstTabListener;
import com.unionpay.upomp.yidatec.UserSecondTabListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;

public class UserActivity extends ActivityController implements ImageCodeCallback {

	protected RelativeLayout contentLayout;
	private Button leftButton;
	private Button rightButton;
	private static EditText inputField;
	private String returnValue;

	/**
	 * Static and shared by all instances. Its start value -1 matches no case in updateTabs, so no
	 * tab image is set until it becomes 1, 2 or 3.
	 */
	public static int selectedUserTab = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Integer maths with the multiply done first: a 480-pixel width gives a bar height of 84,
		// and a 720-pixel width gives 126.
		contentLayout = SendCodeClickListener.createBannerLayout(this, screenWidth * 84 / 480, ValidationUtils
                .loadDrawable("/res/drawable-hdpi/upomp_bypay_sub_bg.png"));
		RelativeLayout.LayoutParams iv = new RelativeLayout.LayoutParams(-1, -2);
		iv.setMargins(UiConstants.CONTENT_LEFT_MARGIN, 0, UiConstants.CONTENT_RIGHT_MARGIN, 0);
		iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iv.addRule(RelativeLayout.CENTER_VERTICAL);
		LinearLayout llp = new LinearLayout(this);
		llp.setLayoutParams(iv);
		leftButton = new Button(this);
		leftButton.setText(UiConstants.USER_TAB_FIRST);
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setOnClickListener(new UserFirstTabListener(this));
		// Height is three twenty-seconds of the width left after the side margins; for example,
		// 440 pixels left gives 440 * 3 / 22 = 60. Both buttons use weight 1 and so split the
		// strip evenly.
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
		        -1, (screenWidth - UiConstants.CONTENT_RIGHT_MARGIN - UiConstants.CONTENT_LEFT_MARGIN) * 3 / 22, 1.0F);
		leftButton.setLayoutParams(btnLp);
		leftButton.setPadding(0, 0, 0, 0);
		leftButton.setBackgroundDrawable(null);
		leftButton.setTextColor(-1);
		rightButton = new Button(this);
		rightButton.setText(UiConstants.USER_TAB_SECOND);
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setOnClickListener(new UserSecondTabListener(this));
		LinearLayout.LayoutParams btnLp2 = new LinearLayout.LayoutParams(
		        -1, (screenWidth - UiConstants.CONTENT_RIGHT_MARGIN - UiConstants.CONTENT_LEFT_MARGIN) * 3 / 22, 1.0F);
		rightButton.setLayoutParams(btnLp2);
		rightButton.setPadding(0, 0, 0, 0);
		rightButton.setBackgroundDrawable(null);
		rightButton.setTextColor(-1);
		llp.addView(leftButton);
		llp.addView(rightButton);
		contentLayout.addView(llp);
	}

	@Override
	protected void onStart() {
		selectedTab = 2;
		// Runs before super.onStart(). The buttons already exist here because onCreate always runs
		// before onStart.
		updateTabs(selectedUserTab);
		super.onStart();
	}

	/**
	 * Case 1 gives the left button its on image and the right its default image, case 2 the
	 * reverse, and case 3 both default. Any other value leaves both backgrounds unchanged, and
	 * each call loads fresh drawables.
	 */
	protected final void updateTabs(int selected) {
		switch (selected) {
		case 1:
			leftButton.setBackgroundDrawable(ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_bypay_sub10_on.png"));
			rightButton.setBackgroundDrawable(ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_bypay_sub11_default.png"));
			break;
		case 2:
			leftButton.setBackgroundDrawable(ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_bypay_sub10_default.png"));
			rightButton.setBackgroundDrawable(ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_bypay_sub11_on.png"));
			break;
		case 3:
			leftButton.setBackgroundDrawable(ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_bypay_sub10_default.png"));
			rightButton.setBackgroundDrawable(ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_bypay_sub11_default.png"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			returnValue = data.getExtras().getString(
					UiConstants.RESULT_EXTRA_KEY);
		}
	}

	@Override
	public final void onImageCodeReceived(ImageCodeRequest request) {
		String url;
		// On a match, the URL is the base URL, then the response path, then the token parameter
		// and the current token.
		if (request.responseCode.equals(UiConstants.SUCCESS_CODE)) {
			url = HttpTask.getBaseUrl() + request.path
			        + UiConstants.TOKEN_PARAM + BaseRequest.getToken();
			handleResult(url);
		} else {
			handleResult(null);
		}
	}

	/**
	 * Empty here, so results are dropped unless a subclass overrides it. It receives null when the
	 * response code is not the success code.
	 */
	protected void handleResult(String url) {
	}
}
