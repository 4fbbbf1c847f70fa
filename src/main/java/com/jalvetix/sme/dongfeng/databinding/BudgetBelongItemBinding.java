/*
 * Declares the four text views and the model field for one budget row, plus static ways to get
 * such a binding. inflate builds the row from R.layout.budget_belong_item, and bind attaches to a
 * view already inflated from that layout. The views are passed in once by a subclass constructor
 * and never change. The CompanyBudget lives in mModel and is written only through the abstract
 * setModel.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.R;

public abstract class BudgetBelongItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView budgetDep;
    @NonNull
    public final TextView budgetManager;
    @NonNull
    public final TextView budgetName;
    @NonNull
    public final TextView managerMobile;
    /**
     * Returned by getModel; the subclass setter stores it here before it schedules a rebind.
     */
    @Bindable
    protected CompanyBudget mModel;

    protected BudgetBelongItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView budgetDep
        , TextView budgetManager
        , TextView budgetName
        , TextView managerMobile
    ) {
        // _localFieldCount tells the parent how many observable slots to keep.
        super(_bindingComponent, _root, _localFieldCount);
        this.budgetDep = budgetDep;
        this.budgetManager = budgetManager;
        this.budgetName = budgetName;
        this.managerMobile = managerMobile;
    }
    /**
     * Implementations store the model and schedule a rebind, so the texts update later, not during
     * this call.
     */
    public abstract void setModel(@Nullable CompanyBudget Model);
    @Nullable
    public CompanyBudget getModel() {
        return mModel;
    }

    @NonNull
    public static BudgetBelongItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the overloads that take a component are deprecated.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BudgetBelongItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BudgetBelongItemBinding>inflateInternal(inflater, R.layout.budget_belong_item, root, attachToRoot, component);
    }
    @NonNull
    public static BudgetBelongItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BudgetBelongItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller adds the returned root to a
        // container itself.
        return ViewDataBinding.<BudgetBelongItemBinding>inflateInternal(inflater, R.layout.budget_belong_item, null, false, component);
    }

    public static BudgetBelongItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BudgetBelongItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (BudgetBelongItemBinding)bind(component, view, R.layout.budget_belong_item);
    }
}
