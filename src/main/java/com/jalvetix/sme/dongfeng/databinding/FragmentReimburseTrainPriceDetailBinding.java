/*
 * Declares the view fields and the detail and handle variables of the train price detail layout.
 * Its static inflate and bind factories create the concrete binding through the data binding
 * library. Subclasses must implement setDetail and setHandle. The overloads without a component
 * argument forward to the ones that take DataBindingUtil.getDefaultComponent(), and each of them
 * uses R.layout.fragment_reimburse_train_price_detail.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle;

/**
 * Exposes each named child of the layout as a public final field, so callers can reach views
 * directly without looking them up by id.
 */
public abstract class FragmentReimburseTrainPriceDetailBinding extends ViewDataBinding {

  // views
  public final ImageView close;
  public final Button confirmButton;

  public final TextView insuranceLabel;
  public final TextView insuranceText;

  public final TextView resignFeeLabel;
  public final EditText resignFeeText;


  public final TextView returnFeeLabel;
  public final EditText returnFeeText;

  public final TextView supportFeeLabel;
  public final TextView supportFeeText;

  public final TextView ticketPriceLabel;
  public final TextView ticketPriceText;

  public final TextView timeText;

  public final View titleDivider;
  public final TextView titleLabel;

  public final TextView totalFeeLabel;
  public final TextView totalFeeText;

  public final TextView tripText;
  // variables
  @Bindable
  protected CommonPriceDetailItem mDetail;
  @Bindable
  protected CommonPriceDetailItemHandle mHandle;

  /**
   * Only stores the views it is given; the subclass decides which view goes to which parameter,
   * and localFieldCount sets how many observable slots the base class tracks.
   */
  protected FragmentReimburseTrainPriceDetailBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView close, Button confirmButton,
      TextView insuranceLabel, TextView insuranceText, TextView resignFeeLabel, EditText resignFeeText,
      TextView returnFeeLabel, EditText returnFeeText, TextView supportFeeLabel, TextView supportFeeText,
      TextView ticketPriceLabel,
      TextView ticketPriceText, TextView timeText, View titleDivider,
      TextView titleLabel, TextView totalFeeLabel, TextView totalFeeText, TextView tripText) {
    super(bindingComponent, root, localFieldCount);
    this.close = close;
    this.confirmButton = confirmButton;
    this.insuranceLabel = insuranceLabel;
    this.insuranceText = insuranceText;
    this.resignFeeLabel = resignFeeLabel;
    this.resignFeeText = resignFeeText;
    this.returnFeeLabel = returnFeeLabel;
    this.returnFeeText = returnFeeText;
    this.supportFeeLabel = supportFeeLabel;
    this.supportFeeText = supportFeeText;
    this.ticketPriceLabel = ticketPriceLabel;
    this.ticketPriceText = ticketPriceText;
    this.timeText = timeText;
    this.titleDivider = titleDivider;
    this.titleLabel = titleLabel;
    this.totalFeeLabel = totalFeeLabel;
    this.totalFeeText = totalFeeText;
    this.tripText = tripText;
  }

  public CommonPriceDetailItem getDetail() {
    return mDetail;
  }

  /**
   * Implementations store the item and schedule a rebind; getDetail just returns the last value
   * stored.
   */
  public abstract void setDetail(CommonPriceDetailItem Detail);

  public CommonPriceDetailItemHandle getHandle() {
    return mHandle;
  }

  /**
   * Implementations store the handle that receives clicks and edits from this layout; getHandle
   * returns the last one stored.
   */
  public abstract void setHandle(CommonPriceDetailItemHandle Handle);

  /**
   * Uses the app-wide default binding component; with attachToRoot false the inflated layout is
   * not added to root, though root can still supply layout parameters.
   */
  @NonNull
  public static FragmentReimburseTrainPriceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater,
        root,
        attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReimburseTrainPriceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout and returns the binding attached to it, cast to this
    // type.
    return ViewDataBinding.<FragmentReimburseTrainPriceDetailBinding> inflateInternal(
        inflater,
        R.layout.fragment_reimburse_train_price_detail,
        root,
        attachToRoot,
        bindingComponent);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view to a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentReimburseTrainPriceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReimburseTrainPriceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentReimburseTrainPriceDetailBinding> inflateInternal(
        inflater,
        R.layout.fragment_reimburse_train_price_detail,
        null,
        false,
        bindingComponent);
  }

  /**
   * Binds a view that already exists instead of inflating a new one, using the default component.
   */
  @NonNull
  public static FragmentReimburseTrainPriceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReimburseTrainPriceDetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the library which binding to build for the view; the result is cast to
    // this abstract type.
    return (FragmentReimburseTrainPriceDetailBinding) bind(bindingComponent,
        view,
        R.layout.fragment_reimburse_train_price_detail);
  }
}
