/*
 * Turns CompanyBudget rows into budget_center_item views. Each holder wraps a
 * BudgetCenterItemBinding, and convert passes the item to its bind method.
 */
package com.jalvetix.smeclient.budget;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.databinding.BudgetCenterItemBinding;
import com.lymobility.shanglv.R;

import java.util.List;

public class BudgetCenterAdapter extends BaseQuickAdapter<CompanyBudget, BudgetCenterViewHolder> {
    private static final int LAYOUT_ITEM = R.layout.budget_center_item;

    /**
     * Package-private, so only classes in this package can create it.
     */
    BudgetCenterAdapter(List<CompanyBudget> data) {
        super(LAYOUT_ITEM, data);
    }

    @Override
    protected void convert(BudgetCenterViewHolder holder, CompanyBudget item) {
        holder.bind(item);
    }

    @Override
    protected BudgetCenterViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the item view itself.
        BudgetCenterItemBinding binding = BudgetCenterItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new BudgetCenterViewHolder(binding);
    }
}
