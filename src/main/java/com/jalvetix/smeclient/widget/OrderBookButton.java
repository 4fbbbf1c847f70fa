/*
 * Shows a booking button whose label is the current booking type, plus a selector that opens
 * OrderBookTypeChooser to change it. The types come from a string array resource; the one whose
 * value is PROMPTLY starts as current, and each choice is saved to the "order_book_type"
 * preference. updateForResign turns the control into a single confirm-endorse button.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.util.Preference;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class OrderBookButton extends LinearLayout {

    private static final String DEFAULT_BOOK_TYPE = "PROMPTLY";

    private TextView bookOrderButton;

    private List<OrderBookType> bookTypes = new ArrayList<OrderBookType>();

    private OrderBookType currentType;

    public OrderBookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] typeStrs = context.getResources().getStringArray(R.array.order_book_types);
        for (String str : typeStrs) {
            OrderBookType orderBookType = new OrderBookType();
            // Splits on a literal dollar sign, because the pattern is a backslash-escaped dollar;
            // each entry needs at least three parts. Example: "N$V$H" gives name N, value V and
            // hint H.
            String[] parts = str.split("\\" + "$");
            orderBookType.name = parts[0];
            orderBookType.value = parts[1];
            orderBookType.hint = parts[2];

            bookTypes.add(orderBookType);
        }
        TextUtils.isEmpty(Preference.get("order_book_type"));
        // If no entry has the default value, currentType stays null until the user picks a type.
        for (OrderBookType orderBookType : bookTypes) {
            if (DEFAULT_BOOK_TYPE.equals(orderBookType.value)) {
                currentType = orderBookType;
                break;
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout is inflated into this view only here, so bookOrderButton and the views that
        // updateForResign hides exist only after inflation finishes.
        inflate(getContext(), R.layout.book_order_button, this);
        bookOrderButton = (TextView) findViewById(R.id.book_order);
        if (currentType != null) {
            bookOrderButton.setText(currentType.name);
        }
        findViewById(R.id.book_order_type).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new OrderBookTypeChooser(v.getContext(), bookTypes, currentType, new OrderBookTypeChooser.Select() {

                    @Override
                    public void onSelect(OrderBookType orderBookType) {
                        currentType = orderBookType;
                        bookOrderButton.setText(currentType.name);
                        bookOrderButton.requestLayout();
                        Preference.put("order_book_type", currentType.value);
                    }
                }).show();
            }
        });
    }

    /**
     * Must run after onFinishInflate. Once the type selector is hidden, the booking type can no
     * longer be changed.
     */
    public void updateForResign() {
        bookOrderButton.setText(R.string.confirm_endorse);
        findViewById(R.id.divider).setVisibility(GONE);
        findViewById(R.id.book_order_type).setVisibility(GONE);
    }

    /**
     * Returns the value part of the current type, not its displayed name.
     */
    public String getOrderBookType() {
        return currentType.value;
    }

    public static class OrderBookType {
        public String name;
        public String value;
        public String hint;
    }
}
