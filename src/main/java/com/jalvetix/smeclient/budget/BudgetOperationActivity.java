/*
 * Hosts the form for one budget operation. Its type and target budget come from intent extras and
 * are handed, with this activity, to a BudgetOperationModel bound to the layout. A result for
 * REQUEST_ATTACHMENT comes back through onActivityResult, which passes the returned key into that
 * same bound model.
 */
package com.jalvetix.smeclient.budget;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetOperationBinding;
import com.jalvetix.smeclient.budget.vm.BudgetOperationModel;
import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

public class BudgetOperationActivity extends BaseActivity {

    public static final String EXTRA_OPERATION = "extra.operation";
    public static final String EXTRA_BUDGET = "extra.budget";
    /**
     * Kept as a field so the attachment result can reach the model that onCreate bound.
     */
    private ActivityBudgetOperationBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_budget_operation);
        BudgetOperationType type = (BudgetOperationType) getIntent()
                .getSerializableExtra(EXTRA_OPERATION);
        CompanyBudget budget = (CompanyBudget) getIntent().getSerializableExtra(EXTRA_BUDGET);
        binding.setModel(new BudgetOperationModel(type, budget, this));
    }

    @Override
    protected String getActionBarTitle() {
        BudgetOperationType type = (BudgetOperationType)
                getIntent().getSerializableExtra(EXTRA_OPERATION);
        // RECHARGE gets one fixed title, and every other type gets the other, including a missing
        // extra, which reads as null.
        return type == BudgetOperationType.RECHARGE ? "预算充值" : "其他已使用的预算增加";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // attachment selection
        if (requestCode == BudgetOperationModel.REQUEST_ATTACHMENT) {
            handleSelectAttachment(resultCode, data);
        }
    }

    private void handleSelectAttachment(int resultCode, Intent data) {
        // RESULT_CANCELED: nothing was picked, and data may be null, so it is not read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Any result other than RESULT_CANCELED is read here, so such a result must carry an
        // Intent whose "extra" string is the attachment key.
        String attachmentKey = data.getStringExtra("extra");
        binding.getModel().setAttachment(attachmentKey);
    }
}
