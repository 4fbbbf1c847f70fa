/*
 * Shows a bottom-sheet dialog for picking one cabin out of a group that shares a cabin code. The
 * caller builds it with the list and sets a Confirm callback before showing it. onViewCreated
 * sorts a copy of the list and adds one checkable row per cabin. It then preselects the cheapest
 * cabin and refreshes the summary texts whenever a row is tapped. The confirm button passes the
 * current selectedCabin to the callback and closes the dialog.
 */
package com.jalvetix.smeclient.flight;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FlightSeatOptionSelector extends DialogFragment {

    /**
     * The current choice. onViewCreated sets it to the cheapest cabin and each row tap replaces
     * it; the confirm button hands it to the callback.
     */
    private FlightCabin selectedCabin;
    /**
     * onViewCreated replaces this with a sorted copy, so the caller's list keeps its order.
     */
    private List<FlightCabin> cabins;

    public void setConfirm(Confirm confirm) {
        this.confirm = confirm;
    }

    /**
     * Called from the confirm button with no null check, so it must be set before the dialog is
     * shown.
     */
    private Confirm confirm;

    public FlightSeatOptionSelector(List<FlightCabin> cabinList){
        this.cabins = cabinList;
    }

    /**
     * The framework re-creates fragments through the no-argument constructor. In that case the
     * list starts empty and the dialog closes itself.
     */
    public FlightSeatOptionSelector(){
        this(new ArrayList<FlightCabin>());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window sits at the bottom of the screen, full width and as tall as its content, with
        // no decor padding or background, so the layout's own background shows edge to edge.
        Dialog dia = super.onCreateDialog(savedInstanceState);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window=dia.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams p=window.getAttributes();
        p.gravity= Gravity.BOTTOM;
        p.width= ViewGroup.LayoutParams.MATCH_PARENT;
        p.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        window.setBackgroundDrawable(null);
        return dia;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flight_cabin_option_selector, container ,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.onConfirm(selectedCabin);
                dismiss();
            }
        });

        final LinearLayout layout =(LinearLayout) view.findViewById(R.id.list_cabin);
        // Clears any rows left in the container before one row per cabin is added.
        layout.removeAllViewsInLayout();
        final TextView selectedCabinText = (TextView) view.findViewById(R.id.txt_select_cabin);
        final TextView selectedCabinPrice = (TextView) view.findViewById(R.id.txt_select_cabin_price);
        final TextView selectedDiscountText = (TextView) view.findViewById(R.id.txt_select_cabin_discount);

        final List<OptionItem> optionItems = new ArrayList<OptionItem>();
        cabins = new ArrayList<FlightCabin>(cabins);
        // Single-letter codes come first, then the rest by price.
        Collections.sort(cabins, new Comparator<FlightCabin>() {
            @Override
            public int compare(FlightCabin lhs, FlightCabin rhs) {
                // For example, codes "Y" and "Y1" sort with "Y" first, and two codes longer than
                // one letter sort by ticket price, lowest first.
                if(lhs.getCode().length()==1){
                    return -1;
                }
                else if(rhs.getCode().length()==1){
                    return 1;
                }
                return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
            }
        });
        for(FlightCabin cabin:cabins){

            int rid;
            // Single-letter cabins that are not agreement fares use the second row layout; all
            // others use the first.
            if(cabin.getCode().length()==1&&!cabin.getIsTriple()){
                rid=R.layout.flight_cabin_option_selector_item2;
            }else{
                rid=R.layout.flight_cabin_option_selector_item;
            }
            View item=getLayoutInflater().inflate(rid, layout ,false);
            layout.addView(item);
            OptionItem optionItem = new OptionItem(item, cabin);
            optionItems.add(optionItem);
            item.setTag(optionItem);
            // The row label is chosen as follows: agreement fares show a prefix and the discount,
            // single-letter codes show the published-fare label, and codes longer than 3 show the
            // text from index 2 up to the last character. For example, "ABCDE" shows "CD". Any
            // other code is shown as it is.
            if(cabin.getIsTriple()){
                optionItem.discountText.setText("协议价"+PriceDiscountFormat.getDisount(cabin.getAdultCabinPrice().getTicketParPriceDiscount()));
            }else if(cabin.getCode().length()==1){
                optionItem.discountText.setText("航司公布运价");
            }//航司直销
            else if(cabin.getCode().length()>3){
                optionItem.discountText.setText(cabin.getCode().substring(2,cabin.getCode().length()-1));
            }else{
                optionItem.discountText.setText(cabin.getCode());
            }
            // The price and discount share one line, with a smaller currency sign.
            optionItem.priceText.setText(Html.fromHtml(String.format("<small>￥</small>%s %s",PriceDiscountFormat.getPrice(cabin.getAdultCabinPrice().getTicketPrice()),PriceDiscountFormat.getDisount(cabin.getAdultCabinPrice().getTicketParPriceDiscount()))));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All rows are unchecked before the tapped one is checked, so only one row
                    // looks selected at a time. The tapped row's OptionItem comes from the view
                    // tag.
                    for(OptionItem opt:optionItems){
                        opt.uncheck();
                    }
                    OptionItem item= (OptionItem)v.getTag();
                    item.check();

                    selectedCabin =item.cabin;
                    // Uses the first letter of the code, so the code must not be empty.
                    selectedCabinText.setText(selectedCabin.getName() + "   |   " + selectedCabin.getCode().substring(0, 1) + "舱");
                    selectedDiscountText.setText(PriceDiscountFormat.getDisount(selectedCabin.getAdultCabinPrice().getTicketParPriceDiscount()));
                    selectedCabinPrice.setText(Html.fromHtml(String.format(getContext().getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(selectedCabin.getAdultCabinPrice().getTicketPrice()))));

                }
            });
        }

        // Only the OptionItem list is re-sorted, by price alone. The rows keep their display
        // order, but the first item becomes the cheapest cabin for the default pick below.
        Collections.sort(optionItems, new Comparator<OptionItem>() {
            @Override
            public int compare(OptionItem lhs, OptionItem rhs) {
                return Double.compare(lhs.cabin.getAdultCabinPrice().getTicketPrice(), rhs.cabin.getAdultCabinPrice().getTicketPrice());
            }
        });

        // A selector the system re-created has no cabins, nor a confirm to hand one to, so it closes.
        if (optionItems.isEmpty()) {
            dismiss();
            return;
        }
        // Preselects the cheapest cabin and fills the summary, so confirming without a tap still
        // passes a cabin.
        OptionItem optionItem0=optionItems.get(0);
        optionItem0.check();

        selectedCabin =optionItem0.cabin;
        selectedCabinText.setText(selectedCabin.getName() + "   |   " + selectedCabin.getCode().substring(0, 1) + "舱");
        selectedDiscountText.setText(PriceDiscountFormat.getDisount(selectedCabin.getAdultCabinPrice().getTicketParPriceDiscount()));
        selectedCabinPrice.setText(Html.fromHtml(String.format(getContext().getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(selectedCabin.getAdultCabinPrice().getTicketPrice()))));

    }

    /**
     * Holds one row's four checkable views together with its cabin; check and uncheck switch all
     * four at once so the row looks selected as a whole.
     */
    private class OptionItem{


        CheckBox backgroundCheck;
        CheckBox checkMark;
        CheckedTextView priceText;
        CheckedTextView discountText;
        public OptionItem(View item,FlightCabin cabin){
            backgroundCheck=(CheckBox)item.findViewById(R.id.bg_check);
            checkMark=(CheckBox)item.findViewById(R.id.check);
            priceText=(CheckedTextView)item.findViewById(R.id.txt_cabin_price);
            discountText=(CheckedTextView)item.findViewById(R.id.txt_cabin_discount);
            this.cabin=cabin;
        }
        FlightCabin cabin;

        public void check(){
            backgroundCheck.setChecked(true);
            checkMark.setChecked(true);
            priceText.setChecked(true);
            discountText.setChecked(true);
        }
        public void uncheck(){
            backgroundCheck.setChecked(false);
            checkMark.setChecked(false);
            priceText.setChecked(false);
            discountText.setChecked(false);
        }

    }

    /**
     * Receives the cabin selected when the confirm button is pressed.
     */
    public interface Confirm{
        void onConfirm(FlightCabin cabin);
    }
}
