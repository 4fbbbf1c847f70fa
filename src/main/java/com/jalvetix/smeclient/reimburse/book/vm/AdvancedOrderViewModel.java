/*
 * Adapts one ReimburseOrder that the user paid personally for data binding. Getters read the order
 * and setters write into it in place, so other views of the same instance see the edits. The fee
 * total and the caller's own share percent are formatted through PriceDiscountFormat. The title
 * carries the order's position in the shared list.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.core.SecuredNumber;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

public class AdvancedOrderViewModel extends BaseObservable {

    private static final String TITLE = "个人垫资";
    private final ReimburseOrder order;
    private final List<ReimburseOrder> orders;

    public AdvancedOrderViewModel(ReimburseOrder order, List<ReimburseOrder> orders) {
        this.order = order;
        this.orders = orders;
    }

    public String getTitle() {
        for (int i = 0; i < orders.size(); i++) {
            // Compares by identity, not equals, so the index is that of this exact instance. The
            // suffix is one-based: index 0 gives TITLE followed by 1. An order absent from the
            // list gets the bare prefix.
            if (orders.get(i) == order) {
                return TITLE + (i + 1);
            }
        }
        return TITLE;
    }

    public String getFeeCity() {
        return order.getFeeCity();
    }

    public void setFeeCity(String city) {
        order.setFeeCity(city);
    }

    public String getFeeDate() {
        return order.getFeeDate();
    }

    public String getFeeType() {
        return order.getFeeType();
    }

    public String getTotalCost() {
        return PriceDiscountFormat.getPrice(order.getFeeTotal());
    }

    public void setTotalCost(String totalCost) {
        // The text is parsed through SecuredNumber and goes through updateFeeTotal rather than a
        // plain setter.
        order.updateFeeTotal(new SecuredNumber(totalCost).doubleValue());
    }

    public String getFeePercent() {
        // When findMyShare finds no share for the caller, null is returned and nothing is shown.
        // Otherwise the formatted percent gets a trailing "%".
        ReimburseFeeShareInfo shareInfo = order.findMyShare();
        return shareInfo == null ? null : PriceDiscountFormat.getPrice(shareInfo.getPercent()) + "%";
    }

    public String getFeeReason() {
        return order.getRemark();
    }

    public void setFeeReason(String reason) {
        order.setRemark(reason);
    }

    public boolean hasShare() {
        return order.getShareInfo() != null && !order.getShareInfo().isEmpty();
    }

    public boolean hasInvoice() {
        return order.getInvoiceImg() != null && !order.getInvoiceImg().isEmpty();
    }

    public boolean deletable() {
        return true;
    }
}
