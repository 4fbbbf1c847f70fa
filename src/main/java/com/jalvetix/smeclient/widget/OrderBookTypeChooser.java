/*
 * Shows an untitled dialog listing order book types, with one inflated row per type holding a
 * radio button, the type's name and its hint. The row whose value equals checkedType's value
 * starts checked. Tapping any row passes that row's type to the Select callback, if one was given,
 * and then dismisses the dialog, so the radio buttons only show the initial choice.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lymobility.shanglv.R;

import java.util.List;

public class OrderBookTypeChooser extends Dialog {

    public interface Select {

        void onSelect(OrderBookButton.OrderBookType type);
    }

    public OrderBookTypeChooser(Context context, List<OrderBookButton.OrderBookType> types, OrderBookButton.OrderBookType checkedType, Select select) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout rootView = (LinearLayout)inflater.inflate(R.layout.dialog_order_book_type_chooser, null);
        // The inflated root takes the full width and wraps its height; rows are added to it
        // afterwards in list order.
        addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int len = types.size();
        for (int i = 0; i < len; i++) {
            View item = inflater.inflate(R.layout.order_book_type_item, rootView, false);

            final OrderBookButton.OrderBookType type = types.get(i);

            boolean checked =false;
            // Types are matched by their value field rather than by reference, so an equal copy of
            // checkedType still marks its row; a null on either side leaves the row unchecked.
            if (checkedType != null && type != null && checkedType.value.equals(type.value)) {
                checked = true;
            }
            final RadioButton radio = (RadioButton) item.findViewById(R.id.radio);
            radio.setChecked(checked);

            final TextView title = (TextView) item.findViewById(R.id.title);
            title.setText(type.name);
            final TextView hint = (TextView) item.findViewById(R.id.hint);
            hint.setText(type.hint);
            rootView.addView(item);

            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (select != null) {
                        select.onSelect(type);
                    }
                    dismiss();
                }
            });
        }
    }
}
