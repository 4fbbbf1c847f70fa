/*
 * Declares the binding type for the hotel_guest_item layout. It holds four bindable inputs: the
 * guest item model, the checked and available flags, and a handler. The getters are defined here,
 * and the setters are left to the implementing class. Static inflate and bind methods either
 * create the layout or attach to an existing view. The overloads that take no component use
 * DataBindingUtil's default component.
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

import com.jalvetix.hotel.domain.HotelOrderGuestItem;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.order.vm.HotelGuestItemHandler;

public abstract class HotelGuestItemBinding extends ViewDataBinding {
  /**
   * These fields are read by the getters below and written by the subclass setters; a null Boolean
   * is unboxed as false when bound.
   */
  @Bindable
  protected HotelOrderGuestItem mModel;
  @Bindable
  protected Boolean mChecked;
  @Bindable
  protected Boolean mAvailable;
  @Bindable
  protected HotelGuestItemHandler mHandler;

  protected HotelGuestItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Each setter is expected to store its value, mark it dirty and request a rebind; the getters
   * only read the stored field.
   */
  public abstract void setModel(@Nullable HotelOrderGuestItem model);

  @Nullable
  public HotelOrderGuestItem getModel() {
    return mModel;
  }

  public abstract void setChecked(@Nullable Boolean checked);

  @Nullable
  public Boolean getChecked() {
    return mChecked;
  }

  public abstract void setAvailable(@Nullable Boolean available);

  @Nullable
  public Boolean getAvailable() {
    return mAvailable;
  }

  public abstract void setHandler(@Nullable HotelGuestItemHandler handler);

  @Nullable
  public HotelGuestItemHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static HotelGuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component. attachToRoot decides whether the new view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HotelGuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates R.layout.hotel_guest_item and returns the binding created for its root view.
    return (HotelGuestItemBinding)ViewDataBinding.<HotelGuestItemBinding>inflateInternal(inflater, R.layout.hotel_guest_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HotelGuestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HotelGuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent with attachToRoot false, so the view is created without layout
    // parameters from any parent.
    return (HotelGuestItemBinding)ViewDataBinding.<HotelGuestItemBinding>inflateInternal(inflater, R.layout.hotel_guest_item, null, false, bindingComponent);
  }

  /**
   * Binds an already inflated hotel_guest_item view instead of inflating a new one.
   */
  public static HotelGuestItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HotelGuestItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (HotelGuestItemBinding)bind(bindingComponent, view, R.layout.hotel_guest_item);
  }
}
