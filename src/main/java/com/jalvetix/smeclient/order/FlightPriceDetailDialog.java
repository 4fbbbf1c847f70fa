/*
 * Shows a modal breakdown of a flight order's price: ticket fare, taxes, service fee, change or
 * refund fee, insurance and the total paid. The Builder keeps the context and the order. create()
 * inflates the layout, fills each amount row or hides it when the amount is zero, and makes the
 * close icon dismiss the dialog. create() does not show the dialog; the caller does that with the
 * returned instance.
 */
package com.jalvetix.smeclient.order;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

public class FlightPriceDetailDialog extends Dialog {
	
	/**
	 * Package-private, so callers outside this package go through Builder; theme is a style
	 * resource id.
	 */
	FlightPriceDetailDialog(Context context, int theme) {
        super(context, theme);
    }
	
	public static class Builder {
        private Context context;
        /**
         * Assigned by create() and read by the close listener when it is clicked, not when the
         * listener is built.
         */
        private FlightPriceDetailDialog dialog;
        private FlightDetail order;
        
        public Builder(Context context, FlightDetail order) {
            this.context = context;
            this.order=order;
        }
        public FlightPriceDetailDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call to create() builds a fresh dialog with the more_dialog style.
            dialog=new FlightPriceDetailDialog(context,R.style.more_dialog);
            // Inflated with a null parent; addContentView below supplies the layout params (full
            // width, wrap height).
            View layout = inflater.inflate(R.layout.flight_price_detail_layout, null);
            // The route title uses only the first segment's departure and arrival airport names,
            // so getSegmentList() must hold at least one segment or get(0) throws.
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.price_detail_from_to)).setText(order.getSegmentList().get(0).getDepAirportName()+"-"+order.getSegmentList().get(0).getArrAirportName());
            // Exact comparison with 0.0, so any nonzero amount, negative included, shows its row.
            // Every shown amount goes through PriceDiscountFormat.getPrice, is placed into the
            // total_price_text2 string and rendered as HTML; the total row below is always shown.
            if(order.getTotalTicketPrice()==0.d){
            	layout.findViewById(R.id.ticket_price_layout).setVisibility(View.GONE);
            }else{
            	((TextView) layout.findViewById(R.id.ticket_price_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalTicketPrice()))));
            }
            if(order.getTotalTaxesPrice()==0.d){
            	layout.findViewById(R.id.taxes_layout).setVisibility(View.GONE);
            }else{
            	((TextView) layout.findViewById(R.id.taxes_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalTaxesPrice()))));
            }
            if(order.getTotalExtraFee()==0.d){
            	layout.findViewById(R.id.service_fee_layout).setVisibility(View.GONE);
            }else{
            	((TextView) layout.findViewById(R.id.service_fee_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalExtraFee()))));
            }
            // The refund fee fills the resign_return_fee row.
            if(order.getTotalRefundFee()==0.d){
            	layout.findViewById(R.id.resign_return_fee_layout).setVisibility(View.GONE);
            }else{
            	((TextView) layout.findViewById(R.id.resign_return_fee_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalRefundFee()))));
            }
            if(order.getTotalInsurancePrice()==0.d){
            	layout.findViewById(R.id.ins_fee_layout).setVisibility(View.GONE);
            }else{
            	((TextView) layout.findViewById(R.id.ins_fee_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalInsurancePrice()))));
            }
            ((TextView) layout.findViewById(R.id.total_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalPayPrice()))));

            // The close icon is the only dismiss action wired here.
            layout.findViewById(R.id.close_image)
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                        	dialog.dismiss();
                        }
                    });
            return dialog;
        }
    }
}
