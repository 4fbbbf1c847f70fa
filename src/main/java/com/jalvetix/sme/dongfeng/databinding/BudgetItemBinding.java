/*
 * Typed binding for the budget_item layout, exposing eleven TextViews and three Buttons
 * (appendLog, pass and reject). It carries three bindable variables: a CompanyBudget model, a
 * Boolean actionShown flag and a BudgetApprovalHandler. The static factories inflate budget_item
 * or attach to a view already inflated from it. Subclasses implement the three abstract setters,
 * and the getters return the protected fields.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler;

/**
 * View fields are final and set once in the constructor.
 */
public abstract class BudgetItemBinding extends android.databinding.ViewDataBinding {

    // views
    public final Button appendLog;
    public final TextView barrierManager;
    public final TextView barrierMobile;
    public final TextView barrierRemain;
    public final TextView barrierTotal;
    public final TextView centerName;
    public final TextView manager;
    public final TextView mobile;
    public final Button pass;
    public final Button reject;
    public final TextView remain;
    public final TextView status;
    public final TextView submitTime;
    public final TextView total;
    // variables
    @Bindable
    protected CompanyBudget mModel;
    /**
     * mActionShown is a boxed Boolean, so it can be null as well as true or false. A caller that
     * unboxes getActionShown() to boolean gets a NullPointerException when it is null.
     */
    @Bindable
    protected Boolean mActionShown;
    @Bindable
    protected BudgetApprovalHandler mHandler;

    // methods
    protected BudgetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button appendLog, TextView barrierManager, TextView barrierMobile,
            TextView barrierRemain, TextView barrierTotal, TextView centerName,
            TextView manager, TextView mobile, Button pass,
            Button reject, TextView remain, TextView status,
            TextView submitTime, TextView total) {
        // Views are stored by position, so the constructor arguments must follow the declared
        // parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.appendLog = appendLog;
        this.barrierManager = barrierManager;
        this.barrierMobile = barrierMobile;
        this.barrierRemain = barrierRemain;
        this.barrierTotal = barrierTotal;
        this.centerName = centerName;
        this.manager = manager;
        this.mobile = mobile;
        this.pass = pass;
        this.reject = reject;
        this.remain = remain;
        this.status = status;
        this.submitTime = submitTime;
        this.total = total;
    }

    /**
     * Abstract; getModel returns the current mModel, null before any model is set.
     */
    public abstract void setModel(CompanyBudget model);

    public CompanyBudget getModel() {
        return mModel;
    }

    /**
     * Abstract; the value passed may be null, as the Boolean type allows.
     */
    public abstract void setActionShown(Boolean actionShown);

    public Boolean getActionShown() {
        return mActionShown;
    }

    /**
     * Abstract; getHandler returns the stored handler unchanged.
     */
    public abstract void setHandler(BudgetApprovalHandler handler);

    public BudgetApprovalHandler getHandler() {
        return mHandler;
    }

    public static BudgetItemBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        // Uses DataBindingUtil's default component; attachToParent true adds the inflated root to
        // viewGroup.
        return inflate(inflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BudgetItemBinding inflate(LayoutInflater inflater, ViewGroup viewGroup,
            boolean attachToParent, Object component) {
        // The cast holds only when the binding returned for budget_item is this class or a
        // subclass.
        return (BudgetItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.budget_item, viewGroup, attachToParent, component);
    }

    public static BudgetItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BudgetItemBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent with no attachment leaves the root's layout params unresolved.
        return (BudgetItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.budget_item, null, false, component);
    }

    public static BudgetItemBinding bind(View view) {
        // Uses the default component, like the inflate overloads above.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BudgetItemBinding bind(View view, Object component) {
        // Attaches to a view already inflated from budget_item, identified by its layout id.
        return (BudgetItemBinding)bind(component, view, R.layout.budget_item);
    }


}
