/*
 * Binds a ReimburseDetailSummary and its Handler to the summary layout. Eight summary strings fill
 * text views, a null attachment hides the attachment view, and three click listeners pass taps to
 * the handler. The summary is registered through updateRegistration as local field 0, so a
 * whole-object change reported to onChangeSummary sets dirty bit 0x1, just as setSummary does; the
 * handler, bit 0x2, is not observed. executeBindings takes and clears the dirty mask and runs only
 * the groups whose bits are set: mask 0x5 rewrites texts and visibility, and mask 0x6 attaches the
 * listeners again.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityReimburseDetailSummaryBindingImpl extends ActivityReimburseDetailSummaryBinding  {

    /**
     * The layout includes no other layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Label views without binding expressions are found by id and placed in slots 11 to 17.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.remark_banner, 11);
        sViewsWithIds.put(R.id.banner_trip_day, 12);
        sViewsWithIds.put(R.id.banner_allowance, 13);
        sViewsWithIds.put(R.id.banner_total_cost, 14);
        sViewsWithIds.put(R.id.banner_monthly_cost, 15);
        sViewsWithIds.put(R.id.banner_personal_paid, 16);
        sViewsWithIds.put(R.id.banner_personal_cost, 17);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    private OnClickListenerImpl mHandleViewAttachmentAndroidViewViewOnClickListener;
    /**
     * The listener objects are created on the first pass that has a non-null handler and are
     * reused after that. Later passes only change the handler they pass taps to.
     */
    private OnClickListenerImpl1 mHandleViewBusinessTripReportAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandleViewAccessorLogAndroidViewViewOnClickListener;

    public ActivityReimburseDetailSummaryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots cover indexes 0 to 17, the highest one used here and in the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityReimburseDetailSummaryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0 for the summary. Slot 6 is not
        // passed to the base class.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.accessorLog.setTag(null);
        this.allowanceText.setTag(null);
        this.detailSummary.setTag(null);
        // Slot 6 is the attachment view. It has no field in the base class, so only this class
        // holds it; it receives both the attachment click listener and the attachment visibility.
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.monthlyCost.setTag(null);
        this.paidCost.setTag(null);
        this.privateCost.setTag(null);
        this.remarkText.setTag(null);
        this.totalCost.setTag(null);
        this.tripDay.setTag(null);
        this.tripReport.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 lies in both masks, 0x5 and 0x6, so a full invalidate rewrites the texts, the
     * visibility and the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Id 15 is routed to setSummary and id 7 to setHandle. Any other id returns false and leaves
     * the state unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15: binding id of "summary", 7: binding id of "handle"
        if (15 == variableId) {
            setSummary((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary) variable);
        }
        else if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration runs before the field is assigned, which moves the observer from the old
     * summary to the new one, or simply removes it when the new summary is null.
     */
    @Override
    public void setSummary(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary Summary) {
        updateRegistration(0, Summary);
        this.mSummary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * The handler is not registered for observation. Bit 0x2 only makes the next pass point the
     * listeners at the new handler.
     */
    @Override
    public void setHandle(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Only local field 0 is watched. Returning true from here tells the base class to request a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSummary((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary) object, fieldId);
        }
        return false;
    }
    /**
     * A notification for one specific property id returns false, so only a whole-object change (id
     * 0) refreshes the views.
     */
    private boolean onChangeSummary(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary Summary, int fieldId) {
        // 0: any property of the observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock, so bits set by a setter during this pass
        // survive for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String summaryPersonalPaid = null;
        java.lang.String summaryRealDay = null;
        java.lang.String summaryReturn = null;
        java.lang.String summaryRemark = null;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary summary = mSummary;
        java.lang.String summaryCompanyFee = null;
        java.lang.String summaryTotalFee = null;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler handle = mHandle;
        java.lang.String summaryPersonalFee = null;
        boolean summaryAttachmentJavaLangObjectNull = false;
        int summaryAttachmentJavaLangObjectNullViewGONEViewVISIBLE = 0;
        java.lang.String summaryAttachment = null;
        OnClickListenerImpl handleViewAttachmentAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 handleViewBusinessTripReportAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 handleViewAccessorLogAndroidViewViewOnClickListener = null;

        // Mask 0x5 combines the summary bit 0x1 with the invalidate bit 0x4.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null summary every string stays null. The texts are then cleared and the
                // attachment view is set to GONE.
                if (summary != null) {
                    // read summary.personalPaid
                    summaryPersonalPaid = summary.getPersonalPaid();
                    // read summary.realDay
                    summaryRealDay = summary.getRealDay();
                    // read summary.return
                    summaryReturn = summary.getReturn();
                    // read summary.remark
                    summaryRemark = summary.getRemark();
                    // read summary.attachment
                    summaryAttachment = summary.getAttachment();
                    // read summary.companyFee
                    summaryCompanyFee = summary.getCompanyFee();
                    // read summary.totalFee
                    summaryTotalFee = summary.getTotalFee();
                    // read summary.personalFee
                    summaryPersonalFee = summary.getPersonalFee();
                }


                // read summary.attachment == null
                summaryAttachmentJavaLangObjectNull = (summaryAttachment) == (null);
            // Records in the local copy of the mask which visibility branch was taken: 0x10 when
            // the attachment is null, 0x8 otherwise.
            if((dirtyFlags & 0x5L) != 0) {
                if(summaryAttachmentJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read summary.attachment == null ? View.GONE : View.VISIBLE
                summaryAttachmentJavaLangObjectNullViewGONEViewVISIBLE = ((summaryAttachmentJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0x6 combines the handler bit 0x2 with the invalidate bit 0x4.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null handler all three locals stay null, so the calls below remove the
                // click listeners from the views. With a non-null handler, each cached listener's
                // setValue returns that listener itself.
                if (handle != null) {
                    // read handle::viewAttachment
                    handleViewAttachmentAndroidViewViewOnClickListener = (((mHandleViewAttachmentAndroidViewViewOnClickListener == null) ? (mHandleViewAttachmentAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleViewAttachmentAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::viewBusinessTripReport
                    handleViewBusinessTripReportAndroidViewViewOnClickListener = (((mHandleViewBusinessTripReportAndroidViewViewOnClickListener == null) ? (mHandleViewBusinessTripReportAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleViewBusinessTripReportAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::viewAccessorLog
                    handleViewAccessorLogAndroidViewViewOnClickListener = (((mHandleViewAccessorLogAndroidViewViewOnClickListener == null) ? (mHandleViewAccessorLogAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandleViewAccessorLogAndroidViewViewOnClickListener).setValue(handle));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The same attachment view that becomes GONE for a null attachment also receives the
            // attachment click.
            this.mboundView6.setOnClickListener(handleViewAttachmentAndroidViewViewOnClickListener);
            this.tripReport.setOnClickListener(handleViewBusinessTripReportAndroidViewViewOnClickListener);
            this.accessorLog.setOnClickListener(handleViewAccessorLogAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // View names and summary properties do not match one to one. allowanceText shows the
            // return property, monthlyCost shows companyFee, paidCost shows personalPaid and
            // privateCost shows personalFee.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.allowanceText, summaryReturn);
            this.mboundView6.setVisibility(summaryAttachmentJavaLangObjectNullViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.monthlyCost, summaryCompanyFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.paidCost, summaryPersonalPaid);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.privateCost, summaryPersonalFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remarkText, summaryRemark);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalCost, summaryTotalFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripDay, summaryRealDay);
        }
    }
    /**
     * Holds the current handler and passes a click to its viewAttachment method.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value) {
            this.value = value;
            // Returns null for a null handler, so the caller ends up with no listener rather than
            // one that has no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The handler is read when the click happens, so a later setValue on the same instance
            // changes the target without attaching the listener again.
            this.value.viewAttachment(view);
        }
    }
    /**
     * Same pattern as the listener above, but clicks go to viewBusinessTripReport.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.viewBusinessTripReport(view);
        }
    }
    /**
     * Same pattern again, with clicks going to viewAccessorLog.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.viewAccessorLog(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): summary
        flag 1 (0x2L): handle
        flag 2 (0x4L): null
        flag 3 (0x8L): summary.attachment == null ? View.GONE : View.VISIBLE
        flag 4 (0x10L): summary.attachment == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
