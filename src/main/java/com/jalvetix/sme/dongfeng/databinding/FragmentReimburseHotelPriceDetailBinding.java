/*
 * Declares the binding for the hotel price-detail layout: it holds the inflated views as final
 * fields, together with the bindable detail (HotelPriceDetailItem) and handle
 * (CommonPriceDetailItemHandle) variables that a concrete subclass pushes into the views. The
 * static inflate and bind methods create instances for
 * R.layout.fragment_reimburse_hotel_price_detail, and the overloads without a component fall back
 * to DataBindingUtil's default component. The setters are abstract, so refreshing the views after
 * a change is left to the subclass, while the getters just return the last stored value.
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
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle;
import com.jalvetix.smeclient.reimburse.detail.vm.HotelPriceDetailItem;

public abstract class FragmentReimburseHotelPriceDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView dayLabel;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView hotelLabel;

  @NonNull
  public final TextView hotelText;

  @NonNull
  public final TextView laundryFeeLabel;

  /**
   * Five of the view fields are EditText (laundry, price, return, service and upgrade fees); the
   * rest are TextView, one ImageView, one Button and a plain View divider.
   */
  @NonNull
  public final EditText laundryFeeText;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final EditText priceText;

  @NonNull
  public final TextView returnFeeLabel;

  @NonNull
  public final EditText returnFeeText;

  @NonNull
  public final TextView roomLabel;

  @NonNull
  public final TextView roomText;

  @NonNull
  public final TextView serviceFeeLabel;

  @NonNull
  public final EditText serviceFeeText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView totalFeeLabel;

  @NonNull
  public final TextView totalFeeText;

  @NonNull
  public final TextView tripText;

  @NonNull
  public final TextView upgradeFeeLabel;

  @NonNull
  public final EditText upgradeFeeText;

  @Bindable
  protected HotelPriceDetailItem mDetail;

  @Bindable
  protected CommonPriceDetailItemHandle mHandle;

  /**
   * The views arrive in a fixed parameter order that the subclass must follow, and
   * _localFieldCount tells the base class how many observable slots the subclass registers.
   */
  protected FragmentReimburseHotelPriceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView close, Button confirmButton, TextView dayLabel,
      TextView dayText, TextView hotelLabel, TextView hotelText, TextView laundryFeeLabel,
      EditText laundryFeeText, TextView priceLabel, EditText priceText, TextView returnFeeLabel,
      EditText returnFeeText, TextView roomLabel, TextView roomText, TextView serviceFeeLabel,
      EditText serviceFeeText, TextView timeText, View titleDivider, TextView titleLabel,
      TextView totalFeeLabel, TextView totalFeeText, TextView tripText, TextView upgradeFeeLabel,
      EditText upgradeFeeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.confirmButton = confirmButton;
    this.dayLabel = dayLabel;
    this.dayText = dayText;
    this.hotelLabel = hotelLabel;
    this.hotelText = hotelText;
    this.laundryFeeLabel = laundryFeeLabel;
    this.laundryFeeText = laundryFeeText;
    this.priceLabel = priceLabel;
    this.priceText = priceText;
    this.returnFeeLabel = returnFeeLabel;
    this.returnFeeText = returnFeeText;
    this.roomLabel = roomLabel;
    this.roomText = roomText;
    this.serviceFeeLabel = serviceFeeLabel;
    this.serviceFeeText = serviceFeeText;
    this.timeText = timeText;
    this.titleDivider = titleDivider;
    this.titleLabel = titleLabel;
    this.totalFeeLabel = totalFeeLabel;
    this.totalFeeText = totalFeeText;
    this.tripText = tripText;
    this.upgradeFeeLabel = upgradeFeeLabel;
    this.upgradeFeeText = upgradeFeeText;
  }

  public abstract void setDetail(@Nullable HotelPriceDetailItem Detail);

  @Nullable
  public HotelPriceDetailItem getDetail() {
    // Stays null until setDetail has been called with an item.
    return mDetail;
  }

  public abstract void setHandle(@Nullable CommonPriceDetailItemHandle Handle);

  @Nullable
  public CommonPriceDetailItemHandle getHandle() {
    return mHandle;
  }

  @NonNull
  public static FragmentReimburseHotelPriceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and otherwise behaves like the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReimburseHotelPriceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and creates its binding in one step; with attachToRoot false, root only
    // supplies layout parameters and the view is not added to it.
    return ViewDataBinding.<FragmentReimburseHotelPriceDetailBinding>inflateInternal(inflater, R.layout.fragment_reimburse_hotel_price_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReimburseHotelPriceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReimburseHotelPriceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the new view is never attached anywhere.
    return ViewDataBinding.<FragmentReimburseHotelPriceDetailBinding>inflateInternal(inflater, R.layout.fragment_reimburse_hotel_price_detail, null, false, component);
  }

  public static FragmentReimburseHotelPriceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReimburseHotelPriceDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout; the cast assumes the binding found for it is
    // of this type.
    return (FragmentReimburseHotelPriceDetailBinding)bind(component, view, R.layout.fragment_reimburse_hotel_price_detail);
  }
}
