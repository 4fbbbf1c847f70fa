/*
 * Builds a popup from the train price detail layout and fills it from a HotelOrderDetail.
 * Builder.create inflates and attaches the layout, sets the room, service fee and change fee rows
 * through showRow, and writes the total from getTotalDealPrice. Each amount is formatted by
 * PriceDiscountFormat into the total_price_text2 string and rendered as HTML. The close image
 * dismisses the dialog. create only returns the dialog; the caller has to show it.
 */
package com.jalvetix.smeclient.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.hotel.domain.HotelOrderDetail;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

/**
 * Popup showing the price breakdown of one hotel order: rooms, service fee, change fee and the total.
 */
public class HotelPriceDetaiDialog extends Dialog {

    public HotelPriceDetaiDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Activity context;
        private HotelOrderDetail order;

        public Builder(Activity context, HotelOrderDetail order) {
            this.context = context;
            this.order = order;
        }

        public HotelPriceDetaiDialog create() {
            final HotelPriceDetaiDialog dialog = new HotelPriceDetaiDialog(context, R.style.more_dialog);
            // Inflated with no parent, so the LayoutParams passed next decide its size: full
            // width, with height fitted to the content.
            View layout = context.getLayoutInflater().inflate(R.layout.train_price_detail_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // A row shows only when its amount is above zero.
            showRow(layout, R.id.ticket_price_layout, R.id.ticket_price_text, order.getTotalRoomPrice());
            showRow(layout, R.id.service_fee_layout, R.id.service_fee_text, order.getTotalServiceFee());
            showRow(layout, R.id.resign_return_fee_layout, R.id.resign_return_fee_text, order.getChangeFee());
            // A fixed 0 keeps the insurance row hidden for every hotel order.
            showRow(layout, R.id.ins_fee_layout, R.id.ins_fee_text, 0);
            ((TextView) layout.findViewById(R.id.total_text)).setText(Html.fromHtml(
                    context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalDealPrice()))));
            layout.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        /**
         * The text is set even when the row is hidden. A negative amount, such as -5, hides the
         * row just as 0 does.
         */
        private void showRow(View layout, int rowId, int textId, double amount) {
            layout.findViewById(rowId).setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
            ((TextView) layout.findViewById(textId)).setText(Html.fromHtml(
                    context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(amount))));
        }
    }
}
