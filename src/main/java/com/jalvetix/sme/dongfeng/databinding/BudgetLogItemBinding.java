/*
 * Declares the binding surface for the budget_log_item layout: five TextViews plus two bindable
 * variables, a log-adapter handler and an approval model, whose setters a concrete subclass must
 * supply. Static factories either inflate the layout or attach to an existing view. All of them
 * reach inflateInternal or bind, with either an explicit binding component or the default one.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BudgetLogItemBinding extends ViewDataBinding {
  // views
  public final android.widget.TextView createDate;
  public final android.widget.TextView number;
  public final android.widget.TextView operator;
  public final android.widget.TextView status;
  public final android.widget.TextView type;
  // variables
  @Bindable
  protected com.jalvetix.smeclient.budget.BudgetApprovalLogAdapter.Handler mHandler;
  /**
   * mModel and mHandler are protected so that subclass setters can write them, and the getters
   * below return whatever was last stored.
   */
  @Bindable
  protected com.jalvetix.budget.domain.CompanyBudgetApproval mModel;

  protected BudgetLogItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    , android.widget.TextView createDate
    , android.widget.TextView number
    , android.widget.TextView operator
    , android.widget.TextView status
    , android.widget.TextView type
  ) {
    // The view references are final and set only here, so they cannot be re-pointed after
    // construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.createDate = createDate;
    this.number = number;
    this.operator = operator;
    this.status = status;
    this.type = type;
  }
  public abstract void setHandler(com.jalvetix.smeclient.budget.BudgetApprovalLogAdapter.Handler Handler);
  public com.jalvetix.smeclient.budget.BudgetApprovalLogAdapter.Handler getHandler() {
    return mHandler;
  }
  public abstract void setModel(com.jalvetix.budget.domain.CompanyBudgetApproval Model);
  public com.jalvetix.budget.domain.CompanyBudgetApproval getModel() {
    return mModel;
  }

  public static BudgetLogItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Default-component overload; root and attachToRoot keep their LayoutInflater.inflate meaning.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static BudgetLogItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (BudgetLogItemBinding)ViewDataBinding.inflateInternal(inflater, com.jalvetix.sme.dongfeng.R.layout.budget_log_item, root, attachToRoot, bindingComponent);
  }
  public static BudgetLogItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static BudgetLogItemBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attachToRoot false means the returned binding's root view is not
        // attached to any parent.
        return (BudgetLogItemBinding)ViewDataBinding.inflateInternal(inflater, com.jalvetix.sme.dongfeng.R.layout.budget_log_item, null, false, bindingComponent);
  }
  public static BudgetLogItemBinding bind(View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static BudgetLogItemBinding bind(View view, Object bindingComponent) {
    // Binds a view that is already inflated, passing the budget_log_item layout id to choose the
    // binding for it.
    return (BudgetLogItemBinding)bind(bindingComponent, view, com.jalvetix.sme.dongfeng.R.layout.budget_log_item);
  }
}
