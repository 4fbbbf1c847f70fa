/*
 * Shows the outcome of a balance query for the BankCardInfo passed in the launching Intent, and
 * leads back to the card information screen. onCreate builds the view tree in code: a title panel,
 * a label panel and a content panel whose texts both depend on cardInfo.hasDetail(), then a
 * centred back button. The back button passes the same card on to BankCardInfoActivity and
 * finishes this activity. onDestroy drops the panel and button backgrounds.
 */
package com.unionpay.upomp.yidatec.bankcardmanage.balancequery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.BankCardInfo;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.bankcardmanage.cardinfo.BankCardInfoActivity;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.widget.UpompButton;

/**
 * 余额查询出错和结果显示界面
 */
public class BalanceQueryResultActivity extends ActivityController implements View.OnClickListener {
    
    /**
     * 卡描述信息
     */
    private BankCardInfo cardInfo;
    
    /**
     * 返回银行卡信息
     */
    private Button backButton;
    
    /**
     * 背景图片
     */
    private LinearLayout titleLayout;
    /**
     * These panels and the image are kept as fields only so that onDestroy can clear their
     * background drawables.
     */
    private LinearLayout balanceLayout;
    private LinearLayout detailLayout;
    private ImageView bottomImage;

    /**
     * (non-Javadoc)
     * @see com.unionpay.upomp.yidatec.controller.ActivityController#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android accepts window features only before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle cardInfoBundle = getIntent().getExtras(); 
        // Precondition: the launching Intent must carry a BankCardInfo under
        // BalanceQueryActivity.EXTRA_CARD_INFO. With no extras this line throws, and with no card
        // the hasDetail calls below throw.
        cardInfo = (BankCardInfo)cardInfoBundle.get(BalanceQueryActivity.EXTRA_CARD_INFO);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams rootParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setBackgroundColor(UiConstants.PAGE_BACKGROUND_COLOR);
        View titleBar = SendCodeClickListener.createTitleBar(this, UiConstants.TITLE_TEXT);
        rootLayout.addView(titleBar);
        // Body column holding, from top to bottom, the title panel, the label panel, the content
        // panel, the bottom image and the back button row.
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
        cardInfoText.setText(UiConstants.BALANCE_RESULT_TITLE);
        cardInfoText.setTextColor(UiConstants.TITLE_TEXT_COLOR);
        cardInfoText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams tvLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1.0F);
        tvLayoutParams.leftMargin = UiConstants.TEXT_MARGIN_LEFT;
        cardInfoText.setLayoutParams(tvLayoutParams);
        cardInfoText.setTextSize(18);
        titleLayout.addView(cardInfoText);
        layout.addView(titleLayout);
        balanceLayout = new LinearLayout(this);
        balanceLayout.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bg.png"));
        LayoutParams balanceLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        balanceLayoutParams.leftMargin = UiConstants.PANEL_MARGIN_LEFT;
        balanceLayoutParams.rightMargin = UiConstants.PANEL_MARGIN_RIGHT;
        balanceLayout.setLayoutParams(balanceLayoutParams);
        balanceLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView balanceText = new TextView(this);
        // hasDetail() chooses the label: BALANCE_RESULT_LABELS[0] when true, and [1] when false.
        String balanceMessage = cardInfo.hasDetail() ? UiConstants.BALANCE_RESULT_LABELS[0] : UiConstants.BALANCE_RESULT_LABELS[1];
        balanceText.setText(balanceMessage);
        balanceText.setTextColor(Color.BLACK);
        balanceText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams balanceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        balanceParams.setMargins(UiConstants.TEXT_MARGIN_LEFT, UiConstants.TEXT_MARGIN_TOP, 0, UiConstants.TEXT_MARGIN_BOTTOM);
        balanceText.setLayoutParams(balanceParams);
        balanceText.setTextSize(15);
        balanceLayout.addView(balanceText);
        layout.addView(balanceLayout);
        detailLayout = new LinearLayout(this);
        detailLayout.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bg.png"));
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.leftMargin = UiConstants.PANEL_MARGIN_LEFT;
        contentLayoutParams.rightMargin= UiConstants.PANEL_MARGIN_RIGHT;
        detailLayout.setLayoutParams(contentLayoutParams);
        detailLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView balanceContent = new TextView(this);
        // With detail, the text is BALANCE_RESULT_LABELS[2], then getBalance(), then
        // BALANCE_RESULT_LABELS[3]. Without detail, it is QUERY_STATUS_LABELS[2] followed by
        // getRawBalance().
        String balanceStr = cardInfo.hasDetail() ? UiConstants.BALANCE_RESULT_LABELS[2] + cardInfo.getBalance() + UiConstants.BALANCE_RESULT_LABELS[3] : 
            UiConstants.QUERY_STATUS_LABELS[2] + cardInfo.getRawBalance();
        balanceContent.setText(balanceStr);
        balanceContent.setTextColor(Color.BLACK);
        balanceContent.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams balanceContentParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        balanceContentParams.setMargins(UiConstants.TEXT_MARGIN_LEFT,UiConstants.TEXT_MARGIN_TOP, 0, UiConstants.TEXT_MARGIN_BOTTOM);
        // Kept on one line so a long balance or status text does not wrap inside the panel.
        balanceContent.setSingleLine();
        balanceContent.setLayoutParams(balanceContentParams);
        balanceContent.setTextSize(15);
        detailLayout.addView(balanceContent);
        layout.addView(detailLayout);
        bottomImage = new ImageView(this);
        layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The 20dp bottom margin separates the panel's bottom image from the back button below it.
        layoutParams.setMargins(UiConstants.PANEL_MARGIN_LEFT, 0, UiConstants.PANEL_MARGIN_RIGHT, ValidationUtils.dpToPx(20));
        bottomImage.setLayoutParams(layoutParams);
        bottomImage.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_card_info_bot.png"));
        layout.addView(bottomImage);
        LinearLayout backLayout = new LinearLayout(BalanceQueryResultActivity.this);
        backLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        backLayout.setOrientation(LinearLayout.VERTICAL);
        backButton = new UpompButton(this, ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png"),
                ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"), ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png"));
        // Unlike the buttons on the query screen, this one has a fixed width and is centred in its
        // own vertical row.
        LayoutParams backButtonParams = new LayoutParams (UiConstants.BUTTON_WIDTH, UiConstants.BUTTON_HEIGHT);
        backButtonParams.gravity = Gravity.CENTER;
        backButton.setLayoutParams(backButtonParams);
        backButton.setTextSize(18);
        backButton.setText(UiConstants.BACK_TEXT);
        backButton.setTextColor(UiConstants.TITLE_TEXT_COLOR);
        backButton.setOnClickListener(BalanceQueryResultActivity.this);
        // onClick matches this id to go back to the card information screen.
        backButton.setId(2131034237);
        backLayout.addView(backButton);
        layout.addView(backLayout);
        rootLayout.addView(layout);
        setContentView(rootLayout);
        // Must follow setContentView. rootLayout is added on top of the content.
        addContentView(this.rootLayout,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));	
    }

    /**
     * (non-Javadoc)
     * @see com.unionpay.upomp.yidatec.controller.ActivityController#onStart()
     */
    @Override
    protected void onStart() {
        // Set before super.onStart, so the value is already in place when the base class's onStart
        // runs; it is the same value the query screen uses.
        selectedTab = 3;
        super.onStart();
    }
    
    /**
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Only the back button's id is handled; taps on any other view fall to default and are
        // ignored.
        switch(view.getId()) {
            case 2131034237 :
                Bundle cardInfoBundle = new Bundle();
                // The card goes back under BankCardInfoActivity.EXTRA_CARD_INFO, the same key that
                // BalanceQueryActivity reads its card from.
                cardInfoBundle.putSerializable(BankCardInfoActivity.EXTRA_CARD_INFO, cardInfo);
                Intent intent = new Intent(BalanceQueryResultActivity.this, BankCardInfoActivity.class);
                intent.putExtras(cardInfoBundle);
                startActivity(intent);
                // finish() removes this result screen, so going back from the card screen does not
                // return here.
                finish();
                break;
            default :
                break;
        }
    }
	
    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Clears each background loaded through loadDrawable in onCreate, so these views no longer
        // hold references to those drawables.
        titleLayout.setBackgroundDrawable(null);
        balanceLayout.setBackgroundDrawable(null);
        detailLayout.setBackgroundDrawable(null);
        bottomImage.setBackgroundDrawable(null);
        backButton.setBackgroundDrawable(null);
        // super.onDestroy runs last, after the backgrounds are cleared.
        super.onDestroy();
    }
    
}
