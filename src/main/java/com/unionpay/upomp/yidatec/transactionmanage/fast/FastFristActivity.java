/*
 * Builds in code the first screen of a payment flow: a tip banner, a read-only amount row, a card
 * row, a masked row filled from another activity's result, a digit-only code row, and confirm and
 * cancel buttons. onCreate lays out the views and calls refresh, which starts an ImageCodeTask for
 * the code image. Confirm checks the card, the token and the code in that order, then runs a
 * LoginTask behind a progress dialog. onLoggedIn stores the order data in BaseRequest statics and
 * starts FastSecondActivity for a result. The static accessors let classes outside this one reach
 * its private fields.
 */
package com.unionpay.upomp.yidatec.transactionmanage.fast;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.ImageCodeTask;
import com.unionpay.upomp.yidatec.FastHandler;
import com.unionpay.upomp.yidatec.FastLoginClearPasswordListener;
import com.unionpay.upomp.yidatec.FastLoginPasswordFieldListener;
import com.unionpay.upomp.yidatec.FastLoginPasswordButtonListener;
import com.unionpay.upomp.yidatec.FastLoginImageCodeListener;
import com.unionpay.upomp.yidatec.FastLoginCancelListener;
import com.unionpay.upomp.yidatec.LoginResultCallback;
import com.unionpay.upomp.yidatec.LoginTask;
import com.unionpay.upomp.yidatec.ErrorRunnable;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.CardRequestHelper;
import com.unionpay.upomp.yidatec.LoginRequest;
import com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

/**
 * Serves as the click listener for both buttons, and as the LoginResultCallback that is passed as
 * this into LoginTask.
 */
public class FastFristActivity extends TransactionActivity implements View.OnClickListener, LoginResultCallback
{
    private String orderNo;
    
    /**
     * Static access to the shared handler for code that holds no activity instance.
     */
    public static Handler initHandler() {
		// handler is inherited from TransactionActivity, so it must be static there for this
		// static method to compile.
		return handler;
    }

    /**
     * Built around this activity; showError routes its messages through this handler.
     */
    public Handler imageCodeHandler = new FastHandler(FastFristActivity.this);
    private LoginTask loginTask;
    private InputRow passwordField;
    /**
     * Holds the real value returned by the other activity, while the row only shows blanks. It
     * starts empty, is reset to empty once handed to FastSecondActivity, and is set to null in
     * resetApp and onDestroy.
     */
    private String token = "";
    private InputRow userNameField;
    private String cardNumber;
    private String validCode;
    private InputRow codeField;
    private UpompButton confirmButton, cancelButton;
    private LinearLayout tipLayout;
    private ImageView tipTopImage;
    private LinearLayout tipBar;
    private ImageView tipBottomImage;
    private InputRow amountField;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One width, 115 dp converted to pixels, shared by the card, masked and code rows so their
        // inputs line up.
        int fieldWidth = ValidationUtils.dpToPx(115.0F);
        
        // 创建主窗口布局
        LinearLayout mainContainer = new LinearLayout(this);
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        containerParams.bottomMargin = UiConstants.CONTENT_BOTTOM_MARGIN;
        mainContainer.setLayoutParams(containerParams);
        mainContainer.setBackgroundColor(UiConstants.PAGE_BACKGROUND_COLOR);
        mainContainer.addView(SendCodeClickListener.createTitleBar(this, UiConstants.TITLE_TEXT));
        // bannerLayout is inherited from the base activity and sits between the title bar and the
        // scrolling content.
        mainContainer.addView(bannerLayout);

