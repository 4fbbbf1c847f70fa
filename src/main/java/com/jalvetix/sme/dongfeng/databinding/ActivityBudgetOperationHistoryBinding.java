/*
 * Exposes the views of the budget operation history layout (a list, a toolbar with its title and a
 * spinner) as final fields, and holds the BudgetOperationHistory model that a concrete subclass
 * binds into them. Static inflate and bind helpers build an instance from the
 * activity_budget_operation_history layout. The overloads without a component delegate to those
 * taking DataBindingUtil's default component. setModel is abstract, so the subclass records the
 * change and schedules a rebind.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.budget.vm.BudgetOperationHistory;

public abstract class ActivityBudgetOperationHistoryBinding extends ViewDataBinding {
  public final RecyclerView list;

  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  public final Spinner type;

  @Bindable
  protected BudgetOperationHistory mModel;

  /**
   * Receives views already located in the inflated hierarchy. The local field count tells the base
   * class how many observable objects may be registered.
   */
  protected ActivityBudgetOperationHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list, Toolbar toolbar, TextView toolbarTitle, Spinner type) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.type = type;
  }

  public abstract void setModel(BudgetOperationHistory model);

  public BudgetOperationHistory getModel() {
    return mModel;
  }

  public static ActivityBudgetOperationHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBudgetOperationHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The cast relies on inflateInternal returning the binding class that belongs to this layout
    // resource.
    return (ActivityBudgetOperationHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_budget_operation_history, root, attachToRoot, bindingComponent);
  }

  public static ActivityBudgetOperationHistoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBudgetOperationHistoryBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    return (ActivityBudgetOperationHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_budget_operation_history, null, false, bindingComponent);
  }

  public static ActivityBudgetOperationHistoryBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBudgetOperationHistoryBinding bind(View view,
      Object bindingComponent) {
    // Wraps a view already inflated from this layout instead of inflating a new hierarchy.
    return (ActivityBudgetOperationHistoryBinding)bind(bindingComponent, view, R.layout.activity_budget_operation_history);
  }
}
