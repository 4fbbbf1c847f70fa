/*
 * Declares the typed binding for the expenses-claim search dialog layout: nineteen public final
 * view references, covering clearable text inputs, eight status radio buttons, a search button and
 * a title, plus two bindable variables, the model and the handle. The getters read the protected
 * fields, and a concrete subclass must supply setModel and setHandle, which write them. The static
 * inflate and bind methods create the layout or attach to an existing one through ViewDataBinding
 * and cast the result to this type, so callers reach the views by field instead of by lookup.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem;
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItemHandler;
import com.jalvetix.smeclient.widget.ClearableEditText;
import com.jalvetix.smeclient.widget.ClearableTextView;

public abstract class ExpensesClaimSearchDialogBinding extends ViewDataBinding {

    public final RadioButton allRadio;

    public final ClearableEditText applyNumberEdit;

    public final ClearableEditText arriveEdit;

    public final ClearableTextView departmentText;

    public final ClearableEditText expensesAccountNumberEdit;

    public final RadioButton lockRadio;

    public final RadioButton passRadio;

    public final ClearableEditText personNameEdit;

    public final ClearableEditText reasonEdit;

    public final RadioButton rejectRadio;

    public final RadioButton revokeRadio;

    public final LinearLayout searchButton;

    public final LinearLayout status;

    public final ClearableTextView submitEndDateEdit;

    public final RadioButton submitRadio;

    public final ClearableTextView submitStartDateText;

    public final RadioButton tempRadio;

    public final TextView title;

    public final RadioButton toPayRadio;

    @Bindable
    protected ReimburseParamItem mModel;
    @Bindable
    protected ReimburseParamItemHandler mHandle;

    /**
     * Receives views the caller has already found, so each field is set once here and cannot be
     * reassigned; _localFieldCount goes to the superclass, which uses it to size its
     * observable-field tracking.
     */
    protected ExpensesClaimSearchDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RadioButton allRadio, ClearableEditText applyNumberEdit, ClearableEditText arriveEdit
        , ClearableTextView departmentText, ClearableEditText expensesAccountNumberEdit, RadioButton lockRadio
        , RadioButton passRadio, ClearableEditText personNameEdit, ClearableEditText reasonEdit
        , RadioButton rejectRadio, RadioButton revokeRadio, LinearLayout searchButton, LinearLayout status
        , ClearableTextView submitEndDateEdit, RadioButton submitRadio, ClearableTextView submitStartDateText
        , RadioButton tempRadio, TextView title, RadioButton toPayRadio
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allRadio = allRadio;
        this.applyNumberEdit = applyNumberEdit;
        this.arriveEdit = arriveEdit;
        this.departmentText = departmentText;
        this.expensesAccountNumberEdit = expensesAccountNumberEdit;
        this.lockRadio = lockRadio;
        this.passRadio = passRadio;
        this.personNameEdit = personNameEdit;
        this.reasonEdit = reasonEdit;
        this.rejectRadio = rejectRadio;
        this.revokeRadio = revokeRadio;
        this.searchButton = searchButton;
        this.status = status;
        this.submitEndDateEdit = submitEndDateEdit;
        this.submitRadio = submitRadio;
        this.submitStartDateText = submitStartDateText;
        this.tempRadio = tempRadio;
        this.title = title;
        this.toPayRadio = toPayRadio;
    }

    /**
     * Abstract so the subclass can record which part of the layout needs rebinding before it
     * stores the value.
     */
    public abstract void setModel(ReimburseParamItem model);

    public ReimburseParamItem getModel() {
        return mModel;
    }

    /**
     * The handle gets the same treatment as the model: the subclass stores it and schedules the
     * views that depend on it.
     */
    public abstract void setHandle(ReimburseParamItemHandler Handle);

    public ReimburseParamItemHandler getHandle() {
        return mHandle;
    }

    /**
     * Uses the default binding component from DataBindingUtil; when attachToRoot is true the
     * inflated view is added to root, and otherwise root only provides the layout parameters.
     */
    public static ExpensesClaimSearchDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Takes an explicit binding component; the cast is valid because inflateInternal creates the
     * binding for expenses_claim_search_dialog.
     */
    @Deprecated
    public static ExpensesClaimSearchDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ExpensesClaimSearchDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.expenses_claim_search_dialog, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the view is not attached and gets no layout parameters from a
     * parent.
     */
    public static ExpensesClaimSearchDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes null and false to inflateInternal, so the caller must add the returned root view to a
     * hierarchy itself.
     */
    @Deprecated
    public static ExpensesClaimSearchDialogBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (ExpensesClaimSearchDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.expenses_claim_search_dialog, null, false, bindingComponent);
    }
    /**
     * Binds to a view already inflated from this layout, using the default component.
     */
    public static ExpensesClaimSearchDialogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ExpensesClaimSearchDialogBinding bind(View view, Object bindingComponent) {
        // Names the expected layout id so ViewDataBinding can create the binding that matches this
        // layout before the cast.
        return (ExpensesClaimSearchDialogBinding)bind(bindingComponent, view, R.layout.expenses_claim_search_dialog);
    }
}
