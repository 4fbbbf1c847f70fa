/*
 * Shows a banner bar with three tab buttons and, when created, copies four values from BaseRequest
 * into public fields. Each button's clicks go to its own listener class, which receives this
 * activity. onStart sets selectedTab to 2 before the base class starts, and onActivityResult keeps
 * the string returned on success.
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
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.AccountFirstTabListener;
import com.unionpay.upomp.yidatec.AccountSecondTabListener;
import com.unionpay.upomp.yidatec.AccountThirdTabListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;

public class AccountActivity extends ActivityController {

	protected RelativeLayout contentLayout;
	private Button leftButton;
	private Button middleButton;
	private Button rightButton;
	private static EditText inputField;
	private String returnValue;
	/**
	 * These four are copied from BaseRequest once in onCreate, so later changes there are not seen
	 * through them.
	 */
	public String accountNo;
	public String accountName;
	public String accountType;
	public String accountStatus;

	/**
	 * Static, so it is shared by every instance for the life of the process. It starts at -1 and
	 * nothing in this class changes it.
	 */
	public static int mode = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountNo = BaseRequest.getPhone();
		accountName = BaseRequest.getDeviceId2();
		accountType = BaseRequest.getUserId();
		accountStatus = BaseRequest.getSessionId();
		// The banner height comes from SUB_BAR_HEIGHT, and the tab strip below is centred inside
		// the banner both horizontally and vertically.
		contentLayout = SendCodeClickListener.createBannerLayout(this, UiConstants.SUB_BAR_HEIGHT, ValidationUtils
                .loadDrawable("/res/drawable-hdpi/upomp_bypay_sub_bg.png"));
		RelativeLayout.LayoutParams iv = new RelativeLayout.LayoutParams(
		        UiConstants.ACCOUNT_TABS_WIDTH, UiConstants.ACCOUNT_TABS_HEIGHT);
		iv.setMargins(UiConstants.ACCOUNT_TABS_MARGIN, 0, UiConstants.ACCOUNT_TABS_MARGIN, 0);
		iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iv.addRule(RelativeLayout.CENTER_VERTICAL);
		// A LinearLayout is horizontal by default, so the three buttons sit side by side.
		LinearLayout llp = new LinearLayout(this);
		llp.setLayoutParams(iv);
		leftButton = new Button(this);
		leftButton.setText(UiConstants.ACCOUNT_TAB_FIRST);
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setOnClickListener(new AccountFirstTabListener(this));
		// The first two buttons have weight 4 and match the strip's height; the third has weight 3
		// and wraps its height. All three drop their background and padding and use white text.
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
		        -1, -1, 4.0F);
		btnLp.setMargins(UiConstants.TAB_BUTTON_MARGIN, UiConstants.TAB_BUTTON_MARGIN,
		        UiConstants.TAB_BUTTON_MARGIN, UiConstants.TAB_BUTTON_MARGIN);
		leftButton.setLayoutParams(btnLp);
		leftButton.setBackgroundDrawable(null);
		leftButton.setTextColor(-1);
		leftButton.setPadding(0, 0, 0, 0);
		middleButton = new Button(this);
		middleButton.setText(UiConstants.ACCOUNT_TAB_SECOND);
		middleButton.setGravity(Gravity.CENTER);
		middleButton.setOnClickListener(new AccountSecondTabListener(this));
		LinearLayout.LayoutParams btnLp2 = new LinearLayout.LayoutParams(
		        -1, -1, 4.0F);
		btnLp2.setMargins(UiConstants.TAB_BUTTON_MARGIN, UiConstants.TAB_BUTTON_MARGIN,
		        UiConstants.TAB_BUTTON_MARGIN, UiConstants.TAB_BUTTON_MARGIN);
		middleButton.setLayoutParams(btnLp2);
		middleButton.setPadding(0, 0, 0, 0);
		middleButton.setBackgroundDrawable(null);
		middleButton.setTextColor(-1);
		rightButton = new Button(this);
		rightButton.setText(UiConstants.ACCOUNT_TAB_THIRD);
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setOnClickListener(new AccountThirdTabListener(this));
		LinearLayout.LayoutParams btnLp3 = new LinearLayout.LayoutParams(
		        -1, -2, 3.0F);
		btnLp3.setMargins(UiConstants.TAB_BUTTON_MARGIN, UiConstants.TAB_BUTTON_MARGIN,
		        UiConstants.TAB_BUTTON_MARGIN, UiConstants.TAB_BUTTON_MARGIN);
		rightButton.setLayoutParams(btnLp3);
		rightButton.setPadding(0, 0, 0, 0);
		rightButton.setBackgroundDrawable(null);
		rightButton.setTextColor(-1);
		llp.addView(leftButton);
		llp.addView(middleButton);
		llp.addView(rightButton);
		contentLayout.addView(llp);
	}

	@Override
	protected void onStart() {
		// Set before super.onStart() so the value is in place while the base class's start code
		// runs.
		selectedTab = 2;
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent on that result would throw.
		if (resultCode == RESULT_OK) {
			returnValue = data.getExtras().getString(
					UiConstants.RESULT_EXTRA_KEY);
		}
	}
}
