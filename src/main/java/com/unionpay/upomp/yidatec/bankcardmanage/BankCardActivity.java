/*
 * Builds the bank-card tab in code: a title bar, an empty vertical list and a bind button, then
 * starts a ListTask that fetches the bound cards. When the CardListRequest answers, ListTask calls
 * showCards, which rebuilds the list with one row per card. Tapping a row opens
 * BankCardInfoActivity with that card. The bind button opens BankCardBindActivity with the user id
 * under KEY_MOBILE. Several of the KEY_* constants are aliases of one another.
 */
package com.unionpay.upomp.yidatec.bankcardmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.unionpay.upomp.yidatec.ActivityTaskListener;
import com.unionpay.upomp.yidatec.BankCard;
import com.unionpay.upomp.yidatec.BankCardAdapter;
import com.unionpay.upomp.yidatec.BankCardInfo;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.CardListRequest;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;
import com.unionpay.upomp.yidatec.bankcardmanage.cardinfo.BankCardInfoActivity;
import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * Bank-card tab: the plugin user's bound cards; a card opens its detail, "bind a card" the bind
 * form.
 */
public class BankCardActivity extends ActivityController {
    public static final String EXTRA_DEVICE_ID = "upomp.bind.deviceId";
    public static final String EXTRA_USER_ID = "upomp.bind.userId";
    public static final String KEY_AGREEMENT_MODE = "upomp.bind.entry";
    /**
     * Same string as KEY_AGREEMENT_MODE, so either name reads and writes the same extra.
     */
    public static final String KEY_ENTRY_TYPE = KEY_AGREEMENT_MODE;
    public static final String KEY_BANK_CODE = "upomp.bind.bankCode";
    /**
     * Alias of KEY_BANK_CODE: both names address one extra.
     */
    public static final String KEY_CARD_DATA = KEY_BANK_CODE;
    public static final String KEY_MOBILE = "Key_BankCard_login_mblnum";
    /**
     * Alias of KEY_MOBILE; a value put under one is read under the other.
     */
    public static final String KEY_MOBILE_NUMBER = KEY_MOBILE;

    private LinearLayout list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 3 marks this screen's tab in ActivityController's tab selection.
        selectedTab = 3;
        // Android requires window features to be requested before any content is set, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(UiConstants.PAGE_BACKGROUND_COLOR);
        page.addView(SendCodeClickListener.createTitleBar(this, UiConstants.MANAGE_CARDS_TEXT));
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        page.addView(list);
        Button bind = new Button(this);
        bind.setText(UiConstants.BIND_CARD);
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankCardActivity.this, BankCardBindActivity.class);
                // The bind form receives the signed-in user id under the mobile-number key, not a
                // phone number read from this screen.
                intent.putExtra(KEY_MOBILE, BaseRequest.getUserId());
                startActivity(intent);
            }
        });
        page.addView(bind);
        setContentView(page);
        // Lays ActivityController's rootLayout over the whole page (-1 is MATCH_PARENT) after the
        // page itself is set.
        addContentView(rootLayout, new LinearLayout.LayoutParams(-1, -1));
        // Started last, so list already exists when showCards fills it.
        new ListTask(this).start();
    }

    /**
     * Called by ListTask once the card list arrives; each entry of reply.cards is cast to
     * BankCardInfo, so any other type there throws ClassCastException.
     */
    void showCards(CardListRequest reply) {
        dismissCurrentDialog();
        // Clears earlier rows, so a repeated reply replaces the list instead of appending to it.
        list.removeAllViews();
        // Each card is added to the adapter before getView(i) is asked for row i, so item i always
        // exists when its row is built.
        BankCardAdapter rows = new BankCardAdapter(null, this);
        for (int i = 0; i < reply.cards.size(); i++) {
            // Final so the row's click listener below captures this card and not the loop
            // variable.
            final BankCardInfo card = (BankCardInfo) reply.cards.get(i);
            rows.addItem(new BankCard(card.getBankName(), card.getCardNumber(), card.getMobile(), card.getCardType(), card.getType()));
            // the card chooser's row (bank, type, last four digits); getView sizes the parent it is given, so not the list
            View row = rows.getView(i, null, new LinearLayout(this));
            row.findViewById(i).setVisibility(View.INVISIBLE); // the chooser's radio button: here a row opens its card
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The whole BankCardInfo travels as a Serializable under EXTRA_CARD_INFO, the
                    // key BankCardInfoActivity reads back in onCreate.
                    bundle.putSerializable(BankCardInfoActivity.EXTRA_CARD_INFO, card);
                    startActivity(new Intent(BankCardActivity.this, BankCardInfoActivity.class).putExtras(bundle));
                }
            });
            list.addView(row);
        }
    }

    /**
     * Runs one CardListRequest through ActivityTaskListener and hands the filled request to
     * showCards.
     */
    private static final class ListTask extends ActivityTaskListener {
        private final BankCardActivity activity;
        private CardListRequest request;

        ListTask(BankCardActivity activity) {
            super(activity);
            this.activity = activity;
        }

        void start() {
            request = new CardListRequest(this);
            // Recorded as the task in flight before execute starts it.
            currentTask = request;
            execute(request);
        }

        @Override
        protected void handleResponse(BaseRequest response) {
            // Passes the request it created, not the response argument; showCards reads the cards
            // from that request object.
            activity.showCards(request);
        }
    }
}
