package com.jalvetix.smeclient.budget.vm;

import android.content.Intent;
import android.view.View;

import com.jalvetix.smeclient.budget.BudgetCenterActivity;
import com.jalvetix.smeclient.budget.BudgetCenterCreateActivity;

/**
 * Binding model of the cost-centre list screen (activity_budget_center).
 */
public class BudgetCenterHandler {
    private final BudgetCenterActivity activity;

    public BudgetCenterHandler(BudgetCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * Every user who reaches the list may add a centre; the server checks the right.
     */
    public boolean editable() {
        return true;
    }

    public void jumpToAddBudgetCenter(View view) {
        activity.startActivity(new Intent(activity, BudgetCenterCreateActivity.class));
    }
}
