/*
 * Serves one cost centre to the detail layout from two objects set at construction: detail
 * supplies the centre's own figures and the data the edit screen gets, and summary supplies the
 * totals that include sub-centres. Nothing here calls a notify method, so the layout sees changed
 * figures only through a new instance.
 */
package com.jalvetix.smeclient.budget.vm;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.smeclient.budget.BudgetCenterEditActivity;

/**
 * Binding model of the cost-centre detail (activity_budget_detail). The "current" figures are the
 * centre's own, the "full" ones include its sub-centres.
 */
public class BudgetDetail extends BaseObservable {
    private final CompanyBudget summary;
    private final CompanyBudgetDetail detail;

    public BudgetDetail(CompanyBudget summary, CompanyBudgetDetail detail) {
        this.summary = summary;
        this.detail = detail;
    }

    /**
     * A deleted centre can no longer be edited.
     */
    public boolean editable() {
        return !detail.isDelStatus();
    }

    public void editBudgetCenter(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, BudgetCenterEditActivity.class);
        // The whole detail object goes to the edit screen as an extra, so CompanyBudgetDetail must
        // be a type putExtra accepts, such as Parcelable or Serializable.
        intent.putExtra(BudgetCenterEditActivity.EXTRA, detail);
        context.startActivity(intent);
    }

    public String getCenterName() {
        return detail.getName();
    }

    public String getCenterManager() {
        return detail.getMasterName();
    }

    public String getManagerMobile() {
        return detail.getLinkInfo();
    }

    /**
     * Each figure is returned as a boxed Double without rounding or formatting, so any display
     * format is left to the layout.
     */
    public Double getThreshold() {
        return detail.getWarnPrice();
    }

    public Double getCurrentTotalBudget() {
        return detail.getTotalPrice();
    }

    public Double getCurrentRemainBudget() {
        return detail.getSurplusPrice();
    }

    public Double getCurrentUsedBudget() {
        return detail.getOrderMakePrice();
    }

    public Double getCurrentOtherUsedBudget() {
        return detail.getOtherMakePrice();
    }

    /**
     * The full figures read the summary's sum prices, while the current ones read detail.
     */
    public Double getFullTotalBudget() {
        return summary.getTotalSumPrice();
    }

    public Double getFullRemainBudget() {
        return summary.getSurplusSumPrice();
    }

    public Double getFullUsedBudget() {
        return summary.getOrderMakeSumPrice();
    }

    public Double getFullOtherUsedBudget() {
        return summary.getOtherMakeSumPrice();
    }
}
