/*
 * Binds a reimbursement summary model and its click handler to a summary view. It copies the
 * summary's day count, allowance, cost and paid-amount strings into text views, shows or hides the
 * trip-report view depending on whether an apply code exists, and wires three click listeners to
 * the handler. Setters and change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed. Bit 0x1 (summary) drives texts and visibility, bit 0x2 (handler) drives listeners, and
 * bit 0x4 (full invalidate) drives both.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel;

public class ViewReimburseSummaryBindingImpl extends ViewReimburseSummaryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps six banner view ids to slots 10 to 15 of the bindings array; these views are located by
     * id and have no bound expressions in executeBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.banner_trip_day, 10);
        sViewsWithIds.put(R.id.banner_allowance, 11);
        sViewsWithIds.put(R.id.banner_total_cost, 12);
        sViewsWithIds.put(R.id.banner_system_cost, 13);
        sViewsWithIds.put(R.id.banner_privacy_cost, 14);
        sViewsWithIds.put(R.id.banner_paid_cost, 15);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // variables
    private OnClickListenerImpl mHandleUploadAttachmentAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandleViewBusinessTripReportAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandleEditNoteAndroidViewViewOnClickListener;

    public ViewReimburseSummaryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 16-slot array: slots 0 to 9 come from tagged views in the layout,
        // and slots 10 to 15 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ViewReimburseSummaryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable locals, which matches the single registration slot 0
        // used by setSummary. The casts must follow the slot order that the superclass constructor
        // expects for each named view.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to place each view in its slot, so the views carry
        // no leftover markers.
        this.allowanceText.setTag(null);
        this.attachment.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.note.setTag(null);
        this.summary.setTag(null);
        this.tripDay.setTag(null);
        this.tripReport.setTag(null);
        // Attaches this binding to the root view so that it can be found from the view later.
        setRootTag(root);
        // Schedules the first full bind. Without it, no view would be filled until a setter is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: bit 0x4 is contained in both the 0x5 and 0x6 masks, so
                // it alone forces every view to update.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending. The lock matches the one
            // executeBindings takes while it swaps the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 15 and 7 are the same ones that setSummary and setHandle pass to
        // notifyPropertyChanged. Any other id returns false, which tells the caller that this
        // layout has no such variable.
        if (15 == variableId) {
            setSummary((ReimburseSummaryModel) variable);
        }
        else if (7 == variableId) {
            setHandle((ReimburseSummaryModel.Handler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSummary(@Nullable ReimburseSummaryModel Summary) {
        // Moves the observer in slot 0 from the previous summary to the new one. Later property
        // changes on the model then arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, Summary);
        this.mSummary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setHandle(@Nullable ReimburseSummaryModel.Handler Handle) {
        // The handler is not observed, so listeners change only through this setter or a full
        // invalidate.
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable. Changes from any other slot report false and
        // cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSummary((ReimburseSummaryModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSummary(ReimburseSummaryModel Summary, int fieldId) {
        // Only field id 0 marks the summary dirty. A notification for any other field id returns
        // false, so the views stay as they are.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock. A setter call that arrives during
            // binding sets fresh bits and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener handlerUploadAttachmentAndroidViewViewOnClickListener = null;
        java.lang.String tripDaySummaryRealDay = null;
        java.lang.String attachmentGetAttachmentJavaLangObjectNullAttachmentPreviewAdditionUploadAddition = null;
        java.lang.String summaryPersonalPaid = null;
        java.lang.String summaryPrivacyCost = null;
        java.lang.String summaryPublicCost = null;
        java.lang.String summaryTotalCost = null;
        com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel Summary = mSummary;
        android.view.View.OnClickListener handlerViewBusinessTripReportAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerEditNoteAndroidViewViewOnClickListener = null;
        java.lang.String Financeallowance = null;
        com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel.Handler Handle = mHandle;
        int summaryHasApplyCodeViewVISIBLEViewGONE = 0;
        boolean summaryHasApplyCode = false;
        java.lang.String summaryAttachment = null;

        // 0x5 covers the summary bit (0x1) and the full-invalidate bit (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null summary, every text stays null and hasApplyCode stays false. The
                // trip report is then GONE and the attachment label shows the upload string.
                if (Summary != null) {
                    // read summary.personalPaid
                    summaryPersonalPaid = Summary.getPersonalPaid();
                    // read summary.realDay
                    tripDaySummaryRealDay = Summary.getRealDay();
                    // read summary.return
                    Financeallowance = Summary.getReturn();
                    // read summary.attachment
                    summaryAttachment = Summary.getAttachment();
                    // read summary.companyFee
                    summaryPublicCost = Summary.getCompanyFee();
                    // read summary.hasApplyCode
                    summaryHasApplyCode = Summary.hasApplyCode();
                    // read summary.totalFee
                    summaryTotalCost = Summary.getTotalFee();
                    // read summary.personalFee
                    summaryPrivacyCost = Summary.getPersonalFee();
                }


                if((dirtyFlags & 0x5L) != 0) {
                    if(summaryHasApplyCode) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read !(summary.attachment == null)
                boolean attachmentAttachmentNull = !(summaryAttachment == null);


                // read summary.hasApplyCode ? View.VISIBLE : View.GONE
                summaryHasApplyCodeViewVISIBLEViewGONE = ((summaryHasApplyCode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // The attachment label comes from the attachment view's resources. A non-null
            // attachment selects preview_addition; null selects upload_addition.
            if((dirtyFlags & 0x5L) != 0) {
                if(attachmentAttachmentNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read !(summary.attachment == null) ? @string/preview_addition : @string/upload_addition
                attachmentGetAttachmentJavaLangObjectNullAttachmentPreviewAdditionUploadAddition = ((attachmentAttachmentNull) ? (attachment.getResources().getString(R.string.preview_addition)) : (attachment.getResources().getString(R.string.upload_addition)));
        }
        // 0x6 covers the handler bit (0x2) and the full-invalidate bit (0x4). When the handler is
        // null this block is skipped, so the three listener locals stay null and the views lose
        // their listeners below.
        if (((dirtyFlags & 0x6L) != 0) && (Handle != null)) {
            // read handle::uploadAttachment
            if (mHandleUploadAttachmentAndroidViewViewOnClickListener == null) {
                // Each listener object is created once and reused. Later handler changes only swap
                // the handler inside it through setValue.
                mHandleUploadAttachmentAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            handlerUploadAttachmentAndroidViewViewOnClickListener = mHandleUploadAttachmentAndroidViewViewOnClickListener.setValue(Handle);
            // read handle::viewBusinessTripReport
            if (mHandleViewBusinessTripReportAndroidViewViewOnClickListener == null) {
                mHandleViewBusinessTripReportAndroidViewViewOnClickListener = new OnClickListenerImpl1();
            }
            handlerViewBusinessTripReportAndroidViewViewOnClickListener = mHandleViewBusinessTripReportAndroidViewViewOnClickListener.setValue(Handle);
            // read handle::editNote
            if (mHandleEditNoteAndroidViewViewOnClickListener == null) {
                mHandleEditNoteAndroidViewViewOnClickListener = new OnClickListenerImpl2();
            }
            handlerEditNoteAndroidViewViewOnClickListener = mHandleEditNoteAndroidViewViewOnClickListener.setValue(Handle);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Texts and visibility are written only when a summary-related bit was set. A
            // handler-only change leaves them untouched.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.allowanceText, Financeallowance);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.attachment, attachmentGetAttachmentJavaLangObjectNullAttachmentPreviewAdditionUploadAddition);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, summaryTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, summaryPublicCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, summaryPrivacyCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, summaryPersonalPaid);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripDay, tripDaySummaryRealDay);
            this.tripReport.setVisibility(summaryHasApplyCodeViewVISIBLEViewGONE);
        }
        // Sets all three listeners together, including null ones, so a cleared handler also clears
        // every click target.
        if ((dirtyFlags & 0x6L) != 0) {

            this.attachment.setOnClickListener(handlerUploadAttachmentAndroidViewViewOnClickListener);
            this.note.setOnClickListener(handlerEditNoteAndroidViewViewOnClickListener);
            this.tripReport.setOnClickListener(handlerViewBusinessTripReportAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ReimburseSummaryModel.Handler value;
        /**
         * Returns null for a null handler so that the view gets no listener; otherwise it returns
         * this same reused instance.
         */
        public OnClickListenerImpl setValue(ReimburseSummaryModel.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click and its view to the handler stored by the last setValue call.
            this.value.uploadAttachment(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ReimburseSummaryModel.Handler value;
        public OnClickListenerImpl1 setValue(ReimburseSummaryModel.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the handler's trip-report action.
            this.value.viewBusinessTripReport(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ReimburseSummaryModel.Handler value;
        public OnClickListenerImpl2 setValue(ReimburseSummaryModel.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the handler's note-editing action.
            this.value.editNote(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): summary
        flag 1 (0x2L): handle
        flag 2 (0x4L): null
        flag 3 (0x8L): summary.attachment != null ? @string/preview_addition
        flag 4 (0x10L): summary.attachment == null ? @string/upload_addition
        flag 5 (0x20L): !summary.hasApplyCode ? View.GONE
        flag 6 (0x40L): summary.hasApplyCode ? View.VISIBLE
    flag mapping end*/
}
