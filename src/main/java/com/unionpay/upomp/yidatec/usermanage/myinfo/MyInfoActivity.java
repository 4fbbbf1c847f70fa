/*
 * Builds, entirely in code, a screen that shows four stored user values and offers two buttons.
 * onCreate copies four strings from BaseRequest's static getters into fields. It then nests the
 * views: a vertical root holds a title bar, the inherited contentLayout and a ScrollView. The
 * ScrollView's single vertical child stacks a welcome header, a tips row, a framed three-row
 * details card and a button row. The static getters expose those four fields to any code holding
 * an instance. onStart sets the inherited mode before the superclass starts, onDestroy strips the
 * loaded backgrounds, and the back key opens dialog 0 instead of leaving.
 */
package com.unionpay.upomp.yidatec.usermanage.myinfo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.MyInfoEscClickListener;
import com.unionpay.upomp.yidatec.MyInfoBackClickListener;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.usermanage.AccountActivity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

public class MyInfoActivity extends AccountActivity implements
		View.OnClickListener {

	// 用户名
	private String userName;
	// 标题布局
	private LinearLayout titleLayout;
	// 欢迎信息text
	private TextView welcomeText;
	// 用户信息布局
	private LinearLayout userInfoLayout;
	// 用户icon
	private ImageView iconView;
	// 卡布局界面的头
	private LinearLayout cardInfoTitleLayout;
	// 卡布局
	private LinearLayout cardInfoLayout;
	// 卡布局的尾
	private LinearLayout cardBottomLayout;
	// 退出
	private Button escButton;
	// 返回
	private Button backButton;
	// 真实姓名
	private String realName;
	// 手机号码
	private String phone;
	// 身份证号
	private String idNumber;

	/**
	 * Static accessors like this one and the three below read a private field of the given
	 * instance, so a null activity throws NullPointerException; they return whatever onCreate
	 * stored, possibly null.
	 */
	public static String getUserName(MyInfoActivity activity) {
		return activity.userName;
	}

	public static String getRealName(MyInfoActivity activity) {
		return activity.realName;
	}

	public static String getPhone(MyInfoActivity activity) {
		return activity.phone;
	}

	public static String getIdNumber(MyInfoActivity activity) {
		return activity.idNumber;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so this call has to stay
		// ahead of setContentView at the end of onCreate, or Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The four values are read once here and never reloaded, since onStart does not touch
		// them; the screen keeps showing what BaseRequest returned when the activity was created.
		userName = BaseRequest.getPhone();
		realName = BaseRequest.getDeviceId2();
		phone = BaseRequest.getUserId();
		idNumber = BaseRequest.getSessionId();
		LinearLayout backLayout = new LinearLayout(this);
		backLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		backLayout.setLayoutParams(backLayoutParams);
		backLayout.setBackgroundColor(UiConstants.BACKGROUND_COLOR);
		backLayout.addView(SendCodeClickListener.createTitleBar(this,
				UiConstants.MY_INFO_TITLE));
		// contentLayout is not declared in this class, so it comes from the superclass chain; it
		// sits between the title bar and the scroll area, and it must not already have a parent or
		// addView throws IllegalStateException.
		backLayout.addView(contentLayout);
		ScrollView scrollView = new ScrollView(this);
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollViewParams.bottomMargin = UiConstants.SCROLL_BOTTOM_MARGIN;
		scrollView.setLayoutParams(scrollViewParams);
		scrollView.setVerticalFadingEdgeEnabled(false);
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mailLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(mailLayoutParams);
		// 用户信息头布局
		titleLayout = new LinearLayout(this);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_bg1.png"));

		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, UiConstants.USER_TITLE_HEIGHT);

		titleLayout.setLayoutParams(titleLayoutParams);
		// 欢迎信息text
		welcomeText = new TextView(this);
		welcomeText.setTextSize(15);
		welcomeText.setTextColor(UiConstants.WELCOME_TEXT_COLOR);
		// A null userName is swapped for "" because String.format would otherwise print the word
		// null; the second argument is always empty, and the result is parsed as HTML so markup in
		// the format can style the text.
		String string = String.format(UiConstants.WELCOME_FORMAT, userName == null ? ""
				: userName, "");
		welcomeText.setText(Html.fromHtml(string));
		LinearLayout.LayoutParams textViewRealNameLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		welcomeText.setPadding(UiConstants.CONTENT_PADDING_LEFT, 0, UiConstants.CONTENT_PADDING_RIGHT, 0);
		welcomeText.setLayoutParams(textViewRealNameLayoutParams);

		titleLayout.addView(welcomeText);
		// 用户信息布局
		userInfoLayout = new LinearLayout(this);
		userInfoLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams layoutParamsUserInfo = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, UiConstants.USER_INFO_HEIGHT);

		userInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
		userInfoLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_bg2.png"));
		userInfoLayout.setLayoutParams(layoutParamsUserInfo);

		// 用户提示icon
		iconView = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				UiConstants.ICON_SIZE, UiConstants.ICON_SIZE);

		layoutParams.leftMargin = UiConstants.CONTENT_PADDING_LEFT;
		iconView.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_user_title_icon.png"));
		iconView.setLayoutParams(layoutParams);
		TextView tips = new TextView(this);
		tips.setTextColor(Color.BLACK);
		// With no arguments, format only rewrites escapes such as %% to %; a specifier that needs
		// an argument would throw MissingFormatArgumentException.
		String string2 = String.format(UiConstants.USER_INFO_TIPS);
		tips.setText(Html.fromHtml(string2));
		tips.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutParamsTips = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParamsTips.rightMargin = UiConstants.CONTENT_PADDING_RIGHT;
		tips.setLayoutParams(layoutParamsTips);

		userInfoLayout.addView(iconView);
		userInfoLayout.addView(tips);
		// 卡界面的头布局
		cardInfoTitleLayout = new LinearLayout(this);
		cardInfoTitleLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_title.png"));
		LinearLayout.LayoutParams cardInfoTitleLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, UiConstants.CARD_TITLE_HEIGHT);
		cardInfoTitleLayoutParams.leftMargin = UiConstants.MARGIN_LEFT;
		cardInfoTitleLayoutParams.rightMargin = UiConstants.MARGIN_RIGHT;
		// Converts 10 dp to pixels so the gap above the card header scales with screen density,
		// unlike the fixed margins taken from UiConstants.
		cardInfoTitleLayoutParams.topMargin = ValidationUtils.dpToPx(10f);
		cardInfoTitleLayout.setLayoutParams(cardInfoTitleLayoutParams);
		TextView cardInfoTitleText = new TextView(this);
		LinearLayout.LayoutParams cardInfoTitleTextParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		cardInfoTitleTextParams.leftMargin = UiConstants.CONTENT_PADDING_LEFT;
		cardInfoTitleText.setLayoutParams(cardInfoTitleTextParams);
		cardInfoTitleText.setText(UiConstants.CARD_INFO_TITLE);
		cardInfoTitleText.setGravity(Gravity.CENTER_VERTICAL);
		cardInfoTitleText.setTextColor(UiConstants.TITLE_TEXT_COLOR);
		cardInfoTitleText.setTextSize(20);
		cardInfoTitleLayout.addView(cardInfoTitleText);
		// 卡信息布局
		cardInfoLayout = new LinearLayout(this);
		cardInfoLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bg.png"));
		LinearLayout.LayoutParams cardInfoLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cardInfoLayoutParams.leftMargin = UiConstants.MARGIN_LEFT;
		cardInfoLayoutParams.rightMargin = UiConstants.MARGIN_RIGHT;
		cardInfoLayout.setLayoutParams(cardInfoLayoutParams);
		cardInfoLayout.setOrientation(LinearLayout.VERTICAL);
		// One dark grey is shared by all three labels and by the name and ID values; only the
		// phone value overrides it.
		int color = Color.rgb(64, 64, 65);

		// 三行：姓名、手机号码（掩码显示）、身份证号
		for (int i = 0; i < 3; i++) {
			// This local row shadows the field of the same name, which is why the add at the
			// bottom of the loop must go through this.cardInfoLayout to reach the card container.
			LinearLayout cardInfoLayout = new LinearLayout(this);
			cardInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			cardInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
			TextView cardInfoText = new TextView(this);
			// INFO_LABELS needs at least three entries or index 2 throws
			// ArrayIndexOutOfBoundsException; each label gets a colon appended, so the first row
			// reads INFO_LABELS[0] followed by ":".
			cardInfoText.setText(UiConstants.INFO_LABELS[i] + ":");
			cardInfoText.setGravity(Gravity.CENTER_VERTICAL);
			cardInfoText.setSingleLine();
			cardInfoText.setTextColor(color);
			cardInfoText.setTextSize(15);
			LinearLayout.LayoutParams cardInfoTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			cardInfoTextParams.leftMargin = UiConstants.LABEL_MARGIN_LEFT;
			cardInfoTextParams.gravity = Gravity.CENTER_VERTICAL;
			cardInfoText.setLayoutParams(cardInfoTextParams);
			cardInfoLayout.addView(cardInfoText);

			TextView cardInfoValue = new TextView(this);

			// Only the second row, the phone number, is drawn in red.
			if (i == 1) {
				cardInfoValue.setTextColor(Color.RED);
			} else {
				cardInfoValue.setTextColor(color);

			}
			// Traced by index: i = 0 shows realName, i = 1 shows phone after
			// ValidationUtils.maskMiddle, and i = 2 shows idNumber; a null name or ID leaves that
			// value blank because TextView treats null text as empty.
			cardInfoValue.setText(i == 0 ? realName
					: 1 == i ? ValidationUtils.maskMiddle(phone) : idNumber);
			cardInfoValue.setGravity(Gravity.CENTER_VERTICAL);
			cardInfoValue.setTextSize(15);
			LinearLayout.LayoutParams cardInfoValueParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			cardInfoValueParams.leftMargin = UiConstants.VALUE_MARGIN_LEFT;
			cardInfoValueParams.gravity = Gravity.CENTER_VERTICAL;
			cardInfoValue.setLayoutParams(cardInfoValueParams);

			cardInfoLayout.addView(cardInfoValue);

			// Appends the finished row to the card container field, so the rows appear top to
			// bottom in loop order.
			this.cardInfoLayout.addView(cardInfoLayout);
		}

		cardBottomLayout = new LinearLayout(this);
		cardBottomLayout.setBackgroundDrawable(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bot.png"));
		LinearLayout.LayoutParams cardBottomLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cardBottomLayoutParams.leftMargin = UiConstants.MARGIN_LEFT;
		cardBottomLayoutParams.rightMargin = UiConstants.MARGIN_RIGHT;
		cardBottomLayout.setLayoutParams(cardBottomLayoutParams);

		LinearLayout buttonContainer = new LinearLayout(this);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonContainerParams.topMargin = UiConstants.BUTTON_ROW_MARGIN_TOP;
		buttonContainer.setLayoutParams(buttonContainerParams);

		// 退出
		Drawable cancelBgDrawable = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png");
		Drawable cancelBgDrawableSel = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg_click.png");
		// The clicked image is passed first and the normal image twice; the back button below uses
		// the same pair of images.
		escButton = new UpompButton(this, cancelBgDrawableSel,
				cancelBgDrawable, cancelBgDrawable);
		escButton.setId(2131034247);
		escButton.setOnClickListener(this);
		escButton.setText(UiConstants.ESC_BUTTON_TEXT);
		escButton.setTextSize(18);
		escButton.setTextColor(UiConstants.TITLE_TEXT_COLOR);
		LinearLayout.LayoutParams escButtonParams = new LinearLayout.LayoutParams(
				UiConstants.BUTTON_WIDTH, UiConstants.BUTTON_HEIGHT);
		escButtonParams.leftMargin = UiConstants.MARGIN_LEFT;
		escButtonParams.rightMargin = UiConstants.BUTTON_SPACING;
		escButton.setLayoutParams(escButtonParams);
		// A View keeps only one click listener, so this replaces the activity registered above and
		// taps on this button go to MyInfoEscClickListener, which gets this activity.
		escButton.setOnClickListener(new MyInfoEscClickListener(this));
		buttonContainer.addView(escButton);
		// 返回
		Drawable close = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png");
		Drawable close1 = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg_click.png");
		backButton = new UpompButton(this, close1, close, close);
		backButton.setId(2131034248);
		backButton.setOnClickListener(this);
		backButton.setText(UiConstants.BACK_BUTTON_TEXT);
		backButton.setTextSize(18);
		backButton.setTextColor(UiConstants.TITLE_TEXT_COLOR);
		LinearLayout.LayoutParams escParams1 = new LinearLayout.LayoutParams(
				UiConstants.BUTTON_WIDTH, UiConstants.BUTTON_HEIGHT);
		// The back button has only a right margin; the gap between the two buttons comes from the
		// esc button's BUTTON_SPACING right margin.
		escParams1.rightMargin = UiConstants.MARGIN_RIGHT;
		backButton.setLayoutParams(escParams1);
		// As with the esc button, this replaces the earlier registration, so taps go to
		// MyInfoBackClickListener.
		backButton.setOnClickListener(new MyInfoBackClickListener(this));
		buttonContainer.addView(backButton);

		// The order of these six adds sets the vertical order on screen, so the card header, body
		// and bottom must stay consecutive for the framed card images to line up.
		mainLayout.addView(titleLayout);
		mainLayout.addView(userInfoLayout);
		mainLayout.addView(cardInfoTitleLayout);
		mainLayout.addView(cardInfoLayout);
		mainLayout.addView(cardBottomLayout);
		mainLayout.addView(buttonContainer);
		// 添加
		scrollView.addView(mainLayout);
		backLayout.addView(scrollView);
		// setContentView must run before addContentView, which layers rootLayout on top of
		// backLayout at full width and its own height; rootLayout is also inherited and, like
		// contentLayout, must not already have a parent.
		this.setContentView(backLayout);
		this.addContentView(this.rootLayout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onStart() {
		// mode is assigned before super.onStart() so that any use of it during the superclass's
		// start already sees 1.
		mode = 1;
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Each view is null-checked because a field stays null if onCreate did not get as far as
		// assigning it; clearing a background unhooks the loaded drawable's callback from its view
		// before super.onDestroy() runs last.
		if (null != titleLayout) {
			titleLayout.setBackgroundDrawable(null);
		}
		if (null != userInfoLayout) {
			userInfoLayout.setBackgroundDrawable(null);
		}
		if (null != iconView)
			iconView.setBackgroundDrawable(null);
		if (null != cardInfoTitleLayout) {
			cardInfoTitleLayout.setBackgroundDrawable(null);
		}
		if (null != cardInfoLayout) {
			cardInfoLayout.setBackgroundDrawable(null);
		}
		if (null != cardBottomLayout) {
			cardBottomLayout.setBackgroundDrawable(null);
		}
		if (null != escButton) {
			escButton.setBackgroundDrawable(null);
		}
		if (null != backButton) {
			backButton.setBackgroundDrawable(null);
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted: it opens managed dialog 0, and the first such call
		// builds it through onCreateDialog. Returning true consumes the event, so the default back
		// handling never finishes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.showDialog(0);
			return true;
		}
		// Every other key falls through to the superclass unchanged.
		return super.onKeyDown(keyCode, event);
	}
}
