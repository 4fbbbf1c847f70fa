/*
 * Binds a CommonPriceDetailItem and a CommonPriceDetailItemHandle to a train price-detail screen.
 * The item supplies the trip, date and fee strings plus an editable flag, and the handle receives
 * the close and confirm clicks and the edits to two fee fields. Each setter records its input as a
 * bit in mDirtyFlags and requests a rebind: detail is 0x1, handle is 0x2, and invalidateAll sets
 * 0x4. executeBindings then takes and clears those bits under the lock and writes only the view
 * properties whose mask (0x5 for detail, 0x6 for handle) matches. The detail is registered as an
 * observed field, so its whole-object notifications mark it dirty as well.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class FragmentReimburseTrainPriceDetailBindingImpl extends FragmentReimburseTrainPriceDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of the labels and the divider to slots 11–18 of the bindings array, so
     * mapBindings can place them; executeBindings never writes to these views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_label, 11);
        sViewsWithIds.put(R.id.title_divider, 12);
        sViewsWithIds.put(R.id.ticket_price_label, 13);
        sViewsWithIds.put(R.id.insurance_label, 14);
        sViewsWithIds.put(R.id.resign_fee_label, 15);
        sViewsWithIds.put(R.id.return_fee_label, 16);
        sViewsWithIds.put(R.id.support_fee_label, 17);
        sViewsWithIds.put(R.id.total_fee_label, 18);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    // cached listeners
    private AfterTextChangedImpl1 mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    /**
     * Each listener object is created on its first use in executeBindings and reused after that.
     * setValue repoints it at the current handle, so replacing the handle does not allocate new
     * listeners.
     */
    private AfterTextChangedImpl mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private OnClickListenerImpl1 mHandleCloseAndroidViewViewOnClickListener;
    private OnClickListenerImpl mHandleConfirmAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentReimburseTrainPriceDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the slot count, indices 0–18: the root at 0, the bound views at 1–10 and the views
        // that only have ids at 11–18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentReimburseTrainPriceDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is only the detail, registered as
        // field 0 in setDetail. The view casts must stay in the order the superclass constructor
        // expects, which is not slot order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            );
        // The bound views' tags are reset to null once they are mapped; the root instead gets the
        // binding's own tag through setRootTag.
        this.close.setTag(null);
        this.confirmButton.setTag(null);
        this.insuranceText.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resignFeeText.setTag(null);
        this.returnFeeText.setTag(null);
        this.supportFeeText.setTag(null);
        this.ticketPriceText.setTag(null);
        this.timeText.setTag(null);
        this.totalFeeText.setTag(null);
        this.tripText.setTag(null);
        setRootTag(root);
        // Schedules a first full bind, so the views are populated and listeners are applied even
        // before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit 0x4. Because 0x4 is inside both masks 0x5 and
                // 0x6, the next executeBindings reapplies both the detail values and the
                // listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a rebind is still owed; executeBindings zeroes the flags
            // when it runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 and 7 match the ids the setters pass to notifyPropertyChanged. Any other id returns
        // false, telling the caller that this binding has no such variable.
        if (5 == variableId) {
            setDetail((com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItem) variable);
        }
        else if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetail(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItem Detail) {
        // Registering the detail as local field 0 makes its change notifications arrive in
        // onFieldChange with localFieldId 0, which routes them to onChangeDetail.
        updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setHandle(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle Handle) {
        // The handle is not registered for observation, so the listeners are rebuilt only when
        // setHandle is called again or the binding is invalidated.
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
                // Only local field 0, the detail, is observed; any other localFieldId returns
                // false, meaning nothing was marked dirty.
                return onChangeDetail((com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItem) object, fieldId);
        }
        return false;
    }
    /**
     * A nonzero fieldId, meaning a single-property notification, is ignored and leaves the views
     * unchanged. Only a whole-object notification sets 0x1 and returns true.
     */
    private boolean onChangeDetail(com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItem Detail, int fieldId) {
        // field id 0 means the whole object changed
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
            // The flags are copied and cleared inside the lock. A setter that runs during binding
            // therefore sets fresh bits and schedules another pass instead of having its change
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailTotalCost = null;
        java.lang.String detailTripDate = null;
        android.view.View.OnClickListener handleCloseListener = null;
        android.view.View.OnClickListener handleConfirmListener = null;
        AfterTextChangedImpl1 handleChangeResignFeeListener = null;
        AfterTextChangedImpl handleChangeReturnFeeListener = null;
        // Local copies keep this pass working on one detail and one handle even if a setter
        // replaces them meanwhile.
        com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItem detail = mDetail;
        com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle handle = mHandle;
        java.lang.String detailResignFee = null;
        java.lang.String detailServiceFee = null;
        java.lang.String detailReturnFee = null;
        java.lang.String detailInsurancePrice = null;
        java.lang.String detailTicketPrice = null;
        java.lang.String detailTrip = null;
        int detailEditableViewGONEViewVISIBLE = 0;
        boolean detailEditable = false;
        boolean detailEditableDetailEditableFalse = false;

        // Runs for the detail bit or a full refresh. With a null detail all strings stay null and
        // editable stays false, so the views below show empty text, the fee fields are disabled
        // and the confirm button is hidden.
        if ((dirtyFlags & 0x5L) != 0) {



                if (detail != null) {
                    // read detail.totalCost
                    detailTotalCost = detail.getTotalCost();
                    // read detail.tripDate
                    detailTripDate = detail.getTripDate();
                    // read detail.editable
                    detailEditable = detail.editable();
                    // read detail.resignFee
                    detailResignFee = detail.getResignFee();
                    // read detail.serviceFee
                    detailServiceFee = detail.getServiceFee();
                    // read detail.returnFee
                    detailReturnFee = detail.getReturnFee();
                    // read detail.insurancePrice
                    detailInsurancePrice = detail.getInsurancePrice();
                    // read detail.ticketPrice
                    detailTicketPrice = detail.getTicketPrice();
                    // read detail.trip
                    detailTrip = detail.getTrip();
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(detailEditable) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read detail.editable ? true : false
                detailEditableDetailEditableFalse = (detailEditable) ? true : false;
                // read detail.editable ? View.VISIBLE : View.GONE
                detailEditableViewGONEViewVISIBLE = ((detailEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null handle all four listeners stay null, and the block below installs
                // null, which detaches the listeners from the previous handle.
                if (handle != null) {
                    // reuse the cached listeners, creating them on first use
                    handleChangeReturnFeeListener = ((((mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl()) : mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(handle)));


                    handleConfirmListener = ((((mHandleConfirmAndroidViewViewOnClickListener == null) ? (mHandleConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleConfirmAndroidViewViewOnClickListener).setValue(handle)));


                    handleChangeResignFeeListener = ((((mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl1()) : mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(handle)));


                    handleCloseListener = ((((mHandleCloseAndroidViewViewOnClickListener == null) ? (mHandleCloseAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleCloseAndroidViewViewOnClickListener).setValue(handle)));
                }
        }
        // Listeners are reapplied only when the handle bit or the full-refresh bit is set. For
        // example, a pass started by setDetail alone has flags 0x1, which misses 0x6, so the
        // attached listeners are left as they are.
        if ((dirtyFlags & 0x6L) != 0) {

            this.close.setOnClickListener(handleCloseListener);
            this.confirmButton.setOnClickListener(handleConfirmListener);
            // Only the after-text callback is supplied. Once resignFeeText has been edited, its
            // whole Editable goes to the handle's changeResignFee.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.resignFeeText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)handleChangeResignFeeListener, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.returnFeeText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)handleChangeReturnFeeListener, (android.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // When editable is true the confirm button is shown and both fee fields are enabled.
            // When it is false the button is GONE and the fields are disabled, but their text is
            // still written.
            this.confirmButton.setVisibility(detailEditableViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.insuranceText, detailInsurancePrice);
            this.resignFeeText.setEnabled(detailEditableDetailEditableFalse);
            // On a full refresh the text watchers were attached above before this text is written.
            // Setting the fee text here can therefore reach changeResignFee or changeReturnFee.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.resignFeeText, detailResignFee);
            this.returnFeeText.setEnabled(detailEditableDetailEditableFalse);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.returnFeeText, detailReturnFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.supportFeeText, detailServiceFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketPriceText, detailTicketPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, detailTripDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalFeeText, detailTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripText, detailTrip);
        }
    }
    // Listener Stub Implementations
    public static class AfterTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        /**
         * The handle this listener forwards to; it is replaced on each rebind through setValue.
         */
        private com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle value;
        /**
         * Returns null for a null handle, so no listener is produced without a target; otherwise
         * it returns itself so the caller can use the result directly.
         */
        public AfterTextChangedImpl1 setValue(com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Sends the edited resign-fee text to the handle.
            this.value.changeResignFee(arg0);
        }
    }
    /**
     * Same as AfterTextChangedImpl1, but it forwards returnFeeText edits to changeReturnFee.
     */
    public static class AfterTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle value;
        public AfterTextChangedImpl setValue(com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.changeReturnFee(arg0);
        }
    }
    /**
     * Click listener for the close image that forwards the clicked view to the handle's close.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.close(arg0);
        }
    }
    /**
     * Click listener for the confirm button that forwards the clicked view to the handle's
     * confirm.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.confirm(arg0);
        }
    }
}
