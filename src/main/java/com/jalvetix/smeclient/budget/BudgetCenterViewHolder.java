/*
 * Holds one generated item binding. bind wraps a CompanyBudget in a BudgetItem model and applies
 * it at once with executePendingBindings, so a recycled row does not keep showing its previous
 * budget until the next frame.
 */
package com.jalvetix.smeclient.budget;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.databinding.BudgetCenterItemBinding;
import com.jalvetix.smeclient.budget.vm.BudgetItem;

class BudgetCenterViewHolder extends BaseViewHolder {

    private final BudgetCenterItemBinding binding;

    BudgetCenterViewHolder(BudgetCenterItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(CompanyBudget budget) {
        BudgetItem item = new BudgetItem(budget);
        binding.setModel(item);
        binding.executePendingBindings();
    }
}
