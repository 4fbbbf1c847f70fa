/*
 * Turns one personally advanced expense order, together with its parent reimbursement detail, into
 * display strings and actions for the detail screen. The title number comes from the order's
 * position in the detail's advance list. The trip text depends on the order type and the fee type.
 * viewInvoice opens an image viewer on the order's first invoice image.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.util.PriceDiscountFormat;

public class ReimburseDetailAdvancedOrderItem {

    private final ReimburseDetail detail;
    private final ReimburseOrder order;

    public ReimburseDetailAdvancedOrderItem(ReimburseDetail detail, ReimburseOrder order) {
        this.detail = detail;
        this.order = order;
    }

    public String getTitle() {
        // indexOf finds the order by equals and the result is shifted to be one-based, so the
        // third advance gives "个人垫付 3". An order missing from the list gives -1 and shows as "个人垫付
        // 0".
        return "个人垫付 " + (detail.getAdvancedList().indexOf(order) + 1);
    }

    public String getOrderId() {
        return this.order.getOrderCode();
    }

    public String getEmployeeName() {
        return detail.getEmployeeName();
    }

    public String getTripDate() {
        return order.getFeeDate();
    }

    public String getTrip() {
        ReimburseOrderType type = order.getOrderType();
        // Orders with no type, or trip-apply orders, show the fee city straight from the order and
        // never read the fee detail.
        if (type == null || ReimburseOrderType.TRIPAPPLY == type) {
            return order.getFeeCity();
        }
        ReimburseFeeDetail feeDetail = order.getFeeDetail();
        if (feeDetail == null) {
            return null;
        }
        String hotel = "酒店";
        // Hotel orders show only the end city, because they have no route.
        if (hotel.equals(getTripType())) { // 酒店
            return feeDetail.getEndCity();
        }
        String start = feeDetail.getFromCity();
        String end = feeDetail.getEndCity();
        // TextUtils.isEmpty treats null and "" the same. From "A" and end "B" gives "A - B", and
        // if either side is blank only the other is shown.
        if (TextUtils.isEmpty(start)) {
            return end;
        } else if (TextUtils.isEmpty(end)) {
            return start;
        } else {
            return start + " - " + end;
        }
    }

    public String getTripType() {
        return order.getFeeType();
    }

    public String getTotalCost() {
        return PriceDiscountFormat.getPrice(order.getFeeTotal());
    }

    public String getReason() {
        return order.getRemark();
    }

    public boolean hasShare() {
        return order.getShareInfo() != null && !order.getShareInfo().isEmpty();
    }

    public boolean hasInvoice() {
        return order.getInvoiceImg() != null && !order.getInvoiceImg().isEmpty();
    }

    public void viewInvoice(View v) {
        if (hasInvoice()) {
            Intent intent = new Intent(v.getContext(), InvoiceImageViewer.class);
            // Only the first image's URL is passed. The hasInvoice guard ensures get(0) exists.
            intent.putExtra("extra.url", order.getInvoiceImg().get(0).getImgUrl());
            v.getContext().startActivity(intent);
        }
    }
}
