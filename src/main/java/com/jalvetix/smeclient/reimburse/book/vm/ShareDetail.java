/*
 * Read-only display adapter for one fee-share entry. It shows the traveller's name and bracketed
 * department, and joins the cost-owner department and project into one label. Percent and price
 * are formatted through PriceDiscountFormat.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.util.PriceDiscountFormat;

public class ShareDetail extends BaseObservable {

    private final ReimburseFeeShareInfo share;

    public ShareDetail(ReimburseFeeShareInfo share) {
        this.share = share;
    }

    public String getEmployeeName() {
        return share.getTravellerName();
    }

    public String getEmployeeDepartment() {
        String department = share.getTravellerDepName();
        // An empty or null department yields null, so "()" is never shown.
        if (TextUtils.isEmpty(department)) {
            return null;
        }
        return "(" + department + ")";
    }

    public String getFeeBelongDetail() {
        String department = share.getFeeDepName();
        String project = share.getFeeProjectName();
        String feeBelongDetail;
        // If either part is empty the other is shown alone, and if both are present they are
        // joined as "department/project". If both are empty the project value itself is returned.
        if (TextUtils.isEmpty(department)) {
            feeBelongDetail = project;
        } else if (TextUtils.isEmpty(project)) {
            feeBelongDetail = department;
        } else {
            feeBelongDetail = department + "/" + project;
        }
        return feeBelongDetail;
    }

    public String getSharePercent() {
        // The formatted percent with a "%" suffix.
        return PriceDiscountFormat.getPrice(share.getPercent()) + "%";
    }

    public String getShareCost() {
        return PriceDiscountFormat.getPrice(share.getPrice());
    }
}
