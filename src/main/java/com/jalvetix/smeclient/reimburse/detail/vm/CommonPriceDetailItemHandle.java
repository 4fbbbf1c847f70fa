/*
 * Handles clicks and text changes for a price detail dialog. Each text change is parsed with
 * SecuredNumber and passed, along with the raw text, to the matching checkAndSet method on the
 * item, and a rejected value shows a short toast. close dismisses the dialog; confirm dismisses it
 * and sends the edited detail as a local broadcast with action "action:price_detail". The fragment
 * is held weakly so the handler does not keep a dismissed dialog in memory.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.jalvetix.core.SecuredNumber;

import java.lang.ref.WeakReference;

public class CommonPriceDetailItemHandle implements PriceDetailItemHandle{

    private final PriceDetailItem detailItem;
    /**
     * Weak so that layout bindings holding this handler do not keep the fragment reachable.
     * Callers check it through checkContext before use.
     */
    private final WeakReference<DialogFragment> fragment;
    public CommonPriceDetailItemHandle(PriceDetailItem detailItem, DialogFragment fragment) {
        this.detailItem = detailItem;
        this.fragment = new WeakReference<>(fragment);
    }

    private boolean checkContext() {
        return fragment.get() != null;
    }

    @Override
    public void close(View view) {
        if (!checkContext()) {
            return;
        }
        fragment.get().dismiss();
    }

    @Override
    public void confirm(View view) {
        fragment.get().dismiss();
        Intent intent = new Intent("action:price_detail");
        intent.putExtra("extra.param", detailItem.origin());
        // sendBroadcastSync runs the registered receivers before confirm returns. The extra key
        // matches the dialog's EXTRA_PARAM.
        LocalBroadcastManager.getInstance(fragment.get().getContext()).sendBroadcastSync(intent);
    }

    private void showToast(String message) {
        if (!checkContext()) {
            return;
        }
        // Uses the application context, so the toast is not tied to the fragment's activity.
        Toast.makeText(fragment.get().getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void changeTicketPrice(CharSequence input) {
        // Example: input "80" against an original of 100 is accepted, storing 80 and displaying
        // "80". Input "120" is rejected, and the toast says the value can only be lowered.
        double price = new SecuredNumber(input.toString()).doubleValue();
        if (!detailItem.checkAndSetTicketPrice(price, input.toString())) {
            showToast("间夜价 只能改低");
        }
    }

    @Override
    public void changeUpgradeFee(CharSequence input) {
        double price = new SecuredNumber(input.toString()).doubleValue();
        if (!detailItem.checkAndSetUpgradeFee(price, input.toString())) {
            showToast("升舱费 只能改低");
        }
    }

    @Override
    public void changeResignFee(CharSequence input) {
        double price = new SecuredNumber(input.toString()).doubleValue();
        if (!detailItem.checkAndSetResignFee(price, input.toString())) {
            showToast("改签费 只能改低");
        }
    }

    @Override
    public void changeReturnFee(CharSequence input) {
        double price = new SecuredNumber(input.toString()).doubleValue();
        if (!detailItem.checkAndSetReturnFee(price, input.toString())) {
            showToast("退票费 只能改低");
        }
    }

    @Override
    public void changeLaundryFee(CharSequence input) {
        double price = new SecuredNumber(input.toString()).doubleValue();
        if (!detailItem.checkAndSetLaundryFee(price, input.toString())) {
            showToast("洗衣费 只能改低");
        }
    }

}
