package com.jalvetix.smeclient.budget.vm;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.smeclient.budget.BudgetApprovalDetailActivity;
import com.jalvetix.smeclient.budget.BudgetOperationActivity;
import com.jalvetix.smeclient.budget.BudgetOperationHistoryActivity;

/**
 * Binding model of one cost-centre row (budget_center_item): its figures and the row's buttons.
 */
public class BudgetItem extends BaseObservable {
    private final CompanyBudget budget;

    public BudgetItem(CompanyBudget budget) {
        this.budget = budget;
    }

    public String getCenterName() {
        return budget.getName();
    }

    public String getManager() {
        return budget.getMasterName();
    }

    public String getMobile() {
        return budget.getLinkInfo();
    }

    public double getTotal() {
        return budget.getTotalPrice();
    }

    public double getRemain() {
        return budget.getSurplusPrice();
    }

    public double getUsed() {
        return budget.getOrderMakePrice();
    }

    public double getOtherUsed() {
        return budget.getOtherMakePrice();
    }

    /**
     * A deleted centre takes no more operations.
     */
    public boolean editable() {
        return !budget.isDelStatus();
    }

    public boolean hasApproval() {
        return budget.getBudgetApproval() != null;
    }

    public void recharge(View view) {
        operate(view.getContext(), BudgetOperationType.RECHARGE);
    }

    public void checkOtherUsed(View view) {
        operate(view.getContext(), BudgetOperationType.CONSUME);
    }

    private void operate(Context context, BudgetOperationType type) {
        Intent intent = new Intent(context, BudgetOperationActivity.class);
        intent.putExtra(BudgetOperationActivity.EXTRA_OPERATION, type);
        intent.putExtra(BudgetOperationActivity.EXTRA_BUDGET, budget);
        context.startActivity(intent);
    }

    public void viewHistory(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, BudgetOperationHistoryActivity.class);
        intent.putExtra(BudgetOperationHistoryActivity.EXTRA_BUDGET, budget);
        context.startActivity(intent);
    }

    /**
     * Opens the centre's pending application (only shown when it has one).
     */
    public void viewApproval(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, BudgetApprovalDetailActivity.class);
        intent.putExtra("title", budget.getName());
        intent.putExtra(BudgetApprovalDetailActivity.EXTRA_APPROVAL, budget.getBudgetApproval());
        context.startActivity(intent);
    }
}
