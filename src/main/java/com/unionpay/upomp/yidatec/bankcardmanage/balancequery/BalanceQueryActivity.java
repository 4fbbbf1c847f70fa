/*
 * Builds, in code, a screen that shows one bank card with its number masked, takes a six-digit PIN
 * and starts a balance query for that card. onCreate reads the card from the launching Intent and
 * builds the whole view tree. Tapping the PIN field opens Util1 for input, and onActivityResult
 * keeps what comes back in pinValue. The query button checks pinValue, creates a BalanceQueryTask,
 * shows a cancellable progress dialog and sends a BalanceRequest. The finished request arrives
 * through onBalanceReceived, which stores it in response and posts a BalanceResultRunnable to
 * handler; the static getters give other classes the card and task held here.
 */
package com.unionpay.upomp.yidatec.bankcardmanage.balancequery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.BalanceQueryTask;
import com.unionpay.upomp.yidatec.BankCardInfo;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.BalanceRequest;
import com.unionpay.upomp.yidatec.BalanceCancelListener;
import com.unionpay.upomp.yidatec.BalanceCallback;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.BalanceResultRunnable;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.bankcardmanage.BankCardActivity;
import com.unionpay.upomp.yidatec.bankcardmanage.cardinfo.BankCardInfoActivity;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.util.Util1;
import com.unionpay.upomp.yidatec.widget.UpompButton;

/**
 * 余额查询输入界面
 */
public class BalanceQueryActivity extends ActivityController implements View.OnClickListener, BalanceCallback {
    
    /**
     * 卡描述信息(传递参数KEY)
     */
    public final static String EXTRA_CARD_INFO = UiConstants.BALANCE_CARD_INFO_KEY;
    
    /**
     * 银行卡
     */
    private BankCardInfo cardInfo;
    
    /**
     * 网络交易
     */
    public BalanceRequest response;
    /**
     * Replaced by a new task on each query tap that passes the PIN check. It is null before the
     * first query and again after onDestroy, and getQueryTask returns whatever it holds at that
     * moment.
     */
    private BalanceQueryTask queryTask;
    
    /**
     * 余额查询按钮
     */
    private Button queryButton;
    
    /**
     * 管理银行卡按钮
     */
    private Button manageCardButton;
    
    /**
     * 输入组件
     */
    private EditText pinInput;
    
    /**
     * 背景图片
     */
    private LinearLayout titleLayout;
    /**
     * These views are kept as fields, unlike the other views built in onCreate, so that onDestroy
     * can clear their background drawables.
     */
    private LinearLayout cardNumberLayout;
    private LinearLayout pinLayout;
    private ImageView bottomImage;
    private LinearLayout tipsTitleLayout;
    private LinearLayout tipsLayout;
    private LinearLayout tipsBottomLayout;
    /**
     * Holds the PIN as returned by the keyboard activity, while the EditText shows only
     * placeholder text. Starting at the empty string lets trim() and length() run before any
     * input, so an early query tap just hands checkSixDigitPin an empty PIN. It becomes null in
     * onDestroy.
     */
    private String pinValue = "";
    
    /**
     * 获取界面持有的银行卡
     */
    public static BankCardInfo getCardInfo(BalanceQueryActivity activity) {
        // Returns null once onDestroy has run, because onDestroy clears the field.
        return activity.cardInfo;
    }
    
    /**
     * 获取界面持有的余额查询交易
     */
    public static BalanceQueryTask getQueryTask(BalanceQueryActivity activity) {
        return activity.queryTask;
    }
    
