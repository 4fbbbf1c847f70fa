/*
 * Declares the summary binding's fields: twelve views from the summary layout and two bindable
 * variables, a ReimburseSummaryModel and its Handler, whose setters are left abstract for a
 * subclass. The static inflate and bind methods create or attach a binding for
 * view_reimburse_summary through the data-binding runtime, falling back to the default component.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel;

public abstract class ViewReimburseSummaryBinding extends ViewDataBinding {
    /**
     * Current summary model; getSummary returns it and the subclass's setSummary writes it.
     */
    @Bindable
    protected ReimburseSummaryModel mSummary;
    /**
     * Handler object returned by getHandle and written by the subclass's setHandle.
     */
    @Bindable
    protected ReimburseSummaryModel.Handler mHandle;

    public final TextView allowanceText;

    public final TextView attachment;

    public final TextView bannerAllowance;

    public final TextView bannerPaidCost;

    public final TextView bannerPrivacyCost;

    public final TextView bannerSystemCost;

    public final TextView bannerTotalCost;

    public final TextView bannerTripDay;

    public final TextView note;

    /**
     * The only view field that is a ConstraintLayout rather than a TextView.
     */
    public final ConstraintLayout summary;

    public final TextView tripDay;

    public final TextView tripReport;

    /**
     * Views arrive already resolved from the inflated layout; the fields are final, so they stay
     * fixed for the life of the binding.
     */
    protected ViewReimburseSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView allowanceText, TextView attachment, TextView bannerAllowance, TextView bannerPaidCost, TextView bannerPrivacyCost, TextView bannerSystemCost, TextView bannerTotalCost, TextView bannerTripDay, TextView note, ConstraintLayout summary, TextView tripDay, TextView tripReport) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allowanceText = allowanceText;
        this.attachment = attachment;
        this.bannerAllowance = bannerAllowance;
        this.bannerPaidCost = bannerPaidCost;
        this.bannerPrivacyCost = bannerPrivacyCost;
        this.bannerSystemCost = bannerSystemCost;
        this.bannerTotalCost = bannerTotalCost;
        this.bannerTripDay = bannerTripDay;
        this.note = note;
        this.summary = summary;
        this.tripDay = tripDay;
        this.tripReport = tripReport;
    }

    public abstract void setSummary(ReimburseSummaryModel Summary);

    public abstract void setHandle(ReimburseSummaryModel.Handler Handle);

    public ReimburseSummaryModel getSummary() {
        return mSummary;
    }

    public ReimburseSummaryModel.Handler getHandle() {
        return mHandle;
    }

    /**
     * Default-component overload; attachToRoot decides whether the new view is added to root.
     */
    public static ViewReimburseSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewReimburseSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ViewReimburseSummaryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_reimburse_summary, root, attachToRoot, bindingComponent);
    }
    public static ViewReimburseSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewReimburseSummaryBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // No parent and no attach, so the caller must add the returned binding's root view itself.
        return (ViewReimburseSummaryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_reimburse_summary, null, false, bindingComponent);
    }
    public static ViewReimburseSummaryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewReimburseSummaryBinding bind(View view, Object bindingComponent) {
        // Wraps an existing view of view_reimburse_summary instead of inflating one.
        return (ViewReimburseSummaryBinding)bind(bindingComponent, view, R.layout.view_reimburse_summary);
    }
}
