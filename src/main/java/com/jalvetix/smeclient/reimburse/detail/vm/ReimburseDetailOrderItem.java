/*
 * Turns one system-booked expense order, together with its parent detail, into display strings,
 * and the nested Handler provides its click actions. The title number comes from the order's
 * position in the detail's order list. The trip date and route text depend on the order type and
 * the fee type. Handler keeps only a weak reference to the activity and does nothing once that
 * activity has been collected.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.reimburse.book.ReimburseShareActivity;
import com.jalvetix.smeclient.reimburse.detail.PriceDetailDialog;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;
import com.jalvetix.util.PriceDiscountFormat;

import java.lang.ref.WeakReference;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ReimburseDetailOrderItem {

    private final ReimburseDetail detail;
    private final ReimburseOrder order;

    public ReimburseDetailOrderItem(ReimburseDetail detail, ReimburseOrder order) {
        this.detail = detail;
        this.order = order;
    }

    public String getTitle() {
        // One-based position in detail.getOrders(), so index 0 gives "系统费用 1". An order not found
        // in the list gives "系统费用 0".
        return "系统费用 " + (detail.getOrders().indexOf(order) + 1);
    }

    public String getOrderId() {
        return this.order.getOrderCode();
    }

    public String getEmployeeName() {
        return detail.getEmployeeName();
    }

    public String getStatus() {
        // A status is shown only for orders paid to the TMC that carry a pay status; every other
        // order returns null.
        if (!order.isPayToTmc()) {
            return null;
        }
        if (order.getPayStatus() == null) {
            return null;
        }
        return order.getPayStatus().desc;
    }

    public String getTripDate() {
        ReimburseOrderType type = order.getOrderType();
        // Orders with no type, or trip-apply orders, use the order's single fee date.
        if (type == null || ReimburseOrderType.TRIPAPPLY == type) {
            return order.getFeeDate();
        }
        ReimburseFeeDetail feeDetail = order.getFeeDetail();
        if (feeDetail == null) {
            return null;
        }
        String start = feeDetail.getStartDate();
        String end = feeDetail.getEndDate();
        // Only null is checked here, not empty strings, unlike getTrip. With start "A" and end "B"
        // the result is "A 至 B".
        if (start == null) {
            return end;
        } else if (end == null) {
            return start;
        } else {
            return start + " 至 " + end;
        }
    }

    public String getTrip() {
        ReimburseOrderType type = order.getOrderType();
        if (type == null || ReimburseOrderType.TRIPAPPLY == type) {
            return order.getFeeCity();
        }
        ReimburseFeeDetail feeDetail = order.getFeeDetail();
        if (feeDetail == null) {
            return null;
        }
        String hotel = "酒店";
        // Hotel orders show only the end city. Other types join the from and end cities with " -
        // ", or show whichever one is non-empty.
        if (hotel.equals(getTripType())) { // 酒店
            return feeDetail.getEndCity();
        }
        String start = feeDetail.getFromCity();
        String end = feeDetail.getEndCity();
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

    public boolean hasShare() {
        return order.getShareInfo() != null && !order.getShareInfo().isEmpty();
    }

    public boolean isOutRule() {
        // Reports whether the order is flagged as outside the travel rules.
        return order.isInvailRule();
    }

    // Click actions bound to one order row. Each action first confirms the activity still exists
    // before using it.
    public static class Handler {

        private final ReimburseOrder order;
        /**
         * A weak reference, so a bound view does not keep a finished activity in memory.
         */
        private final WeakReference<BaseActivity> activity;

        public Handler(
                ReimburseOrder order,
                BaseActivity activity) {
            this.order = order;
            this.activity = new WeakReference<>(activity);
        }

        private boolean checkContext() {
            return activity.get() != null;
        }

        public void viewCostDetail(View v) {
            if (!checkContext()) {
                return;
            }
            // Uses the support fragment manager to show the price breakdown dialog.
            PriceDetailDialog.view(order, activity.get().getSupportFragmentManager());
        }

        public void shareCost(View v) {
            if (!checkContext()) {
                return;
            }
            BaseActivity act = activity.get();
            Intent intent = new Intent(act, ReimburseShareActivity.class);
            // The whole order object goes into the intent, so it must be storable as an intent
            // extra.
            intent.putExtra("param.order", order);
            // The share screen's result comes back through the activity's onActivityResult under
            // request code REQUEST_SHARE.
            act.startActivityForResult(intent, ReimburseDetailActivity.REQUEST_SHARE);
        }
    }
}