    /**
     * (non-Javadoc)
     * @see com.unionpay.upomp.yidatec.controller.ActivityController#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView at the end of onCreate, because Android only accepts window
        // features requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle cardInfoBundle = getIntent().getExtras(); 
        // Precondition: the launching Intent must carry a BankCardInfo under
        // BankCardInfoActivity.EXTRA_CARD_INFO. With no extras, getExtras returns null and this
        // line throws; with no card, the getCardNumber call below throws.
        cardInfo = (BankCardInfo)cardInfoBundle.get(BankCardInfoActivity.EXTRA_CARD_INFO);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams rootParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setBackgroundColor(UiConstants.PAGE_BACKGROUND_COLOR);
        // The title bar is the first child of rootLayout, and the scrolling body added at the end
        // of onCreate is the second.
        View titleBar = SendCodeClickListener.createTitleBar(this, UiConstants.TITLE_TEXT);
        rootLayout.addView(titleBar);
        
        // Body column holding, from top to bottom, the card title, the card-number panel, the PIN
        // panel, the bottom image, the button row and the tips; it is wrapped in a ScrollView
        // further down.
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        titleLayout = new LinearLayout(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, UiConstants.SECTION_TITLE_HEIGHT);
        layoutParams.setMargins(UiConstants.PANEL_MARGIN_LEFT, ValidationUtils.dpToPx(20), UiConstants.PANEL_MARGIN_RIGHT, 0);
        titleLayout.setLayoutParams(layoutParams);
        titleLayout.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_title.png"));
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView cardInfoText = new TextView(this);
        cardInfoText.setText(UiConstants.BALANCE_QUERY_LABELS[0]);
        cardInfoText.setTextColor(UiConstants.TITLE_TEXT_COLOR);
        cardInfoText.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 1 with full width lets the title text take all the space in its horizontal panel.
        LayoutParams tvLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1.0F);
        tvLayoutParams.leftMargin = UiConstants.TEXT_MARGIN_LEFT;
        cardInfoText.setLayoutParams(tvLayoutParams);
        cardInfoText.setTextSize(18);
        titleLayout.addView(cardInfoText);
        layout.addView(titleLayout);
        cardNumberLayout = new LinearLayout(this);
        cardNumberLayout.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bg.png"));
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.leftMargin = UiConstants.PANEL_MARGIN_LEFT;
        contentLayoutParams.rightMargin= UiConstants.PANEL_MARGIN_RIGHT;
        cardNumberLayout.setLayoutParams(contentLayoutParams);
        cardNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView cardNumberText = new TextView(this);
        cardNumberText.setText(UiConstants.BALANCE_QUERY_LABELS[1] + ": ");
        cardNumberText.setTextColor(Color.BLACK);
        cardNumberText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        textLayoutParams.setMargins(UiConstants.TEXT_MARGIN_LEFT, UiConstants.TEXT_MARGIN_TOP, 0, UiConstants.TEXT_MARGIN_BOTTOM);
        cardNumberText.setLayoutParams(textLayoutParams);
        cardNumberText.setTextSize(15);
        TextView cardNumberContent = new TextView(this);
        String cardNumber = cardInfo.getCardNumber();
        // 卡号只显示前4位和后4位,中间用掩码字符替换
        if(cardNumber.length() > 8) {
            // startStr is used only for its length, which is cardNumber.length() - 8. That makes
            // substring(4 + startStr.length()) always the last four characters.
            String startStr = cardNumber.substring(4,cardNumber.length() - 4);
            String xingStr = "";
            // Worked example: a 16-character number gives a startStr of 8 characters, so the loop
            // appends 8 MASK_CHAR. The result is characters 0 to 3, then 8 masks, then characters
            // 12 to 15. A 9-character number gets a single mask, and numbers of 8 characters or
            // fewer are shown unchanged.
            for(int j = 0; j < cardNumber.length() - 8; j++) {
                xingStr += UiConstants.MASK_CHAR;
            }
            cardNumber = cardNumber.substring(0, 4) + xingStr + cardNumber.substring(4 + startStr.length());
        }
        cardNumberContent.setText(cardNumber);
        cardNumberContent.setTextColor(Color.BLACK);
        cardNumberContent.setGravity(Gravity.CENTER_VERTICAL);
        textLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        textLayoutParams.setMargins(0,UiConstants.TEXT_MARGIN_TOP, 0, UiConstants.TEXT_MARGIN_BOTTOM);
        // Kept on one line so a long masked number does not wrap inside the panel.
        cardNumberContent.setSingleLine();
        cardNumberContent.setLayoutParams(textLayoutParams);
        cardNumberContent.setTextSize(15);
        cardNumberLayout.addView(cardNumberText);
        cardNumberLayout.addView(cardNumberContent);
        layout.addView(cardNumberLayout);
        
        pinLayout = new LinearLayout(this);
        pinLayout.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bg.png"));
        LayoutParams pinLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        pinLayoutParams.leftMargin = UiConstants.PANEL_MARGIN_LEFT;
        pinLayoutParams.rightMargin = UiConstants.PANEL_MARGIN_RIGHT;
        pinLayoutParams.bottomMargin = 0;
        pinLayout.setLayoutParams(pinLayoutParams);
        pinLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView pinText = new TextView(this);
        pinText.setText(UiConstants.BALANCE_QUERY_LABELS[2] + ": ");
        pinText.setTextColor(Color.BLACK);
        pinText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams pintvLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        pintvLayoutParams.leftMargin = UiConstants.TEXT_MARGIN_LEFT;
        pinText.setLayoutParams(pintvLayoutParams);
        pinText.setTextSize(15);
        pinInput = new EditText(this);
        // onClick matches this id to recognise taps on the PIN field.
        pinInput.setId(2131034244);
        pinInput.setHint(UiConstants.BALANCE_QUERY_LABELS[5]);
        pinInput.setTextColor(Color.BLACK);
        pinInput.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams editLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); 
        editLayoutParams.rightMargin = UiConstants.TEXT_MARGIN_RIGHT;
        pinInput.setLayoutParams(editLayoutParams);
        pinInput.setTextSize(15); 
        pinInput.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);         
        // The field takes no input focus of its own, so a tap reaches onClick, which opens Util1
        // to collect the PIN.
        pinInput.setFocusable(false);
        pinInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A click listener is needed because the field is not focusable; without it, tapping the
        // field would do nothing.
        pinInput.setOnClickListener(BalanceQueryActivity.this);
        pinLayout.addView(pinText);
        pinLayout.addView(pinInput);
        layout.addView(pinLayout);
        bottomImage = new ImageView(this);
        layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(UiConstants.PANEL_MARGIN_LEFT, 0, UiConstants.PANEL_MARGIN_RIGHT, 0);
        bottomImage.setLayoutParams(layoutParams);
        bottomImage.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bot.png"));
        layout.addView(bottomImage);
        LinearLayout buttonLayout = new LinearLayout(BalanceQueryActivity.this);
        LayoutParams buttonLayoutParams = new LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        // These margins are set on the same params object already passed to setLayoutParams, so
        // the button row still uses them.
        buttonLayoutParams.setMargins(UiConstants.PANEL_MARGIN_LEFT, ValidationUtils.dpToPx(20), UiConstants.PANEL_MARGIN_RIGHT, 0);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        queryButton = new UpompButton(this, ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png"),
                ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"), ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"));
        // Both buttons have weight 1 in a horizontal row, so they split the row width equally
        // after the BUTTON_SPACING left margin of the second button.
        LayoutParams balanceLayoutParams = new LayoutParams (LayoutParams.FILL_PARENT, UiConstants.BUTTON_HEIGHT,1.0F);
        balanceLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        queryButton.setLayoutParams(balanceLayoutParams);
        queryButton.setTextSize(18);
        queryButton.setText(UiConstants.BALANCE_QUERY_LABELS[3]);
        queryButton.setTextColor(UiConstants.TITLE_TEXT_COLOR);
        queryButton.setOnClickListener(BalanceQueryActivity.this);
        // onClick matches this id to start the balance query.
        queryButton.setId(2131034228);
        
        manageCardButton = new UpompButton(this, ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png"),
                ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"), ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"));
        LayoutParams querySearchParams = new LayoutParams (LayoutParams.FILL_PARENT, UiConstants.BUTTON_HEIGHT,1.0F);
        querySearchParams.leftMargin = UiConstants.BUTTON_SPACING;
        querySearchParams.gravity = Gravity.CENTER_VERTICAL;
        manageCardButton.setLayoutParams(querySearchParams);
        manageCardButton.setTextSize(18);
        manageCardButton.setText(UiConstants.MANAGE_CARDS_TEXT);
        manageCardButton.setOnClickListener(BalanceQueryActivity.this);
        // onClick matches this id to leave for BankCardActivity.
        manageCardButton.setId(2131034229);
        manageCardButton.setTextColor(UiConstants.TITLE_TEXT_COLOR);
        buttonLayout.addView(queryButton);
        buttonLayout.addView(manageCardButton);
        layout.addView(buttonLayout);
        
        tipsTitleLayout = new LinearLayout(this);
        contentLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, UiConstants.TIPS_TITLE_HEIGHT);
        contentLayoutParams.leftMargin = UiConstants.PANEL_MARGIN_LEFT;
        contentLayoutParams.rightMargin = UiConstants.PANEL_MARGIN_RIGHT;
        contentLayoutParams.topMargin = ValidationUtils.dpToPx(30);
        tipsTitleLayout.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips_title.png"));
        tipsTitleLayout.setLayoutParams(contentLayoutParams);
        tipsLayout = new LinearLayout(this);
        LayoutParams tipsLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        tipsLayout.setOrientation(LinearLayout.VERTICAL);
        tipsLayoutParams.leftMargin = UiConstants.PANEL_MARGIN_LEFT;
        tipsLayoutParams.rightMargin= UiConstants.PANEL_MARGIN_RIGHT;
        tipsLayout.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips_bg.png"));
        tipsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        tipsLayout.setLayoutParams(tipsLayoutParams);
        TextView tipsText = new TextView(this);
        textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(UiConstants.TEXT_MARGIN_LEFT, 0, UiConstants.TEXT_MARGIN_RIGHT, 0);
        tipsText.setTextSize(14);
        // The two tabs indent the tip, which setSingleLine keeps on one line.
        tipsText.setText("\t\t" + UiConstants.BALANCE_QUERY_TIP);
        tipsText.setSingleLine();
        tipsText.setTextColor(UiConstants.TIPS_TEXT_COLOR);
        tipsText.setLayoutParams(textLayoutParams);
        tipsLayout.addView(tipsText);
        tipsBottomLayout = new LinearLayout(this);
        contentLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.leftMargin = UiConstants.PANEL_MARGIN_LEFT;
        contentLayoutParams.rightMargin = UiConstants.PANEL_MARGIN_RIGHT;
        tipsBottomLayout.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_tips_bot.png"));
        tipsBottomLayout.setLayoutParams(tipsLayoutParams);
        layout.addView(tipsTitleLayout);
        layout.addView(tipsLayout);
        layout.addView(tipsBottomLayout);
        // The ScrollView lets the body scroll when it is taller than the space below the title
        // bar; BOTTOM_MARGIN keeps a gap at its bottom.
        ScrollView bodyScroll = new ScrollView(this);
        bodyScroll.addView(layout);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.bottomMargin = UiConstants.BOTTOM_MARGIN;
        bodyScroll.setLayoutParams(scrollParams);
        rootLayout.addView(bodyScroll);
        setContentView(rootLayout);
        // Must follow setContentView. rootLayout is added on top of the content tree built above.
        addContentView(this.rootLayout,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));	
    }

    /**
     * (non-Javadoc)
     * @see com.unionpay.upomp.yidatec.controller.ActivityController#onStart()
     */
    @Override
    protected void onStart() {
        // Set before super.onStart, so the value is already in place when the base class's onStart
        // runs.
        selectedTab = 3;
        super.onStart();
    }

