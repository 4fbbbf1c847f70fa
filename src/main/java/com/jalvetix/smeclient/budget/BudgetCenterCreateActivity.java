/*
 * A form for creating a cost center. A fresh BudgetCenter model is bound to the layout, together
 * with a BudgetCenterEditHandler that shares that same model. Picker results come back through
 * onActivityResult and are copied into the model by request code: a chosen employee becomes the
 * manager, and a returned string becomes the attachment.
 */
package com.jalvetix.smeclient.budget;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.databinding.ActivityAddBudgetCenterBinding;
import com.jalvetix.smeclient.budget.vm.BudgetCenter;
import com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler;
import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

public class BudgetCenterCreateActivity extends BaseActivity {
    /**
     * Kept so the result handlers can reach the bound model.
     */
    private ActivityAddBudgetCenterBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_budget_center);
        binding.setModel(new BudgetCenter());
        // The handler gets the binding's own model instance, so its actions and the form edit the
        // same state.
        binding.setHandler(new BudgetCenterEditHandler(binding.getModel(), this));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CHOOSE_PASSENGER is the manager picker and REQUEST_ATTACHMENT is the attachment
        // picker.
        switch (requestCode) {
            case BudgetCenterEditHandler.REQUEST_CHOOSE_PASSENGER:
                handleSelectPassenger(resultCode, data);
                break;
            case BudgetCenterEditHandler.REQUEST_ATTACHMENT:
                handleSelectAttachment(resultCode, data);
                break;
            default: break;
        }
    }

    private void handleSelectPassenger(int resultCode, Intent data) {
        // Any result other than canceled counts as a pick, and data is expected to carry the
        // choice under "extra".
        if (resultCode != RESULT_CANCELED) {
            EmployeeListDataDTO entity = (EmployeeListDataDTO) data.getSerializableExtra("extra");
            // Copies id, name and mobile from the picked employee into a new Passenger, which
            // serves as the manager.
            Passenger passenger = new Passenger();
            passenger.id = entity.getId();
            passenger.name = entity.getName();
            passenger.mobile = entity.getMobile();
            binding.getModel().setManager(passenger);
            // notifyChange refreshes every view bound to the model so the new manager appears.
            binding.getModel().notifyChange();
        }
    }

    private void handleSelectAttachment(int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            // The attachment comes back as a plain string under the same "extra" key.
            String attachment = data.getStringExtra("extra");
            binding.getModel().setAttachment(attachment);
        }
    }

    @Override protected String getActionBarTitle() {
        return "新建成本中心";
    }
}
