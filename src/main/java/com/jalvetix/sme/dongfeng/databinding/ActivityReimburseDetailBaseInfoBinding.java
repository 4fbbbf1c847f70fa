/*
 * Abstract view binding for the reimbursement detail base-info layout. It exposes seventeen views,
 * sixteen TextViews plus the ConstraintLayout detailBaseInfo, and one bindable
 * ReimburseDetailBaseInfo variable. The static inflate and bind factories pass the layout resource
 * to the data binding library, which returns the concrete subclass. setDetail is implemented in
 * that subclass, while getDetail just returns the stored field and is null until a value has been
 * stored.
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
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailBaseInfo;

public abstract class ActivityReimburseDetailBaseInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView applyNumberText;
    @NonNull
    public final TextView bannerBusinessCode;
    @NonNull
    public final TextView bannerDate;
    @NonNull
    public final TextView bannerEmployeeName;
    @NonNull
    public final TextView bannerEstimatePrice;
    @NonNull
    public final TextView bannerOrderNumber;
    @NonNull
    public final TextView bannerReason;
    @NonNull
    public final TextView bannerTripDate;
    @NonNull
    public final TextView bannerTripDay;
    @NonNull
    public final TextView claimDateText;
    @NonNull
    public final ConstraintLayout detailBaseInfo;
    @NonNull
    public final TextView estimatePriceText;
    @NonNull
    public final TextView expensesClaimNumberText;
    @NonNull
    public final TextView personNameText;
    @NonNull
    public final TextView reasonText;
    @NonNull
    public final TextView routeDateText;
    @NonNull
    public final TextView routeDaysText;
    /**
     * Read back by getDetail; null until a detail value is stored here.
     */
    @Bindable
    protected ReimburseDetailBaseInfo mDetail;

    /**
     * The parameters follow the alphabetical field order, with detailBaseInfo between
     * claimDateText and estimatePriceText. The subclass passes views by position, so swapping two
     * TextView parameters would still compile but would put each view in the other's field.
     */
    protected ActivityReimburseDetailBaseInfoBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView applyNumberText, TextView bannerBusinessCode, TextView bannerDate,
            TextView bannerEmployeeName, TextView bannerEstimatePrice, TextView bannerOrderNumber,
            TextView bannerReason, TextView bannerTripDate, TextView bannerTripDay, TextView claimDateText,
            ConstraintLayout detailBaseInfo, TextView estimatePriceText, TextView expensesClaimNumberText,
            TextView personNameText, TextView reasonText, TextView routeDateText, TextView routeDaysText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.applyNumberText = applyNumberText;
        this.bannerBusinessCode = bannerBusinessCode;
        this.bannerDate = bannerDate;
        this.bannerEmployeeName = bannerEmployeeName;
        this.bannerEstimatePrice = bannerEstimatePrice;
        this.bannerOrderNumber = bannerOrderNumber;
        this.bannerReason = bannerReason;
        this.bannerTripDate = bannerTripDate;
        this.bannerTripDay = bannerTripDay;
        this.claimDateText = claimDateText;
        this.detailBaseInfo = detailBaseInfo;
        this.estimatePriceText = estimatePriceText;
        this.expensesClaimNumberText = expensesClaimNumberText;
        this.personNameText = personNameText;
        this.reasonText = reasonText;
        this.routeDateText = routeDateText;
        this.routeDaysText = routeDaysText;
    }

    /**
     * Implemented by the concrete subclass; accepts null.
     */
    public abstract void setDetail(@Nullable ReimburseDetailBaseInfo detail);

    @Nullable
    public ReimburseDetailBaseInfo getDetail() {
        return mDetail;
    }

    /**
     * Uses the default binding component; with attachToRoot true the inflated view is added to
     * root.
     */
    @NonNull
    public static ActivityReimburseDetailBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityReimburseDetailBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Passes this layout's own resource id, so the binding returned always belongs to
        // activity_reimburse_detail_base_info.
        return ViewDataBinding.<ActivityReimburseDetailBaseInfoBinding>inflateInternal(inflater, R.layout.activity_reimburse_detail_base_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityReimburseDetailBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityReimburseDetailBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // A null parent with attach set to false means the root view comes back detached, without
        // layout parameters from any parent.
        return ViewDataBinding.<ActivityReimburseDetailBaseInfoBinding>inflateInternal(inflater, R.layout.activity_reimburse_detail_base_info, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static ActivityReimburseDetailBaseInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityReimburseDetailBaseInfoBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast assumes the view came from this same layout resource.
        return (ActivityReimburseDetailBaseInfoBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_reimburse_detail_base_info);
    }
}