    /**
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
	public void onClick(View view) {
        // Dispatches on the ids given to the views in onCreate; taps on any other view fall to
        // default and are ignored.
        switch(view.getId()) {
            case 2131034244 :
                // The field stays disabled until onActivityResult enables it again, so repeated
                // taps cannot open several keyboard activities at once.
                pinInput.setClickable(false);
                pinInput.setEnabled(false);
                Intent numberKeyboardIntent = new Intent(this, Util1.class);
                // Passes the current pinValue and a MAXLENGTH of 6 to Util1. The request code 10
                // is not checked by onActivityResult, which handles every result the same way.
                numberKeyboardIntent.putExtra(UiConstants.KEYBOARD_INPUT_KEY, pinValue);
                numberKeyboardIntent.putExtra("MAXLENGTH", 6);
                startActivityForResult(numberKeyboardIntent, 10);
                break;
            case 2131034228 :
                // Only a message of two or more characters counts as an error and stops the query
                // with an alert. An empty or one-character return lets the query go ahead with the
                // trimmed PIN.
                String errorMessage = ValidationUtils.checkSixDigitPin(pinValue.trim());
                if(errorMessage.length() > 1) {
                    showAlert(errorMessage, UiConstants.BALANCE_QUERY_LABELS[0]);
                    return;
                }
                // The task receives this activity, which implements BalanceCallback, together with
                // the card and the trimmed PIN.
                queryTask = new BalanceQueryTask(BalanceQueryActivity.this, cardInfo, pinValue.trim());
                // The progress dialog is up before send is called, with a BalanceCancelListener
                // bound to this activity.
                showProgressDialog(UiConstants.QUERYING_MESSAGE, true, new BalanceCancelListener(BalanceQueryActivity.this));
                // Builds the request from the task's own card and PIN fields, records it as the
                // task's current request, and sends it.
                BalanceQueryTask task = queryTask;
                task.request = new BalanceRequest(task, task.cardInfo, task.pin);
                task.currentRequest = task.request;
                task.send(task.request);
                break;
            case 2131034229 :
                // finish() removes this screen, so going back from BankCardActivity does not
                // return to the PIN entry.
                startActivity(new Intent(BalanceQueryActivity.this, BankCardActivity.class));
                finish();
                break;
            default :
                break;
        }
    }
	
	/**
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
	    super.onActivityResult(requestCode, resultCode, data);
	    // Re-enabled for every result, including one that comes back without data, so the field is
	    // usable again after the keyboard activity is cancelled.
	    pinInput.setClickable(true);
	    pinInput.setEnabled(true);
	    if (data != null) {
	        Bundle extras = data.getExtras();
	        // Assumes a non-null extras bundle that holds a string under KEYBOARD_RESULT_KEY. The
	        // digits stay only in pinValue, and the field gets createSpaces of the PIN's length,
	        // so the text shown depends only on how many characters were entered.
	        pinValue = extras.getString(UiConstants.KEYBOARD_RESULT_KEY);
	        pinInput.setText(ValidationUtils.createSpaces(pinValue.length()));
	    }
    }
	
	/**
	 * The cast assumes the request passed in is a BalanceRequest; any other BaseRequest subtype
	 * throws ClassCastException here before anything is posted.
	 */
	@Override
	public final void onBalanceReceived(BaseRequest request) {
		// Kept in the public field. UI work is posted to handler through BalanceResultRunnable
		// instead of being done inside this callback.
		response = (BalanceRequest)request;
		handler.post(new BalanceResultRunnable(this));
	}
	
	/**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Clears each background loaded through loadDrawable in onCreate, so these views no longer
        // hold references to those drawables.
        titleLayout.setBackgroundDrawable(null);
        cardNumberLayout.setBackgroundDrawable(null);
        pinLayout.setBackgroundDrawable(null);
        bottomImage.setBackgroundDrawable(null);
        tipsTitleLayout.setBackgroundDrawable(null);
        tipsLayout.setBackgroundDrawable(null);
        tipsBottomLayout.setBackgroundDrawable(null);
        queryButton.setBackgroundDrawable(null);
        manageCardButton.setBackgroundDrawable(null);
        // After this the card is released and cleared, along with pinValue and queryTask, so both
        // static getters return null from here on.
        cardInfo.release();
        cardInfo = null;
        pinValue = null;
        queryTask = null;
        // super.onDestroy runs last, after this class has cleared its own fields.
        super.onDestroy();
    }
    
}
