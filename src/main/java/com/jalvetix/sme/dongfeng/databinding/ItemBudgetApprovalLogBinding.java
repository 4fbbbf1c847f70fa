/*
 * Abstract data-binding class for the item_budget_approval_log layout, holding the date, operator,
 * remark and type text views and one bindable BudgetOperationLog model. The setter is abstract so
 * the implementation can mark the model dirty and schedule a refresh. The static inflate and bind
 * factories supply this layout's resource id to ViewDataBinding, and the shorter overloads use
 * DataBindingUtil's default component.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.budget.domain.BudgetOperationLog;
import com.jalvetix.sme.dongfeng.R;

public abstract class ItemBudgetApprovalLogBinding extends ViewDataBinding {
    public final TextView date;
    public final TextView operator;
    public final TextView remark;
    public final TextView type;
    /**
     * Null until setModel runs; getModel only returns this stored value.
     */
    @Bindable
    protected BudgetOperationLog mModel;

    /**
     * Stores the view references passed down by the subclass in the field of the same name;
     * swapping arguments would send text to the wrong view.
     */
    protected ItemBudgetApprovalLogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView date, TextView operator, TextView remark, TextView type) {
        super(_bindingComponent, _root, _localFieldCount);
        this.date = date;
        this.operator = operator;
        this.remark = remark;
        this.type = type;
    }

    /**
     * Should be the only way to change the model, because the implementation also sets a dirty bit
     * and requests a rebind.
     */
    public abstract void setModel(BudgetOperationLog Model);

    public BudgetOperationLog getModel() {
        return mModel;
    }

    /**
     * attachToRoot decides whether the inflated view is added to root or root only supplies its
     * layout parameters.
     */
    public static ItemBudgetApprovalLogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBudgetApprovalLogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ItemBudgetApprovalLogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_budget_approval_log, root, attachToRoot, bindingComponent);
    }

    public static ItemBudgetApprovalLogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBudgetApprovalLogBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent, so the returned view is detached.
        return (ItemBudgetApprovalLogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_budget_approval_log, null, false, bindingComponent);
    }

    public static ItemBudgetApprovalLogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBudgetApprovalLogBinding bind(View view, Object bindingComponent) {
        // The view must be the root of item_budget_approval_log for the cast to succeed.
        return (ItemBudgetApprovalLogBinding) bind(bindingComponent, view, R.layout.item_budget_approval_log);
    }
}
