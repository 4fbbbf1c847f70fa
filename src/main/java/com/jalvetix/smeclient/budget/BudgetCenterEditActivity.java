/*
 * A form for editing an existing cost center. The CompanyBudgetDetail passed in the launch intent
 * under EXTRA builds the BudgetCenter model, which the layout and a BudgetCenterEditHandler share.
 * Only the manager picker result is handled: the picked employee is copied into a Passenger and
 * set as the manager.
 */
package com.jalvetix.smeclient.budget;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.databinding.ActivityEditBudgetCenterBinding;
import com.jalvetix.smeclient.budget.vm.BudgetCenter;
import com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler;
import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

public class BudgetCenterEditActivity  extends BaseActivity {
    /**
     * The key callers must use for the CompanyBudgetDetail in the launch intent.
     */
    public static final String EXTRA = "extra";

    private ActivityEditBudgetCenterBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_budget_center);

        Intent intent = getIntent();
        CompanyBudgetDetail budget = (CompanyBudgetDetail) intent.getSerializableExtra(EXTRA);

        // The model is built from the passed detail, and the handler below shares this same
        // instance.
        binding.setModel(new BudgetCenter(budget));
        binding.setHandler(new BudgetCenterEditHandler(binding.getModel(), this));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the manager picker, REQUEST_CHOOSE_PASSENGER, is handled here.
        switch (requestCode) {
            case BudgetCenterEditHandler.REQUEST_CHOOSE_PASSENGER:
                handleSelectedPassenger(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void handleSelectedPassenger(int resultCode, Intent data) {
        // Any result other than canceled counts as a pick, and data is expected to carry the
        // employee under "extra".
        if (resultCode != RESULT_CANCELED) {
            EmployeeListDataDTO entity = (EmployeeListDataDTO) data.getSerializableExtra("extra");
            // Only id, name and mobile are copied from the picked employee into the manager.
            Passenger passenger = new Passenger();
            passenger.id = entity.getId();
            passenger.name = entity.getName();
            passenger.mobile = entity.getMobile();
            binding.getModel().setManager(passenger);
            // Refreshes all views bound to the model so the new manager appears.
            binding.getModel().notifyChange();
        }
    }

    @Override protected String getActionBarTitle() {
        return "编辑成本中心";
    }
}
