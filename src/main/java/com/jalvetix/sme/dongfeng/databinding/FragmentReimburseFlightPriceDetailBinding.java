/*
 * Declares the typed binding for the flight price detail layout. Final fields expose the close
 * icon, confirm button, trip and time texts, title and divider views and the fee labels, and two
 * bindable fields hold a PriceDetailItem and a PriceDetailItemHandle. Subclasses supply setDetail
 * and setHandle, while the static inflate and bind methods build or attach an instance for
 * R.layout.fragment_reimburse_flight_price_detail. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads that take one.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle;

public abstract class FragmentReimburseFlightPriceDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;
  @NonNull
  public final Button confirmButton;
  @NonNull
  public final TextView resignFeeLabel;
  @NonNull
  public final TextView returnFeeLabel;
  @NonNull
  public final TextView serviceFeeLabel;
  @NonNull
  public final TextView taxLabel;
  @NonNull
  public final TextView ticketPriceLabel;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final View titleDivider;
  @NonNull
  public final TextView titleLabel;
  @NonNull
  public final TextView totalFeeLabel;
  @NonNull
  public final TextView tripText;
  @NonNull
  public final TextView upgradeFeeLabel;
  /**
   * Written only by subclasses through the abstract setDetail; getDetail returns it as is, which
   * may be null.
   */
  @Bindable
  protected PriceDetailItem mDetail;

  @Bindable
  protected PriceDetailItemHandle mHandle;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed fields; each view argument
   * is stored unchanged in the field of the same name.
   */
  protected FragmentReimburseFlightPriceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView close, Button confirmButton, TextView resignFeeLabel,
      TextView returnFeeLabel, TextView serviceFeeLabel, TextView taxLabel,
      TextView ticketPriceLabel, TextView timeText, View titleDivider, TextView titleLabel,
      TextView totalFeeLabel, TextView tripText, TextView upgradeFeeLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.confirmButton = confirmButton;
    this.resignFeeLabel = resignFeeLabel;
    this.returnFeeLabel = returnFeeLabel;
    this.serviceFeeLabel = serviceFeeLabel;
    this.taxLabel = taxLabel;
    this.ticketPriceLabel = ticketPriceLabel;
    this.timeText = timeText;
    this.titleDivider = titleDivider;
    this.titleLabel = titleLabel;
    this.totalFeeLabel = totalFeeLabel;
    this.tripText = tripText;
    this.upgradeFeeLabel = upgradeFeeLabel;
  }

  public abstract void setDetail(@Nullable PriceDetailItem Detail);

  @Nullable
  public PriceDetailItem getDetail() {
    return mDetail;
  }

  public abstract void setHandle(@Nullable PriceDetailItemHandle Handle);

  @Nullable
  public PriceDetailItemHandle getHandle() {
    return mHandle;
  }

  @NonNull
  public static FragmentReimburseFlightPriceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReimburseFlightPriceDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates this layout into root, attaching it only when attachToRoot is true,
    // and returns its binding typed as this class.
    return ViewDataBinding.<FragmentReimburseFlightPriceDetailBinding>inflateInternal(inflater, R.layout.fragment_reimburse_flight_price_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReimburseFlightPriceDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReimburseFlightPriceDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent and false inflates the view detached, with no parent to supply layout
    // parameters.
    return ViewDataBinding.<FragmentReimburseFlightPriceDetailBinding>inflateInternal(inflater, R.layout.fragment_reimburse_flight_price_detail, null, false, component);
  }

  public static FragmentReimburseFlightPriceDetailBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReimburseFlightPriceDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the binding lookup which layout the existing view came from; the result
    // is cast to this class.
    return (FragmentReimburseFlightPriceDetailBinding)bind(component, view, R.layout.fragment_reimburse_flight_price_detail);
  }
}
