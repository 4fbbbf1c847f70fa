/*
 * Typed binding for the budget_center_search layout, exposing seven views: clearable text and edit
 * fields, a search LinearLayout and a title. It carries two bindable variables, a BudgetSearch
 * model whose string fields back the form and a BudgetSearchHandler that receives its clicks. The
 * static inflate and bind factories create the binding or attach it to an existing view.
 * Subclasses implement the two abstract setters.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.budget.vm.BudgetSearch;
import com.jalvetix.smeclient.budget.vm.BudgetSearchHandler;
import com.jalvetix.smeclient.widget.ClearableEditText;
import com.jalvetix.smeclient.widget.ClearableTextView;

/**
 * All view fields are final and assigned only in the constructor.
 */
public abstract class BudgetCenterSearchBinding extends android.databinding.ViewDataBinding {

    // views
    public final ClearableTextView departmentText;
    public final ClearableEditText expensesAccountNumberEdit;
    public final ClearableEditText keywordEdit;
    public final ClearableEditText personNameEdit;
    public final ClearableTextView reasonEdit;
    public final LinearLayout searchButton;
    public final TextView title;
    // variables
    @Bindable
    protected BudgetSearch mModel;
    /**
     * The handler is a variable separate from the model, so either one can be replaced without
     * touching the other.
     */
    @Bindable
    protected BudgetSearchHandler mHandler;

    // methods
    protected BudgetCenterSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ClearableTextView departmentText, ClearableEditText expensesAccountNumberEdit, ClearableEditText keywordEdit,
            ClearableEditText personNameEdit, ClearableTextView reasonEdit, LinearLayout searchButton, TextView title) {
        // Views are stored by position, so the constructor arguments must follow the declared
        // parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.departmentText = departmentText;
        this.expensesAccountNumberEdit = expensesAccountNumberEdit;
        this.keywordEdit = keywordEdit;
        this.personNameEdit = personNameEdit;
        this.reasonEdit = reasonEdit;
        this.searchButton = searchButton;
        this.title = title;
    }

    /**
     * Abstract; getModel returns whatever mModel currently holds, null before any model is set.
     */
    public abstract void setModel(BudgetSearch model);

    public BudgetSearch getModel() {
        return mModel;
    }

    /**
     * Abstract like setModel; getHandler reads mHandler back unchanged.
     */
    public abstract void setHandler(BudgetSearchHandler handler);

    public BudgetSearchHandler getHandler() {
        return mHandler;
    }

    public static BudgetCenterSearchBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        // Uses DataBindingUtil's default component; attachToParent true adds the inflated root to
        // viewGroup.
        return inflate(inflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BudgetCenterSearchBinding inflate(LayoutInflater inflater, ViewGroup viewGroup,
            boolean attachToParent, Object component) {
        // The cast succeeds only if the binding returned for budget_center_search is this class or
        // a subclass.
        return (BudgetCenterSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.budget_center_search, viewGroup, attachToParent, component);
    }

    public static BudgetCenterSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BudgetCenterSearchBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and no attachment leave the root's layout params unresolved.
        return (BudgetCenterSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.budget_center_search, null, false, component);
    }

    public static BudgetCenterSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BudgetCenterSearchBinding bind(View view, Object component) {
        // Attaches to a view already inflated from budget_center_search, identified by its layout
        // id.
        return (BudgetCenterSearchBinding)bind(component, view, R.layout.budget_center_search);
    }


}
