/*
 * Adapts a system-booked ReimburseOrder for list display. The title is numbered by the order's
 * position in the shared list. Route and date lines are built from the order's fee detail. Pay
 * status, paid and removable all depend on isPayToTmc. It only reads the order and never changes
 * it.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.jalvetix.reimburse.domain.PayStatus;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

public class OrderViewModel extends BaseObservable {

    private static final String TITLE_ORDER = "系统费用";

    private final ReimburseOrder order;
    private final List<ReimburseOrder> orders;

    public OrderViewModel(ReimburseOrder order, List<ReimburseOrder> orders) {
        this.order = order;
        this.orders = orders;
    }

    public String getTitle() {
        for (int i = 0; i < orders.size(); i++) {
            // Identity comparison, so the one-based suffix is this instance's own position. An
            // order that is not in the list gets the bare prefix.
            if (orders.get(i) == order) {
                return TITLE_ORDER + (i + 1);
            }
        }
        return TITLE_ORDER;
    }

    public String getOrderId() {
        return order.getOrderCode();
    }

    public String getOrderStatus() {
        PayStatus status;
        // The assignment sits inside the condition, so status is fetched only for orders paid
        // through isPayToTmc. null is returned when either check fails, and the binding then shows
        // nothing.
        if (!order.isPayToTmc() || (status = order.getPayStatus()) == null) {
            return null;
        }

        return status.desc;
    }

    public String getTravel() {
        ReimburseFeeDetail detail = order.getFeeDetail();
        if (detail == null) {
            return "";
        }

        String type = order.getFeeType();
        String startCity = detail.getFromCity();
        String endCity = detail.getEndCity();

        String travel;
        // The hotel type always shows just the end city. Other types show "start - end", or
        // whichever city is non-empty.
        if ("酒店".equals(type)) {
            travel = String.format("%s   %s", type, endCity);
        } else {
            if (TextUtils.isEmpty(startCity)) {
                travel = String.format("%s   %s", type, endCity);
            } else if (TextUtils.isEmpty(endCity)) {
                travel = String.format("%s   %s", type, startCity);
            } else {
                travel = String.format("%s   %s - %s", type, startCity, endCity);
            }
        }

        return travel;
    }

    public String getDate() {
        ReimburseFeeDetail detail = order.getFeeDetail();
        if (detail == null) {
            return "";
        }

        String beginDate = detail.getStartDate();
        String endDate = detail.getEndDate();

        String date;
        // A missing date falls back to the other one. When both are present they are joined as
        // "begin 至 end", and when both are null the result is null.
        if (beginDate == null) {
            date = endDate;
        } else if (endDate == null) {
            date = beginDate;
        } else {
            date = String.format("%s 至 %s", beginDate, endDate);
        }

        return date;
    }

    public boolean isOutRule() {
        return order.isInvailRule();
    }

    public String getTotalCost() {
        return PriceDiscountFormat.getPrice(order.getFeeTotal());
    }

    public List<ReimburseFeeShareInfo> getShareInfo() {
        return order.getShareInfo();
    }

    public boolean hasShare() {
        return order.getShareInfo() != null && !order.getShareInfo().isEmpty();
    }

    public boolean paid() {
        // An order counts as paid only when it goes through isPayToTmc and its status is exactly
        // PAID. removable() negates this, so orders with needPay() false are always removable.
        return order.isPayToTmc() && order.getPayStatus() == PayStatus.PAID;
    }

    public boolean needPay() {
        return order.isPayToTmc();
    }

    public boolean removable() {
        return !paid();
    }
}
