/*
 * Summarises how much of one order's fee total is already allocated to shares. getShared sums
 * every share's price, and getUnShared subtracts that sum from the fee total. Both results are
 * formatted through PriceDiscountFormat.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.util.PriceDiscountFormat;

public class Share extends BaseObservable {

    private boolean editable;
    private ReimburseOrder order;

    public Share(boolean editable, ReimburseOrder order) {
        this.editable = editable;
        this.order = order;
    }

    public boolean editable() {
        return editable;
    }

    public String getTotalCost() {
        return PriceDiscountFormat.getPrice(order.getFeeTotal());
    }

    public String getShared() {
        double shared = 0;
        // Iterates getShareInfo directly, so the list must be non-null.
        for (ReimburseFeeShareInfo shareInfo : order.getShareInfo()) {
            shared += shareInfo.getPrice();
        }
        return PriceDiscountFormat.getPrice(shared);
    }

    public String getUnShared() {
        double shared = 0;
        for (ReimburseFeeShareInfo shareInfo : order.getShareInfo()) {
            shared += shareInfo.getPrice();
        }
        // Gives the remainder: a fee of 1000 with shares of 300 and 200 gives 500. It turns
        // negative if the shares exceed the total.
        return PriceDiscountFormat.getPrice(order.getFeeTotal() - shared);
    }
}
