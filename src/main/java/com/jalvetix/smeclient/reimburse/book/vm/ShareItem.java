/*
 * Editable row for one share of an order, exposing traveller and cost-owner fields. Delete and
 * clear controls are gated on the editable flag. Editing the percent recomputes the share's price
 * from the order's fee total. The login user's own share can never be deleted.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.core.SecuredNumber;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.util.PriceDiscountFormat;

public class ShareItem extends BaseObservable {

    private final Employee loginUser;
    private final boolean editable;
    private final ReimburseOrder order;
    private final ReimburseFeeShareInfo shareInfo;

    public ShareItem(boolean editable, Employee loginUser, ReimburseOrder order,
                     ReimburseFeeShareInfo shareInfo) {
        this.editable = editable;
        this.loginUser = loginUser;
        this.order = order;
        this.shareInfo = shareInfo;
    }

    public boolean editable() {
        return editable;
    }

    public boolean deletable() {
        // Deleting needs edit mode and a traveller who is not the login user.
        return editable() && !isLoginUser();
    }

    public boolean feeDepartmentCleanable() {
        // A positive department id means one is set, so its clear control appears in edit mode.
        return editable() && shareInfo.getFeeDepId() > 0;
    }

    public boolean feeProjectCleanable() {
        // Same rule for the project: only a positive project id can be cleared.
        return editable() && shareInfo.getFeeProjectId() > 0;
    }

    private boolean isLoginUser() {
        // The login user's id is parsed through SecuredNumber to an int before it is compared with
        // the traveller id.
        return new SecuredNumber(loginUser.id).intValue() == shareInfo.getTravellerId();
    }

    public String getEmployee() {
        return shareInfo.getTravellerName();
    }

    public String getEmployeeDepartment() {
        return shareInfo.getTravellerDepName();
    }

    public String getCostBelongDepartment() {
        return shareInfo.getFeeDepName();
    }

    public String getCostBelongProject() {
        return shareInfo.getFeeProjectName();
    }

    public String getSharePercent() {
        return PriceDiscountFormat.getPrice(shareInfo.getPercent());
    }

    public void setSharePercent(String percent) {
        shareInfo.setPercent(new SecuredNumber(percent).doubleValue());
        // Keeps the price in step with the percent: on a fee of 800, entering "25" stores 25 and a
        // price of 200. The price is computed from the percent just stored, so these two lines
        // must stay in this order.
        shareInfo.setPrice(order.getFeeTotal() * shareInfo.getPercent() / 100);
    }

    public String getShareCost() {
        // The price uses the two-decimal format, while the percent uses the plain price format.
        return PriceDiscountFormat.getTwoDecimalPrice(shareInfo.getPrice());
    }
}
