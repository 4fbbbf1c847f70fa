/*
 * Shows one bound card, received as a serialized BankCardInfo in the intent, with three actions.
 * Balance query opens BalanceQueryActivity with the same card under the same key. The default-card
 * and unbind buttons each ask for confirmation in an AlertDialog whose OK runs
 * DefaultCardConfirmListener or UnbindConfirmListener, both built with this activity. getCardInfo
 * and showProgress are public, so code outside can reach the card and the progress dialog.
 * onCardChanged then returns to the card list.
 */
package com.unionpay.upomp.yidatec.bankcardmanage.cardinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.BankCardInfo;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.UnbindConfirmListener;
import com.unionpay.upomp.yidatec.DefaultCardConfirmListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.bankcardmanage.BankCardActivity;
import com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryActivity;
import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * One bound card: query its balance, make it the default card, unbind it.
 */
public class BankCardInfoActivity extends ActivityController {
    /**
     * Equal to UiConstants.BALANCE_CARD_INFO_KEY, so one key carries the card into this screen and
     * on to the balance query.
     */
    public static final String EXTRA_CARD_INFO = UiConstants.BALANCE_CARD_INFO_KEY;

    private BankCardInfo cardInfo;

    /**
     * Static accessor to the private card; it returns null until onCreate has run on that
     * activity.
     */
    public static BankCardInfo getCardInfo(BankCardInfoActivity activity) {
        return activity.cardInfo;
    }

    /**
     * Public, final pass-through to ActivityController's showProgressDialog with the same three
     * arguments.
     */
    public final void showProgress(String text, boolean cancelable, DialogInterface.OnCancelListener listener) {
        showProgressDialog(text, cancelable, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same tab index as the card list, so this detail screen stays under the bank-card tab.
        selectedTab = 3;
        // Precondition: the intent carries extras with a BankCardInfo under EXTRA_CARD_INFO;
        // otherwise getExtras() is null or cardInfo is null and onCreate fails at the next use.
        cardInfo = (BankCardInfo) getIntent().getExtras().get(EXTRA_CARD_INFO);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView card = new TextView(this);
        card.setText(cardInfo.getBankName() + " " + cardInfo.getCardNumber());
        page.addView(card);
        page.addView(button(UiConstants.CARD_INFO_LABELS[0], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(EXTRA_CARD_INFO, cardInfo);
                startActivity(new Intent(BankCardInfoActivity.this, BalanceQueryActivity.class).putExtras(bundle));
            }
        }));
        page.addView(button(UiConstants.CARD_INFO_LABELS[1], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button has a null listener, so No only closes the dialog and
                // nothing is sent.
                new AlertDialog.Builder(BankCardInfoActivity.this).setTitle(UiConstants.CARD_INFO_LABELS[1])
                        .setPositiveButton(UiConstants.LABEL_OK, new DefaultCardConfirmListener(BankCardInfoActivity.this))
                        .setNegativeButton(UiConstants.LABEL_NO, null).show();
            }
        }));
        // Label 5 of CARD_INFO_LABELS serves both as the button text and as the dialog title.
        page.addView(button(UiConstants.CARD_INFO_LABELS[5], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(BankCardInfoActivity.this).setTitle(UiConstants.CARD_INFO_LABELS[5])
                        .setPositiveButton(UiConstants.LABEL_OK, new UnbindConfirmListener(BankCardInfoActivity.this))
                        .setNegativeButton(UiConstants.LABEL_NO, null).show();
            }
        }));
        setContentView(page);
        // Same overlay step as the card list: rootLayout is added full screen after the page.
        addContentView(rootLayout, new LinearLayout.LayoutParams(-1, -1));
    }

    /**
     * Creates a plain button with its text and click listener; it is used for each of the three
     * actions.
     */
    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** The card was unbound or made the default: back to the card list. */
    public void onCardChanged(BaseRequest request) {
        // Dismisses the current dialog before leaving the screen.
        dismissCurrentDialog();
        // With CLEAR_TOP and no SINGLE_TOP, an existing BankCardActivity in the task is closed
        // along with everything above it and started anew, so its onCreate fetches the list again.
        startActivity(new Intent(this, BankCardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
