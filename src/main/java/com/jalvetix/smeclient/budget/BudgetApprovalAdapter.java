/*
 * Binds company budgets to list rows through data binding for the approval list screen. Each row
 * gets a BudgetApprovalHandler built from that budget's approval and the host activity, and row
 * actions are shown only when the host is not in audited mode.
 */
package com.jalvetix.smeclient.budget;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.databinding.BudgetItemBinding;
import com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;

import java.util.ArrayList;
import java.util.List;

public class BudgetApprovalAdapter extends BaseAdapter {

    private ApprovalOrderListActivity context;
    /**
     * setData swaps in the caller's own list, so later addData and clearData calls change that
     * list.
     */
    private List<CompanyBudget> budgets = new ArrayList<>();

    public BudgetApprovalAdapter(ApprovalOrderListActivity context) {
        this.context = context;
    }

    public void setData(List<CompanyBudget> budgets) {
        this.budgets = budgets;
        notifyDataSetChanged();
    }

    public void addData(List<CompanyBudget> budgets) {
        this.budgets.addAll(budgets);
        notifyDataSetChanged();
    }

    public void clearData() {
        budgets.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return budgets.size();
    }

    @Override
    public CompanyBudget getItem(int position) {
        return budgets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BudgetItemBinding binding;
        // The pass, reject and log buttons are hidden only when a row is first inflated; recycled
        // rows keep that state because nothing here shows them again.
        if (convertView == null) {
            binding = BudgetItemBinding.inflate(LayoutInflater.from(context), parent, false);
            binding.pass.setVisibility(View.GONE);
            binding.reject.setVisibility(View.GONE);
            binding.appendLog.setVisibility(View.GONE);
        } else {
            // A recycled row returns the binding that the inflate branch attached to its root
            // view.
            binding = DataBindingUtil.getBinding(convertView);
        }
        binding.setModel(budgets.get(position));
        binding.setActionShown(!context.isAudited());
        // A new handler is built on every bind, so it always acts on the approval of the row now
        // at this position.
        binding.setHandler(new BudgetApprovalHandler<>(
                budgets.get(position).getBudgetApproval(), context));
        return binding.getRoot();
    }
}
