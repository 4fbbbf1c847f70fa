/*
 * Fills one budget log row from an approval, binding the approval as the row's model together with
 * a BudgetApprovalLogAdapter.Handler made for that approval.
 */
package com.jalvetix.smeclient.budget;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.sme.dongfeng.databinding.BudgetLogItemBinding;

class LogViewHolder extends BaseViewHolder {

    private final BudgetLogItemBinding binding;

    LogViewHolder(BudgetLogItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(CompanyBudgetApproval approval) {
        binding.setModel(approval);
        binding.setHandler(new BudgetApprovalLogAdapter.Handler(approval));
        // Applies the new values at once, so a reused row never shows the previous approval's
        // data.
        binding.executePendingBindings();
    }
}
