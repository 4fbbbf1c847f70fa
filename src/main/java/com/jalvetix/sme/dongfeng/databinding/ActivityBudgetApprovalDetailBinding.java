/*
 * Declares the binding for the budget-approval detail screen. It holds two views taken from the
 * inflated layout, a CompanyBudgetApproval model and a BudgetApprovalHandler, with static methods
 * that either inflate activity_budget_approval_detail or bind a view already inflated from it. The
 * setters are abstract, so a concrete subclass supplies the storing and rebinding; the getters
 * here only return the last stored values.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler;

public abstract class ActivityBudgetApprovalDetailBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout cancel;
    @NonNull
    public final RecyclerView list;
    /**
     * These fields are protected so that a subclass's setter can store them and its rebinding can
     * read them.
     */
    @Bindable
    protected CompanyBudgetApproval mModel;
    @Bindable
    protected BudgetApprovalHandler mHandler;

    protected ActivityBudgetApprovalDetailBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout cancel
        , android.support.v7.widget.RecyclerView list
        ) {
        // Stores the views handed over by the subclass once the base binding is set up for this
        // root.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.list = list;
    }
    public abstract void setModel(@Nullable CompanyBudgetApproval Model);
    @Nullable
    public CompanyBudgetApproval getModel() {
        return mModel;
    }
    public abstract void setHandler(@Nullable BudgetApprovalHandler Handler);
    @Nullable
    public BudgetApprovalHandler getHandler() {
        return mHandler;
    }

    @NonNull
    public static ActivityBudgetApprovalDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default component to the overload that does the actual inflating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityBudgetApprovalDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityBudgetApprovalDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_budget_approval_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBudgetApprovalDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityBudgetApprovalDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container itself.
        return (ActivityBudgetApprovalDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_budget_approval_detail, null, false, component);
    }

    public static ActivityBudgetApprovalDetailBinding bind(@NonNull View view) {
        // Uses the default component when binding a view that was inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityBudgetApprovalDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // Finds or creates the binding for this view under this layout id, then casts it to this
        // type.
        return (ActivityBudgetApprovalDetailBinding)bind(component, view, R.layout.activity_budget_approval_detail);
    }
}
