/*
 * Shows one budget's detail screen by reading a CompanyBudget summary and a CompanyBudgetDetail
 * from the starting intent and binding both into a BudgetDetail model.
 */
package com.jalvetix.smeclient.budget;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetDetailBinding;
import com.jalvetix.smeclient.budget.vm.BudgetDetail;
import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

public class BudgetDetailActivity extends BaseActivity {

    public static final String EXTRA_DETAIL = "extra.detail";
    public static final String EXTRA_SUMMARY = "extra.summary";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBudgetDetailBinding binding = DataBindingUtil.setContentView(
                this, R.layout.activity_budget_detail);
        CompanyBudget budget = (CompanyBudget) getIntent().getSerializableExtra(EXTRA_SUMMARY);
        CompanyBudgetDetail detail = (CompanyBudgetDetail) getIntent().getSerializableExtra(EXTRA_DETAIL);
        binding.setModel(new BudgetDetail(budget, detail));
    }

    @Override
    protected String getActionBarTitle() {
        // The title is read from the intent again rather than kept from onCreate. The starter must
        // therefore put a CompanyBudgetDetail under EXTRA_DETAIL, or getName() has no object to
        // run on.
        CompanyBudgetDetail detail = (CompanyBudgetDetail)
                getIntent().getSerializableExtra(EXTRA_DETAIL);
        return detail.getName();
    }
}
