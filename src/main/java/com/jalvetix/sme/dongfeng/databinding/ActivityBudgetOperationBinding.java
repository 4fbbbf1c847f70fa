/*
 * Declares the views and the model slot for the activity_budget_operation layout, and the static
 * ways to obtain a binding for it. inflate creates the views from that layout, while bind attaches
 * to views already inflated from it. The overloads that take no component pass DataBindingUtil's
 * default component.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.smeclient.budget.vm.BudgetOperationModel;

public abstract class ActivityBudgetOperationBinding extends android.databinding.ViewDataBinding {

    public final android.support.v7.widget.AppCompatEditText amount;

    public final android.widget.TextView attach;

    public final android.view.View background;

    public final android.widget.TextView barrierRecharge;

    public final android.widget.TextView barrierRemainBudget;

    public final android.widget.TextView remainBudget;

    public final android.widget.Button submit;

    @Bindable
    protected BudgetOperationModel mModel;

    /**
     * Stores the view references handed over by the subclass, which takes them from its mapped
     * bindings array. _localFieldCount tells the base class how many observable slots to reserve.
     */
    protected ActivityBudgetOperationBinding(Object _bindingComponent, View _root,
        int _localFieldCount, android.support.v7.widget.AppCompatEditText amount,
        android.widget.TextView attach, android.view.View background,
        android.widget.TextView barrierRecharge, android.widget.TextView barrierRemainBudget,
        android.widget.TextView remainBudget, android.widget.Button submit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amount = amount;
        this.attach = attach;
        this.background = background;
        this.barrierRecharge = barrierRecharge;
        this.barrierRemainBudget = barrierRemainBudget;
        this.remainBudget = remainBudget;
        this.submit = submit;
    }

    /**
     * Implemented by a subclass, which stores the model and schedules a rebind.
     */
    public abstract void setModel(BudgetOperationModel model);
    public BudgetOperationModel getModel() {
        return mModel;
    }

    /**
     * attachToRoot decides whether the inflated views are added to root, as with LayoutInflater.
     */
    public static ActivityBudgetOperationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityBudgetOperationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ActivityBudgetOperationBinding)ViewDataBinding.inflateInternal(inflater, com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation, root, attachToRoot, bindingComponent);
    }
    public static ActivityBudgetOperationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so no parent layout params are applied to the
     * root view.
     */
    @Deprecated
    public static ActivityBudgetOperationBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (ActivityBudgetOperationBinding)ViewDataBinding.inflateInternal(inflater, com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation, null, false, bindingComponent);
    }
    /**
     * For a view tree already inflated from activity_budget_operation; the result is cast to this
     * type.
     */
    public static ActivityBudgetOperationBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityBudgetOperationBinding bind(View view, Object bindingComponent) {
        return (ActivityBudgetOperationBinding)bind(bindingComponent, view, com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation);
    }
}
