/*
 * Computes reimbursement totals in double arithmetic from a ReimburseInfoParam. The param is read
 * afresh on every call, so results follow later edits. The total adds the shares of orders not
 * paid through isPayToTmc, the advance list's fee totals and the day allowance. getPersonalPaid is
 * computed on its own and is not part of that total.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;

class FeeHelper {

    private final ReimburseInfoParam param;

    FeeHelper(ReimburseInfoParam param) {
        this.param = param;
    }

    double getTotalFee() {
        return getCompanyFee() + getPersonalFee() + getReturn();
    }

    double getCompanyFee() {
        double fee = 0;
        for (ReimburseOrder order : param.getOrders()) {
            ReimburseFeeShareInfo shareInfo = order.findMyShare();
            if (!order.isPayToTmc() && shareInfo != null) {
                // Percent is on a 0–100 scale: a fee of 300 with a 40 share adds 120.
                fee += order.getFeeTotal() * shareInfo.getPercent() / 100;
            }
        }
        return fee;
    }

    double getPersonalPaid() {
        double cost = 0;

        for (ReimburseOrder order : param.getOrders()) {
            ReimburseFeeShareInfo shareInfo = order.findMyShare();
            if (order.isPayToTmc() && shareInfo != null) {
                cost += order.getFeeTotal() * shareInfo.getPercent() / 100;
            }
            // This is added for every order, whatever its payee or share. It is the gap between
            // the original detail price and the current fee total: an original 500 and a current
            // 450 adds 50. getOrigFeeDetail must be non-null.
            cost += order.getOrigFeeDetail().getTotalPrice() - order.getFeeTotal();
        }

        return cost;
    }

    double getPersonalFee() {
        double fee = 0;

        for (ReimburseOrder order : param.getAdvancedList()) {
            fee += order.getFeeTotal();
        }

        return fee;
    }

    double getReturn() {
        // Trip days times the daily rate: 3 days at 100 gives 300.
        return param.getFactTripDays() * param.getEmployeeAllowanceByDay();
    }
}
