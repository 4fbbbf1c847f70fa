/*
 * Declares the base binding for the view_reimburse_order_advanced layout. It holds @NonNull
 * references to the layout's views, fixed at construction, plus bindable slots for an
 * AdvancedOrderViewModel and an AdvancedOrderViewHandle. Subclasses implement setOrder and
 * setHandle, and the getters return whatever those last stored in mOrder and mHandle. The static
 * inflate overloads create the layout through ViewDataBinding.inflateInternal, and bind attaches
 * to a view that already exists. Overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent().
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.AdvancedOrderViewHandle;
import com.jalvetix.smeclient.reimburse.book.vm.AdvancedOrderViewModel;

public abstract class ViewReimburseOrderAdvancedBinding extends ViewDataBinding {
  /**
   * Left null until a subclass's setOrder stores a value; getOrder just returns this field.
   */
  @Nullable
  @Bindable
  protected AdvancedOrderViewModel mOrder;

  @Nullable
  @Bindable
  protected AdvancedOrderViewHandle mHandle;

  /**
   * These view fields are final and set only in the constructor, so they always refer to the views
   * found when the binding was created.
   */
  @NonNull
  public final TextView bannerFeeType;

  @NonNull
  public final TextView cityPrefix;

  @NonNull
  public final TextView costPrefix;

  @NonNull
  public final TextView costRatio;

  @NonNull
  public final EditText costReason;

  @NonNull
  public final Button divideCost;

  @NonNull
  public final TextView feeType;

  @NonNull
  public final TextView invoiceDetail;

  @NonNull
  public final TextView removeSelf;

  @NonNull
  public final LinearLayout shareDetail;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText totalCost;

  @NonNull
  public final EditText travelCity;

  @NonNull
  public final TextView travelDate;

  @NonNull
  public final TextView uploadInvoice;

  /**
   * The views arrive in this parameter order from the subclass. _localFieldCount tells the base
   * class how many observed fields to track.
   */
  protected ViewReimburseOrderAdvancedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bannerFeeType, TextView cityPrefix, TextView costPrefix, TextView costRatio,
      EditText costReason, Button divideCost, TextView feeType, TextView invoiceDetail,
      TextView removeSelf, LinearLayout shareDetail, TextView title, EditText totalCost,
      EditText travelCity, TextView travelDate, TextView uploadInvoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerFeeType = bannerFeeType;
    this.cityPrefix = cityPrefix;
    this.costPrefix = costPrefix;
    this.costRatio = costRatio;
    this.costReason = costReason;
    this.divideCost = divideCost;
    this.feeType = feeType;
    this.invoiceDetail = invoiceDetail;
    this.removeSelf = removeSelf;
    this.shareDetail = shareDetail;
    this.title = title;
    this.totalCost = totalCost;
    this.travelCity = travelCity;
    this.travelDate = travelDate;
    this.uploadInvoice = uploadInvoice;
  }

  public abstract void setOrder(@Nullable AdvancedOrderViewModel order);

  @Nullable
  public AdvancedOrderViewModel getOrder() {
    return mOrder;
  }

  public abstract void setHandle(@Nullable AdvancedOrderViewHandle handle);

  @Nullable
  public AdvancedOrderViewHandle getHandle() {
    return mHandle;
  }

  @NonNull
  public static ViewReimburseOrderAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewReimburseOrderAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent supplies only layout parameters and the view is not
    // added to it. The cast expects this layout to produce a binding of this type.
    return (ViewReimburseOrderAdvancedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_reimburse_order_advanced, root, attachToRoot, component);
  }

  @NonNull
  public static ViewReimburseOrderAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewReimburseOrderAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the returned view is detached and has no layout parameters
    // from a container.
    return (ViewReimburseOrderAdvancedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_reimburse_order_advanced, null, false, component);
  }

  public static ViewReimburseOrderAdvancedBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, rather than inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewReimburseOrderAdvancedBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the view is bound as view_reimburse_order_advanced.
    return (ViewReimburseOrderAdvancedBinding)bind(component, view, R.layout.view_reimburse_order_advanced);
  }
}
