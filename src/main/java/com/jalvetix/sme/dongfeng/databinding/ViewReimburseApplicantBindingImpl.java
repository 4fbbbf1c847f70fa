/*
 * Keeps an applicant row of a reimbursement form in step with its model and handler. Each setter
 * stores the new object, sets a dirty bit and asks for a rebind. executeBindings later reads and
 * clears the bits under the instance lock and writes only the views whose inputs changed. Changes
 * raised by the observed applicant model arrive through onFieldChange and mark the same bit as
 * replacing the model does. The name view's click goes through one reused listener object whose
 * target handler is swapped on each rebind.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ViewReimburseApplicantBindingImpl extends ViewReimburseApplicantBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps the name_holder view to slot 4 of the bindings array so the constructor can pass it
        // to the superclass; slots 0 to 3 are filled from the layout's tagged views.
        sViewsWithIds.put(R.id.name_holder, 4);
    }
    // views
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    // listeners
    private com.jalvetix.sme.dongfeng.databinding.ViewReimburseApplicantBindingImpl.OnClickListenerImpl mHandleChooseEmployeeAndroidViewViewOnClickListener;
    // dirty flag bits: 0x1 applicant, 0x2 handle, 0x4 invalidate all
    private long mDirtyFlags = -1L;

    public ViewReimburseApplicantBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover indices 0 to 4: four tagged views plus name_holder from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewReimburseApplicantBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the applicant model is registered, in
        // slot 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[4]
            );
        // The binding tags are cleared once the views are captured; setRootTag then links the root
        // view back to this binding.
        this.applicant.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // With every flag set, the first executeBindings writes all views even before any variable
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough because it lies inside both the 0x5 and 0x6 masks in
                // executeBindings, so the text block and the listener block both run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 7 are the same ids passed to notifyPropertyChanged in the setters; any other
        // id returns false, telling the caller the variable does not belong to this layout.
        if (2 == variableId) {
            setApplicant((com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantModel) variable);
        }
        else if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setApplicant(@Nullable com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantModel Applicant) {
        // Registering slot 0 again moves the change listener to the new model, so property changes
        // reach onFieldChange from this model only.
        updateRegistration(0, Applicant);
        this.mApplicant = Applicant;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setHandle(@Nullable com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantHandler Handle) {
        // The handler is not registered for observation, so only this setter marks bit 0x2;
        // changes inside the handler are not seen.
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the applicant, is ever registered, so any other id falls
                // through to false.
                return onChangeApplicant((com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeApplicant(com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantModel Applicant, int fieldId) {
        // Only fieldId 0 marks 0x1 and returns true; changes reported with any other id return
        // false and leave the flags as they are.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so a setter called while the views
            // are being updated sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field translation
        com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantModel applicant = mApplicant;
        boolean applicantEditableMboundView1AndroidBooleanTrueBooleanFalse = false;
        java.lang.String applicantMobile = null;
        java.lang.String applicantDepartment = null;
        com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantHandler handle = mHandle;
        java.lang.String applicantName = null;
        com.jalvetix.sme.dongfeng.databinding.ViewReimburseApplicantBindingImpl.OnClickListenerImpl handleChooseEmployeeAndroidViewViewOnClickListener = null;

        // 0x5 joins the applicant bit with the invalidate-all bit. For example, after setHandle
        // alone dirtyFlags is 0x2, 0x2 & 0x5 is 0, and the texts are left untouched.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null applicant the defaults stand: all three texts are set to null and
                // editable stays false, so the name view ends up enabled.
                if (applicant != null) {
                    // read applicant.editable()
                    applicantEditableMboundView1AndroidBooleanTrueBooleanFalse = applicant.editable();
                    // read applicant.mobile
                    applicantMobile = applicant.getMobile();
                    // read applicant.department
                    applicantDepartment = applicant.getDepartment();
                    // read applicant.name
                    applicantName = applicant.getName();
                }
        }
        // 0x6 joins the handler bit with invalidate-all; with a null handler the listener stays
        // null and the name view's click listener is cleared.
        if ((dirtyFlags & 0x6L) != 0) {

                if (handle != null) {
                    // read handle::chooseEmployee
                    handleChooseEmployeeAndroidViewViewOnClickListener = (((mHandleChooseEmployeeAndroidViewViewOnClickListener == null) ? (mHandleChooseEmployeeAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleChooseEmployeeAndroidViewViewOnClickListener).setValue(handle));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // the name view is enabled only while the applicant is not editable
                this.mboundView1.setEnabled(applicantEditableMboundView1AndroidBooleanTrueBooleanFalse ? false : true);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, applicantName);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, applicantMobile);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, applicantDepartment);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // This runs only for handler or invalidate-all bits, so setting a new applicant leaves
            // the click listener in place.
            this.mboundView1.setOnClickListener(handleChooseEmployeeAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantHandler value;
        /**
         * Returning null for a null handler lets the caller install no listener instead of one
         * whose onClick would call through null.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.chooseEmployee(view);
        }
    }
}
