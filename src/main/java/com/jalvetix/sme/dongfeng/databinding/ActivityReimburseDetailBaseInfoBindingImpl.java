/*
 * Binds one ReimburseDetailBaseInfo object to the text views of the reimbursement base-info
 * layout. Calling setDetail, directly or through setVariable, stores the object, sets dirty bit
 * 0x1 and requests a rebind. executeBindings later takes the dirty mask, reads each getter of the
 * detail once and writes the strings into the views. The apply date also controls visibility: when
 * it is null, both its banner and its text view are set to GONE. The dirty mask is the only state
 * the setters share with the binding pass, and every read or write of it in these methods runs
 * inside synchronized(this).
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityReimburseDetailBaseInfoBindingImpl extends ActivityReimburseDetailBaseInfoBinding  {

    /**
     * The layout includes no other layouts, so there is nothing to map for includes.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These banner views have ids but no binding expressions, so mapBindings finds them by id and
     * puts them in slots 10 to 16. Slots 0 to 9 hold the root and the bound views whose tags are
     * cleared in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.banner_order_number, 10);
        sViewsWithIds.put(R.id.banner_employee_name, 11);
        sViewsWithIds.put(R.id.banner_business_code, 12);
        sViewsWithIds.put(R.id.banner_trip_date, 13);
        sViewsWithIds.put(R.id.banner_estimate_price, 14);
        sViewsWithIds.put(R.id.banner_trip_day, 15);
        sViewsWithIds.put(R.id.banner_reason, 16);
    }

    public ActivityReimburseDetailBaseInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 17 must be one more than the highest slot used, which is 16. A new id
        // mapped past that would need a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityReimburseDetailBaseInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched. The casts must follow the
        // parameter order of the base constructor; for example, slot 5 becomes its first TextView
        // argument.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // mapBindings located these views by their tags. Once the views are held in fields, the
        // tags are reset to null.
        this.applyNumberText.setTag(null);
        this.bannerDate.setTag(null);
        this.claimDateText.setTag(null);
        this.detailBaseInfo.setTag(null);
        this.estimatePriceText.setTag(null);
        this.expensesClaimNumberText.setTag(null);
        this.personNameText.setTag(null);
        this.reasonText.setTag(null);
        this.routeDateText.setTag(null);
        this.routeDaysText.setTag(null);
        // Stores this binding on the root view so that a later bind on the same root can find it.
        setRootTag(root);
        // Schedules the first pass, so every view shows the state for a null detail until
        // setDetail is called.
        invalidateAll();
    }

    /**
     * Sets the mask to 0x2, replacing any earlier bits. Because 0x2 lies inside the 0x3 mask that
     * executeBindings tests, every view is rewritten on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true from the time a setter or invalidateAll runs until executeBindings has cleared
     * the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only id 5 is accepted; any other id returns false and changes nothing. A value that is not a
     * ReimburseDetailBaseInfo makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5: binding id of the "detail" variable
        if (5 == variableId) {
            setDetail((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailBaseInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No observer is registered for the detail (onFieldChange always returns false). Changes made
     * inside the detail object show only after setDetail or invalidateAll is called again.
     */
    @Override
    public void setDetail(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailBaseInfo Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock. A setter that runs during this pass then
        // leaves its bit for the next pass instead of having it lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailApplyDate = null;
        java.lang.String detailEstimateCost = null;
        java.lang.String detailApplyCode = null;
        java.lang.String detailTripDate = null;
        java.lang.String detailCode = null;
        java.lang.String detailReason = null;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailBaseInfo detail = mDetail;
        java.lang.String detailEmployeeName = null;
        boolean detailApplyDateJavaLangObjectNull = false;
        int detailApplyDateJavaLangObjectNullViewGONEViewVISIBLE = 0;
        java.lang.String detailTripDays = null;

        // Mask 0x3 covers the detail bit 0x1 and the invalidate bit 0x2, so either one causes the
        // detail to be read again.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null detail every string stays null. Each text view is then cleared and
                // the apply-date views are hidden.
                if (detail != null) {
                    // read detail.applyDate
                    detailApplyDate = detail.getApplyDate();
                    // read detail.estimateCost
                    detailEstimateCost = detail.getEstimateCost();
                    // read detail.applyCode
                    detailApplyCode = detail.getApplyCode();
                    // read detail.tripDate
                    detailTripDate = detail.getTripDate();
                    // read detail.code
                    detailCode = detail.getCode();
                    // read detail.reason
                    detailReason = detail.getReason();
                    // read detail.employeeName
                    detailEmployeeName = detail.getEmployeeName();
                    // read detail.tripDays
                    detailTripDays = detail.getTripDays();
                }


                // read detail.applyDate == null
                detailApplyDateJavaLangObjectNull = (detailApplyDate) == (null);
            // Records in the local copy of the mask which branch of the visibility expression was
            // taken: 0x8 when the apply date is null, 0x4 otherwise.
            if((dirtyFlags & 0x3L) != 0) {
                if(detailApplyDateJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read detail.applyDate == null ? View.GONE : View.VISIBLE
                detailApplyDateJavaLangObjectNullViewGONEViewVISIBLE = ((detailApplyDateJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // All views are written under the same mask, so a single pass updates texts and visibility
        // together.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.applyNumberText, detailApplyCode);
            // The banner and the date text share one visibility value, so the label is hidden
            // together with its value.
            this.bannerDate.setVisibility(detailApplyDateJavaLangObjectNullViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.claimDateText, detailApplyDate);
            this.claimDateText.setVisibility(detailApplyDateJavaLangObjectNullViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.estimatePriceText, detailEstimateCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expensesClaimNumberText, detailCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.personNameText, detailEmployeeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reasonText, detailReason);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.routeDateText, detailTripDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.routeDaysText, detailTripDays);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detail
        flag 1 (0x2L): null
        flag 2 (0x4L): detail.applyDate == null ? View.GONE : View.VISIBLE
        flag 3 (0x8L): detail.applyDate == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
