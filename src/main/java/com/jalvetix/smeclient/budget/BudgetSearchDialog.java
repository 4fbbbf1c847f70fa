/*
 * Shows the budget search form in a dialog with no title. The generated binding gets a
 * BudgetSearch model built on the caller's query param, and a BudgetSearchHandler given that model
 * and the budget center activity.
 */
package com.jalvetix.smeclient.budget;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.sme.dongfeng.databinding.BudgetCenterSearchBinding;
import com.jalvetix.smeclient.budget.vm.BudgetSearch;
import com.jalvetix.smeclient.budget.vm.BudgetSearchHandler;

public class BudgetSearchDialog extends Dialog {

    public BudgetSearchDialog(BudgetCenterActivity context, BudgetQueryParam param) {
        super(context);
        // Android requires window features to be requested before content is added, so this call
        // has to come before addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BudgetCenterSearchBinding binding = BudgetCenterSearchBinding.inflate(
                LayoutInflater.from(context));
        binding.setModel(new BudgetSearch(param));
        binding.setHandler(new BudgetSearchHandler(binding.getModel(), context));
        addContentView(binding.getRoot(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
