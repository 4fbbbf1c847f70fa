/*
 * Declares the typed view fields and two bindable variables, a ReimburseDetailSummary and its
 * Handler, for the reimbursement summary layout. It also offers static factories that create a
 * binding. The inflate overloads inflate R.layout.activity_reimburse_detail_summary through
 * ViewDataBinding.inflateInternal, and bind wraps a view that has already been inflated. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads. The setters are abstract, so a subclass decides how a new value leads to a view
 * refresh; the getters return the protected fields that this subclass writes.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary;

public abstract class ActivityReimburseDetailSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView accessorLog;
  @NonNull
  public final TextView allowanceText;
  @NonNull
  public final TextView bannerAllowance;
  @NonNull
  public final TextView bannerMonthlyCost;
  @NonNull
  public final TextView bannerPersonalCost;
  @NonNull
  public final TextView bannerPersonalPaid;
  @NonNull
  public final TextView bannerTotalCost;
  @NonNull
  public final TextView bannerTripDay;
  @NonNull
  public final ConstraintLayout detailSummary;
  @NonNull
  public final TextView monthlyCost;
  @NonNull
  public final TextView paidCost;
  @NonNull
  public final TextView privateCost;
  @NonNull
  public final TextView remarkBanner;
  @NonNull
  public final TextView remarkText;
  @NonNull
  public final TextView totalCost;
  @NonNull
  public final TextView tripDay;
  @NonNull
  public final TextView tripReport;

  @Bindable
  protected ReimburseDetailSummary mSummary;

  @Bindable
  protected ReimburseDetailSummary.Handler mHandle;

  /**
   * The view arguments are stored in the final fields in order, so a subclass must pass them in
   * exactly this parameter order. _localFieldCount sets how many observable slots the base class
   * tracks.
   */
  protected ActivityReimburseDetailSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView accessorLog, TextView allowanceText, TextView bannerAllowance,
      TextView bannerMonthlyCost, TextView bannerPersonalCost, TextView bannerPersonalPaid,
      TextView bannerTotalCost, TextView bannerTripDay, ConstraintLayout detailSummary,
      TextView monthlyCost, TextView paidCost, TextView privateCost, TextView remarkBanner,
      TextView remarkText, TextView totalCost, TextView tripDay, TextView tripReport) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accessorLog = accessorLog;
    this.allowanceText = allowanceText;
    this.bannerAllowance = bannerAllowance;
    this.bannerMonthlyCost = bannerMonthlyCost;
    this.bannerPersonalCost = bannerPersonalCost;
    this.bannerPersonalPaid = bannerPersonalPaid;
    this.bannerTotalCost = bannerTotalCost;
    this.bannerTripDay = bannerTripDay;
    this.detailSummary = detailSummary;
    this.monthlyCost = monthlyCost;
    this.paidCost = paidCost;
    this.privateCost = privateCost;
    this.remarkBanner = remarkBanner;
    this.remarkText = remarkText;
    this.totalCost = totalCost;
    this.tripDay = tripDay;
    this.tripReport = tripReport;
  }

  /**
   * The implementation must store the value in mSummary, or getSummary will keep returning the old
   * one.
   */
  public abstract void setSummary(@Nullable ReimburseDetailSummary summary);

  @Nullable
  public ReimburseDetailSummary getSummary() {
    return mSummary;
  }

  public abstract void setHandle(@Nullable ReimburseDetailSummary.Handler handle);

  @Nullable
  public ReimburseDetailSummary.Handler getHandle() {
    return mHandle;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it.
   */
  @NonNull
  public static ActivityReimburseDetailSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReimburseDetailSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityReimburseDetailSummaryBinding>inflateInternal(inflater, R.layout.activity_reimburse_detail_summary, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must add the root view to a
   * container itself.
   */
  @NonNull
  public static ActivityReimburseDetailSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReimburseDetailSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityReimburseDetailSummaryBinding>inflateInternal(inflater, R.layout.activity_reimburse_detail_summary, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_reimburse_detail_summary layout.
   */
  public static ActivityReimburseDetailSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReimburseDetailSummaryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id resolving to a binding of this type.
    return (ActivityReimburseDetailSummaryBinding)bind(component, view, R.layout.activity_reimburse_detail_summary);
  }
}
