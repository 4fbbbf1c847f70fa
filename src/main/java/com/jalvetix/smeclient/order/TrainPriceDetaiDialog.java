/*
 * Builds a dialog that splits a train order's payment into ticket price, service fee, rebooking or
 * refund fee, and insurance. Builder.create inflates the layout into a TrainPriceDetaiDialog
 * styled more_dialog and shows each fee row only when its amount is above zero. It always fills in
 * the total and makes the close image dismiss the dialog. create returns the dialog without
 * showing it.
 */
package com.jalvetix.smeclient.order;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

public class TrainPriceDetaiDialog extends Dialog {

    public TrainPriceDetaiDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * Set by create and read by the close listener, so the listener dismisses the dialog made
         * by the latest create call.
         */
        private TrainPriceDetaiDialog dialog;
        private TrainOrderDetail order;

        public Builder(Context context, TrainOrderDetail order) {
            this.context = context;
            this.order = order;
        }

        public TrainPriceDetaiDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new TrainPriceDetaiDialog(context, R.style.more_dialog);
            View layout = inflater.inflate(R.layout.train_price_detail_layout, null);
            // The layout is added as the content, full width, with its height wrapping the
            // content.
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // Rows with a zero or negative amount are hidden, so a refund fee of 0 hides
            // resign_return_fee_layout. Each amount shown is formatted by
            // PriceDiscountFormat.getPrice, placed into total_price_text2 and rendered as HTML.
            // The total row is filled even when it is zero.
            if (order.getTotalTicketPrice() > 0) {
                layout.findViewById(R.id.ticket_price_layout).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.ticket_price_text)).setText(Html.fromHtml(
                        context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalTicketPrice()))));
            } else {
                layout.findViewById(R.id.ticket_price_layout).setVisibility(View.GONE);
            }

            if (order.getTotalExtraFee() > 0) {
                layout.findViewById(R.id.service_fee_layout).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.service_fee_text)).setText(Html.fromHtml(
                        context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalExtraFee()))));
            } else {
                layout.findViewById(R.id.service_fee_layout).setVisibility(View.GONE);
            }

            if (order.getTotalRefundFee() > 0) {
                layout.findViewById(R.id.resign_return_fee_layout).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.resign_return_fee_text)).setText(Html.fromHtml(
                        context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalRefundFee()))));
            } else {
                layout.findViewById(R.id.resign_return_fee_layout).setVisibility(View.GONE);
            }

            if (order.getTotalInsurancePrice() > 0) {
                layout.findViewById(R.id.ins_fee_layout).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.ins_fee_text)).setText(Html.fromHtml(
                        context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalInsurancePrice()))));
            } else {
                layout.findViewById(R.id.ins_fee_layout).setVisibility(View.GONE);
            }

            ((TextView) layout.findViewById(R.id.total_text)).setText(Html.fromHtml(
                    context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalPayPrice()))));

            // Tapping the close image is the only dismiss handling set here.
            layout.findViewById(R.id.close_image).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            return dialog;
        }
    }
}
