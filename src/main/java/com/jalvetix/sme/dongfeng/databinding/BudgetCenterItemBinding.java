/*
 * Declares the typed binding for the budget_center_item layout. It holds final references to that
 * layout's seventeen TextViews and Buttons and one bindable BudgetItem variable. The static
 * factories either inflate budget_center_item or attach to a view already inflated from it, then
 * cast the base result to this type. Storing a model is left to the abstract setModel, while
 * getModel just reads the protected mModel field.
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

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.budget.vm.BudgetItem;

/**
 * Each view field is final and set once in the constructor, so a caller can read any view straight
 * from the binding for its whole life.
 */
public abstract class BudgetCenterItemBinding extends android.databinding.ViewDataBinding {

    // views
    public final TextView barrierManager;
    public final TextView barrierMobile;
    public final TextView barrierOtherUsed;
    public final TextView barrierRemain;
    public final TextView barrierTotal;
    public final TextView barrierUsed;
    public final TextView centerName;
    public final Button checkOtherUsed;
    public final TextView manager;
    public final TextView mobile;
    public final TextView otherUsed;
    public final Button recharge;
    public final TextView remain;
    public final TextView total;
    public final TextView used;
    public final Button viewApproval;
    public final Button viewHistory;
    // variables
    @Bindable
    protected BudgetItem mModel;

    // methods
    protected BudgetCenterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView barrierManager, TextView barrierMobile, TextView barrierOtherUsed, TextView barrierRemain, TextView barrierTotal,
            TextView barrierUsed, TextView centerName, Button checkOtherUsed, TextView manager, TextView mobile,
            TextView otherUsed, Button recharge, TextView remain, TextView total, TextView used,
            Button viewApproval, Button viewHistory) {
        // The superclass takes the binding component, the root view and the number of observed
        // local fields. Each view argument is stored by position into the field of the same name,
        // so callers must pass them in the declared order.
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierManager = barrierManager;
        this.barrierMobile = barrierMobile;
        this.barrierOtherUsed = barrierOtherUsed;
        this.barrierRemain = barrierRemain;
        this.barrierTotal = barrierTotal;
        this.barrierUsed = barrierUsed;
        this.centerName = centerName;
        this.checkOtherUsed = checkOtherUsed;
        this.manager = manager;
        this.mobile = mobile;
        this.otherUsed = otherUsed;
        this.recharge = recharge;
        this.remain = remain;
        this.total = total;
        this.used = used;
        this.viewApproval = viewApproval;
        this.viewHistory = viewHistory;
    }

    /**
     * Abstract, so the concrete binding decides how a new model is stored and how views are marked
     * for refresh; getModel below returns mModel, which is null until something writes it.
     */
    public abstract void setModel(BudgetItem model);

    public BudgetItem getModel() {
        return mModel;
    }

    /**
     * Passes the process-wide default component from DataBindingUtil; with attachToParent true the
     * inflated root is added to viewGroup.
     */
    public static BudgetCenterItemBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(inflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BudgetCenterItemBinding inflate(LayoutInflater inflater, ViewGroup viewGroup,
            boolean attachToParent, Object component) {
        // inflateInternal inflates budget_center_item and returns its binding, and the cast holds
        // only when that binding is this class or a subclass of it.
        return (BudgetCenterItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.budget_center_item, viewGroup, attachToParent, component);
    }

    public static BudgetCenterItemBinding inflate(LayoutInflater inflater) {
        // Delegates with the default component to the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BudgetCenterItemBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with a null parent and no attachment, so the root's layout params are not
        // resolved against any parent.
        return (BudgetCenterItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.budget_center_item, null, false, component);
    }

    public static BudgetCenterItemBinding bind(View view) {
        // Uses the default component, like the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BudgetCenterItemBinding bind(View view, Object component) {
        // Binds a view that was already inflated from budget_center_item; the layout id tells the
        // base bind which layout that view came from.
        return (BudgetCenterItemBinding)bind(component, view, R.layout.budget_center_item);
    }


}
