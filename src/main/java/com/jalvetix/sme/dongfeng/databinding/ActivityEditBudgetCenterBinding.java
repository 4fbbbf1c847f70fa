/*
 * Exposes the views of the budget center edit layout as final fields and holds two bindable
 * variables: the BudgetCenter model and the BudgetCenterEditHandler whose methods act as click
 * actions. A concrete subclass implements the abstract setters, which record the change and
 * schedule a rebind. Static inflate and bind helpers create an instance from the
 * activity_edit_budget_center layout. The overloads without a component delegate to those taking
 * DataBindingUtil's default component.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.budget.vm.BudgetCenter;
import com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler;

public abstract class ActivityEditBudgetCenterBinding extends ViewDataBinding {
  public final View background;

  public final View barrier;

  public final TextView barrierBelong;

  public final TextView barrierManager;

  public final TextView barrierMobile;

  public final TextView barrierName;

  public final TextView barrierThreshold;

  public final AppCompatEditText centerName;

  public final Button submit;

  /**
   * The handler itself is not observed. Only replacing it through setHandler triggers a rebind.
   */
  @Bindable
  protected BudgetCenterEditHandler mHandler;

  /**
   * Unlike the handler, the model is registered by the subclass for change notifications.
   */
  @Bindable
  protected BudgetCenter mModel;

  /**
   * Views arrive already found in the inflated hierarchy. background, barrier and the barrier
   * labels other than barrierBelong receive no bound values from the subclass.
   */
  protected ActivityEditBudgetCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View background, View barrier, TextView barrierBelong,
      TextView barrierManager, TextView barrierMobile, TextView barrierName,
      TextView barrierThreshold, AppCompatEditText centerName, Button submit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.barrier = barrier;
    this.barrierBelong = barrierBelong;
    this.barrierManager = barrierManager;
    this.barrierMobile = barrierMobile;
    this.barrierName = barrierName;
    this.barrierThreshold = barrierThreshold;
    this.centerName = centerName;
    this.submit = submit;
  }

  public abstract void setHandler(BudgetCenterEditHandler handler);

  public BudgetCenterEditHandler getHandler() {
    return mHandler;
  }

  public abstract void setModel(BudgetCenter model);

  public BudgetCenter getModel() {
    return mModel;
  }

  public static ActivityEditBudgetCenterBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditBudgetCenterBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (ActivityEditBudgetCenterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_edit_budget_center, root, attachToRoot, bindingComponent);
  }

  public static ActivityEditBudgetCenterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditBudgetCenterBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Inflates without a parent and never attaches, so the caller must add the returned root view
    // itself.
    return (ActivityEditBudgetCenterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_edit_budget_center, null, false, bindingComponent);
  }

  public static ActivityEditBudgetCenterBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditBudgetCenterBinding bind(View view,
      Object bindingComponent) {
    // Wraps a view already inflated from this layout instead of creating a new hierarchy.
    return (ActivityEditBudgetCenterBinding)bind(bindingComponent, view, R.layout.activity_edit_budget_center);
  }
}