        // 创建纵向滚动视图
        ScrollView scrollView = new ScrollView(this);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.bottomMargin = UiConstants.CONTENT_BOTTOM_MARGIN;
        scrollView.setLayoutParams(scrollParams);
        scrollView.setVerticalFadingEdgeEnabled(false);
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);

        // 创建提示布局
        tipLayout = new LinearLayout(this);
        // The tip is a three-part stack: a 13 dp top cap, a body holding the text, and a 7 dp
        // bottom cap with a 5 dp bottom margin. All three share the same side margins so the edges
        // line up.
        tipLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        tipTopImage = new ImageView(this);
        LinearLayout.LayoutParams tipTopParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, ValidationUtils.dpToPx(13.0F));
        tipTopParams.setMargins(UiConstants.SIDE_LEFT_MARGIN, 0, UiConstants.SIDE_RIGHT_MARGIN, 0);
        tipTopImage.setLayoutParams(tipTopParams);
        tipTopImage.setBackgroundDrawable(ValidationUtils.loadDrawable(
                "/res/drawable-hdpi/upomp_bypay_tips3_top2.png"));
        tipLayout.addView(tipTopImage);
        tipBar = new LinearLayout(this);
        LinearLayout.LayoutParams tipBarParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        tipBarParams.setMargins(UiConstants.SIDE_LEFT_MARGIN, 0, UiConstants.SIDE_RIGHT_MARGIN, 0);
        tipBar.setLayoutParams(tipBarParams);
        tipBar.setBackgroundDrawable(ValidationUtils.loadDrawable(
                "/res/drawable-hdpi/upomp_bypay_tips3_bg.png"));
        tipBar.setOrientation(LinearLayout.HORIZONTAL);
        TextView tipText = new TextView(this);
        tipText.setText(UiConstants.TIP_TEXT);
        tipText.setTextColor(UiConstants.TIP_TEXT_COLOR);
        tipText.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tipTextParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0F);
        tipTextParams.leftMargin = UiConstants.TIP_TEXT_LEFT_MARGIN;
        tipTextParams.rightMargin = UiConstants.TIP_TEXT_RIGHT_MARGIN;
        tipText.setLayoutParams(tipTextParams);
        tipText.setTextSize(14.0F);
        tipBar.addView(tipText);
        tipLayout.addView(tipBar);
        tipBottomImage = new ImageView(this);
        LinearLayout.LayoutParams tipBottomParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, ValidationUtils.dpToPx(7.0F));
        tipBottomParams.setMargins(UiConstants.SIDE_LEFT_MARGIN, 0, UiConstants.SIDE_RIGHT_MARGIN, ValidationUtils.dpToPx(5.0F));
        tipBottomImage.setLayoutParams(tipBottomParams);
        tipBottomImage.setBackgroundDrawable(ValidationUtils.loadDrawable(
                "/res/drawable-hdpi/upomp_bypay_tips3_bot.png"));
        tipLayout.addView(tipBottomImage);
        contentLayout.addView(tipLayout);
        
        // 创建交易金额输入框
        amountField = new InputRow(this);
        amountField.setLabel(UiConstants.FIELD_LABELS[0]);
        amountField.setTextColor(UiConstants.VALUE_TEXT_COLOR);
        // Display only: the row is disabled and shows the amount string formatted by
        // ValidationUtils.
        amountField.setEnabled(false);
        amountField.setValue(ValidationUtils.getFormattedAmount());
        amountField.setInputTextSize(15);
        amountField.resetLabelTextSize(15);
        
        // 创建银行卡输入框
        userNameField = new InputRow(this);
        userNameField.setLabel(UiConstants.LOGIN_LABELS[0]);
        userNameField.setHint(UiConstants.USER_NAME_HINT);
        userNameField.inputWidth = fieldWidth;
        userNameField.rightAligned = true;
        userNameField.buttonWidth = -1;
        userNameField.setType("2");
        userNameField.setMaxLength(UiConstants.CARD_MAX_LENGTH);
        userNameField.setInputTextSize(15);
        userNameField.resetLabelTextSize(15);
        userNameField.setButtonTextSize(13);
        userNameField.setMaxLength(20);
        userNameField.setButtonPadding(0, 0, 0, 0);
        userNameField.buttonListener = new FastLoginClearPasswordListener(this);
        
        // 创建手机号输入框
        passwordField = new InputRow(this);
        // This row is masked and is filled from the token returned in onActivityResult, not by
        // typing.
        passwordField.enablePasswordMode();
        passwordField.setType("2");
        passwordField.inputWidth = fieldWidth;
        passwordField.setLabel(UiConstants.LOGIN_LABELS[1]);
        passwordField.setHint(UiConstants.TAP_TO_ENTER_HINT);
        passwordField.setMaxLength(UiConstants.PHONE_MAX_LENGTH);
        passwordField.rightAligned = true;
        passwordField.buttonWidth = -1;
        passwordField.setInputTextSize(15);
        passwordField.resetLabelTextSize(15);
        passwordField.setButtonTextSize(13);
        passwordField.setButtonPadding(0, 0, 0, 0);
        passwordField.setMaxLength(12);
        // Both listeners get this activity, and the static accessors below give outside classes
        // access to its fields.
        passwordField.fieldListener = new FastLoginPasswordFieldListener(this);
        passwordField.buttonListener = new FastLoginPasswordButtonListener(this);
        
        // 创建校检码输入框
        codeField = new InputRow(this);
        codeField.setType("4");
        codeField.setMaxLength(4);
        codeField.setLabel(UiConstants.LOGIN_LABELS[2]);
        codeField.inputWidth = fieldWidth;
        codeField.setInputTextSize(15);
        codeField.resetLabelTextSize(15);
        codeField.imageListener = new FastLoginImageCodeListener(this);
        codeField.setDigitsOnly();
        // The row starts loading, with the image hidden and the progress shown. onActivityResult
        // puts back the same pair after a cancelled return from the next screen.
        codeField.setImageVisibility(LinearLayout.GONE);
        codeField.setProgressVisibility(View.VISIBLE);
        // The last input row gets the Done action instead of Next.
        codeField.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // 创建底部按钮布局
        LinearLayout buttonLayout = new LinearLayout(this);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        buttonLayoutParams.leftMargin = UiConstants.SIDE_LEFT_MARGIN;
        buttonLayoutParams.rightMargin = UiConstants.SIDE_RIGHT_MARGIN;
        buttonLayoutParams.topMargin = ValidationUtils.dpToPx(20.0F);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        
        Drawable normalBg = ValidationUtils.loadDrawable(
                "/res/drawable-hdpi/upomp_bypay_btn_small_bg.png");
        Drawable pressedBg = ValidationUtils.loadDrawable(
                "/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png");
        // UpompButton takes the pressed drawable first and the normal one twice.
        confirmButton = new UpompButton(this, pressedBg, normalBg, normalBg);
