/*
 * Backs the bank card list of a BankDialog. Each row shows the bank name, a card type label, the
 * last four card digits and a default marker, plus a radio button whose click and check listeners
 * receive this adapter and the row position. checkedIndex holds the row to check and is shared
 * with those listeners.
 */
package com.unionpay.upomp.yidatec;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.transactionmanage.fast.BankDialog;

import java.util.ArrayList;
import java.util.List;

public final class BankCardAdapter extends BaseAdapter {
    private Context context;
    BankDialog dialog;
    List<BankCard> items = new ArrayList();
    /**
     * -1 means no row is checked yet. The first row with defaultFlag 1 that gets drawn claims it,
     * and later default rows do not.
     */
    int checkedIndex = -1;

    public BankCardAdapter(BankDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public final void addItem(BankCard it) {
        this.items.add(it);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        BankCard entry = this.items.get(position);
        View view = BankDialog.createBankItemView(this.dialog, this.context, position);
        // -1 is MATCH_PARENT, so each row drawn stretches the list's parent to fill both
        // directions.
        parent.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        TextView text1 = (TextView) view.findViewById(0x7f050033);
        text1.setText(entry.bankName);
        String text = entry.bankName;
        if ("00".equals(entry.cardTypeCode)) {
            text = new StringBuilder(String.valueOf(text)).append(UiConstants.CARD_TYPE_LABELS[0]).toString();
        } else if ("01".equals(entry.cardTypeCode)) {
            text = new StringBuilder(String.valueOf(text)).append(UiConstants.CARD_TYPE_LABELS[1]).toString();
        }
        // Example: bankName "B", type "00" and cardNumber "6222001234567890" give "B" +
        // CARD_TYPE_LABELS[0] + "7890". Any code other than "00" or "01" adds no label. A card
        // number shorter than four characters throws here.
        String cardString = new StringBuilder(String.valueOf(text)).append(entry.cardNumber.substring(entry.cardNumber.length() - 4)).toString();
        if (entry.defaultFlag == 1) {
            cardString = new StringBuilder(String.valueOf(cardString)).append(UiConstants.DEFAULT_CARD_SUFFIX).toString();
            if (this.checkedIndex == -1) {
                this.checkedIndex = position;
            }
        }
        text1.setText(cardString);
        // The radio button is looked up by an id equal to the position, so the view from
        // createBankItemView must give it that id.
        RadioButton radioButton = (RadioButton) view.findViewById(position);
        radioButton.setOnClickListener(new BankRadioClickListener(this, position));
        radioButton.setFocusable(false);
        radioButton.setOnCheckedChangeListener(new BankRadioCheckedListener(this, position));
        if (this.checkedIndex == position) {
            radioButton.setChecked(true);
        }
        view.setOnClickListener(new BankItemClickListener(this, position));
        return view;
    }
}