// This id must match the confirm case label in onClick, and the cancel id below must match the
// cancel case; if either changes alone, the button stops responding.
confirmButton.setId(2131034155);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(UiConstants.CONFIRM_TEXT);
        confirmButton.setTextSize(20.0F);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);
        LinearLayout.LayoutParams confirmBtnParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, UiConstants.BUTTON_HEIGHT, 1.0F);
        confirmBtnParams.rightMargin = UiConstants.BUTTON_SPACING;
        confirmButton.setLayoutParams(confirmBtnParams);
        
        // The drawable variables are reused for the cancel button's own images.
        normalBg = ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg.png");
        pressedBg = ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_esc_bg_click.png");
        cancelButton = new UpompButton(this, pressedBg, normalBg, normalBg);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(UiConstants.CANCEL_TEXT);
cancelButton.setId(2131034156);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);
        LinearLayout.LayoutParams cancelBtnParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, UiConstants.BUTTON_HEIGHT, 1.0F);
        cancelBtnParams.leftMargin = UiConstants.BUTTON_SPACING;
        cancelButton.setLayoutParams(cancelBtnParams);
        cancelButton.setTextSize(20.0F);
        buttonLayout.addView(confirmButton);
        buttonLayout.addView(cancelButton);
        
        // The order of these addView calls sets the top-to-bottom order on screen, below the tip.
        contentLayout.addView(amountField.buildView());
        contentLayout.addView(userNameField.buildView());
        contentLayout.addView(passwordField.buildView());
        contentLayout.addView(codeField.buildView());
        contentLayout.addView(buttonLayout);
        scrollView.addView(contentLayout);
        mainContainer.addView(scrollView);
        setContentView(mainContainer);
        // rootLayout, inherited, is added on top of the content view at full width and
        // wrap-content height.
        addContentView(rootLayout, new ViewGroup.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts fetching the first code image as soon as the layout is set.
        refresh();
    }

    
    
    @Override
    protected void onStart()
    {
        // Set before super.onStart so the value is already in place when the base class's onStart
        // runs.
        selectedButton = 2;
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The masked row is made clickable again on every result, whatever the result code is.
        passwordField.setClickable(true);
        switch (resultCode)
        {
        case -1: 
            // RESULT_OK path. It assumes data and its extras are non-null. The real value is kept
            // in token, and the field only shows that many spaces, e.g. an 8-character token shows
            // 8 blanks. That is why the confirm check reads token, not passwordField.
            token = data.getExtras().getString(UiConstants.TOKEN_EXTRA_KEY);
            passwordField.setValue(ValidationUtils.createSpaces(token.length()));
            break;

        // Result code 0 is a cancel. Only a cancelled return from FastSecondActivity, whose
        // request code 4369 is set in onLoggedIn, clears all three rows and fetches a new code
        // image; other cancelled requests leave the form as it is.
        case 0: 
            if (4369 == requestCode)
            {
                passwordField.setValue("");
                userNameField.setValue("");
                codeField.setValue("");
                refresh();
                codeField.setImageVisibility(LinearLayout.GONE);
                codeField.setProgressVisibility(View.VISIBLE);
            }
            break;
        }
    }
    
    @Override
    public void onClick(View view)
    {
        // The case labels are the ids set on the two buttons in onCreate.
        switch (view.getId())
        {
        	case 2131034155:
                cardNumber = userNameField.getValue();
                validCode = codeField.getValue();
                // The checks run in the order card, token, code. Each returns an empty string on
                // success; the first non-empty message is shown and the method returns, so only
                // one error appears at a time.
                String usernameCheck = ValidationUtils.checkUsername(cardNumber);
                if (!usernameCheck.equals(""))
                {
                    showMessageDialog(usernameCheck, UiConstants.TITLE_TEXT);
                    return;
                }

                // Checks token, the real value, rather than the row, which holds only blanks.
                String phoneCheck = ValidationUtils.checkGbkLength(token);
        		if (!phoneCheck.equals(""))
        		{
                    showMessageDialog(phoneCheck, UiConstants.TITLE_TEXT);
                    return;
        		}

                String captchaCheck = ValidationUtils.checkAlphanumericPassword(validCode);
                if (!captchaCheck.equals(""))
                {
                    showMessageDialog(captchaCheck, UiConstants.TITLE_TEXT);
                    return;
                }

                // The task is kept in a field so getLoginTask can reach it. The progress dialog is
                // shown before execute, and its cancel listener is handed this activity.
                loginTask = new LoginTask(this, cardNumber, token, validCode);
                showProgressDialog("", true, new FastLoginCancelListener(this));
                loginTask.execute();
                break;
        	// Cancel closes the page with no confirmation, unlike the back key.
        	case 2131034156:
        		finish();
        	
        }
    }

    /**
     * Static accessors like this one give outside classes, such as the listeners and tasks built
     * with this activity, access to private state.
     */
    public static InputRow getPasswordField(FastFristActivity activity) {
		return activity.passwordField;
	}
    private void refresh()
    {
        // Each call starts a new ImageCodeTask. It is called from onCreate, after a cancelled
        // return from the next screen, and through refreshActivity.
        new ImageCodeTask(this).start();
    }
    @Override
    protected final void showError(String message)
    {
        // Shown through imageCodeHandler instead of directly from the calling thread.
        CardRequestHelper.startLoad(message, imageCodeHandler, 0, 0, false);
    }
    public static String getToken(FastFristActivity activity) {
		return activity.token;
	}
    @Override
	public final void onLoggedIn(LoginRequest request)
	{
        // Closes the progress dialog opened in onClick before anything else happens.
        dismissCurrentDialog();
        //保存订单查询结果
        BaseRequest.setMerchantId(request.merchantId);
        BaseRequest.setMessage(request.message);
        BaseRequest.setStatus(request.status);
        BaseRequest.setOrderNo(request.orderNo);
        BaseRequest.setOrderReady(true);
        
        // The text passed on as the SMS code is request.message, the same value just stored by
        // setMessage.
        String smsCode = request.message;
        Intent intent = new Intent(this, FastSecondActivity.class);
        intent.putExtra(BaseRequest.KEY_CARD_NUMBER, cardNumber);
        intent.putExtra(BaseRequest.KEY_TOKEN, token);
        intent.putExtra(BaseRequest.KEY_VALID_CODE, validCode);
        intent.putExtra(BaseRequest.KEY_SMS_CODE, smsCode);
        // 4369 is the request code that onActivityResult checks to clear the form when this screen
        // is cancelled.
        startActivityForResult(intent, 4369);
        // The token and the task are dropped once copied into the intent. The masked row keeps its
        // blanks until the next result arrives.
        token = "";
        loginTask = null;
    }
	
	public static LoginTask getLoginTask(FastFristActivity activity) {
		return activity.loginTask;
	}
	public static InputRow getCodeField(FastFristActivity activity) {
		return activity.codeField;
	}
	public static String getOrderNo(FastFristActivity activity) {
		return null;
	}
	public static void refreshActivity(FastFristActivity activity) {
		activity.refresh();
	}
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event)
    {
        // Back opens dialog 0 instead of closing the page, and returning true consumes the event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Back opens dialog 0, which lets the user confirm before leaving; the cancel button
            // instead finishes at once.
            showDialog(0);
            return true;
        } else
        {
            return super.onKeyDown(keycode, event);
        }
    }

    @Override
    protected final void resetApp()
    {
        // The local state is cleared first, then the base class does its own reset.
        token = null;
        cardNumber = null;
        loginTask = null;
        super.resetApp();
    }

	@Override
	public final void showAlert(String type, String message) {
		// The base class handles the alert first; the posted ErrorRunnable follows on handler.
		super.showAlert(type, message);
		// Posted through handler so the message is handled on that handler's thread, not on the
		// caller's.
		handler.post(new ErrorRunnable(this, message));
	}

    @Override
    protected void onDestroy() {
		// Every release is guarded because a field stays null if onCreate did not get far enough
		// to create it. Clearing backgrounds and images drops the drawables loaded in onCreate
		// along with the views.
		if (confirmButton != null) {
			confirmButton.setBackgroundDrawable(null);
		}
		if (cancelButton != null) {
			cancelButton.setBackgroundDrawable(null);
		}
		
		if (codeField != null) {
			// Both the drawable and the bitmap form of the code image are cleared.
			codeField.setImageDrawable(null);
			codeField.setImageBitmap(null);
		}
		if (amountField != null) {
			amountField.releaseBackgrounds();
		}
		if (userNameField != null) {
			userNameField.releaseBackgrounds();
		}
		if (passwordField != null) {
			passwordField.releaseBackgrounds();
		}
		if (codeField != null) {
			codeField.releaseBackgrounds();
		}
		if (tipTopImage != null) {
			tipTopImage.setBackgroundDrawable(null);
		}
		if (tipBar != null) {
			tipBar.setBackgroundDrawable(null);
		}
		if (tipBottomImage != null) {
			tipBottomImage.setBackgroundDrawable(null);
		}
		// The token, card number and task are cleared last, just before the base class finishes
		// tearing down.
		token = null;

        cardNumber = null;
        loginTask = null;
		super.onDestroy();
	}

}
