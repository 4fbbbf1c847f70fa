/*
 * Binds a flight price-detail screen to a PriceDetailItem (detail) and a PriceDetailItemHandle
 * (handle) through Android data binding. Each setter stores its variable, sets a dirty bit (0x1
 * for detail, 0x2 for handle) and requests a rebind. The constructor sets 0x4, which stands for
 * everything. executeBindings later takes and clears the bits under the lock and refreshes only
 * the views whose inputs changed. Detail drives the texts, the enabled state of the fee fields and
 * the confirm button's visibility, while handle supplies the click listeners and text watchers.
 * Detail is also observed, so a change it reports marks it dirty again, and the cached listener
 * stubs are re-pointed at the current handle on each pass.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle;

/**
 * Concrete binding for the flight price-detail layout; the base class holds the views that have
 * ids, and this class keeps the views that are reached only by slot index.
 */
public class FragmentReimburseFlightPriceDetailBindingImpl extends FragmentReimburseFlightPriceDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, and the id map below places the nine id-only views
        // (labels and the divider) in slots 12 to 20, after the expression-bound slots 0 to 11.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_label, 12);
        sViewsWithIds.put(R.id.title_divider, 13);
        sViewsWithIds.put(R.id.ticket_price_label, 14);
        sViewsWithIds.put(R.id.tax_label, 15);
        sViewsWithIds.put(R.id.service_fee_label, 16);
        sViewsWithIds.put(R.id.upgrade_fee_label, 17);
        sViewsWithIds.put(R.id.resign_fee_label, 18);
        sViewsWithIds.put(R.id.return_fee_label, 19);
        sViewsWithIds.put(R.id.total_fee_label, 20);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * Slots 7 to 9 are the editable fee fields (upgrade, resign, return); their enabled state
     * follows detail.editable() and their text edits go to the handle's watchers.
     */
    @NonNull
    private final android.widget.EditText mboundView7;
    @NonNull
    private final android.widget.EditText mboundView8;
    @NonNull
    private final android.widget.EditText mboundView9;
    // listeners
    @Nullable
    private OnClickListenerImpl1 closeClickListener;
    /**
     * The listener stubs are created lazily the first time a non-null handle is bound and are then
     * kept; later rebinds only re-point them at the new handle.
     */
    @Nullable
    private OnClickListenerImpl confirmClickListener;
    @Nullable
    private AfterTextChangedImpl1 resignFeeWatcher;
    @Nullable
    private AfterTextChangedImpl returnFeeWatcher;
    @Nullable
    private AfterTextChangedImpl2 upgradeFeeWatcher;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root view into a 21-slot array (expression-bound slots 0 to 11 plus
     * id-only slots 12 to 20), which the private constructor then unpacks.
     */
    public FragmentReimburseFlightPriceDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentReimburseFlightPriceDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches the single observed variable, detail in slot 0; the
        // order of the views passed here must match the base constructor's parameters.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[17]
            );
        // Clears the tag of each bound view once it has been collected from the array.
        this.close.setTag(null);
        this.confirmButton.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.EditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.EditText) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.EditText) bindings[9];
        this.mboundView9.setTag(null);
        this.timeText.setTag(null);
        this.tripText.setTag(null);
        // invalidateAll runs last, so the first executeBindings fills every view even while both
        // variables are null (texts null, fee fields disabled, confirm button GONE).
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing: 0x4 alone is enough because both masks used in
        // executeBindings, 0x5 and 0x6, include it.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any bit is set, meaning a setter call or a field change has not yet
            // been applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by id, with 5 going to setDetail and 7 to setHandle; any other id returns false so
     * the caller can tell the variable was not taken, and a value of the wrong type fails at the
     * cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setDetail((com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItem) variable);
        }
        else if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetail(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItem Detail) {
        // Moves observer slot 0 from the old detail to the new one, so onFieldChange reports
        // changes of the current item only; passing null just detaches.
        updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Handle is not observed, so its listeners are rebound only when it is replaced through this
     * setter.
     */
    public void setHandle(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (detail) is ever registered, so every other id falls through to
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeDetail((com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetail(com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItem Detail, int fieldId) {
        // Only field id 0 marks detail dirty; any other field id returns false and triggers no
        // rebind.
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
        // Takes a snapshot of the flags and clears them under the lock, so a setter that runs
        // during this pass sets fresh bits for the next pass instead of having them erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailUpgradeFee = null;
        java.lang.String detailResignFee = null;
        java.lang.String detailTicketPrice = null;
        boolean detailEditable = false;
        java.lang.String detailReturnFee = null;
        java.lang.String detailServiceFee = null;
        java.lang.String detailTotalCost = null;
        java.lang.String detailTripDate = null;
        com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItem detail = mDetail;
        java.lang.String detailTaxFee = null;
        int detailEditableViewVISIBLEViewGONE = 0;
        java.lang.String detailTrip = null;
        com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle handle = mHandle;
        AfterTextChangedImpl2 handleChangeUpgradeFee = null;
        AfterTextChangedImpl1 handleChangeResignFee = null;
        OnClickListenerImpl1 handleClose = null;
        AfterTextChangedImpl handleChangeReturnFee = null;
        OnClickListenerImpl handleConfirm = null;

        // 0x5 means detail changed or everything was invalidated; when detail is null the strings
        // stay null and editable stays false.
        if ((dirtyFlags & 0x5L) != 0) {

                if (detail != null) {
                    // read detail.upgradeFee
                    detailUpgradeFee = detail.getUpgradeFee();
                    // read detail.resignFee
                    detailResignFee = detail.getResignFee();
                    // read detail.ticketPrice
                    detailTicketPrice = detail.getTicketPrice();
                    // read detail.editable
                    detailEditable = detail.editable();
                    // read detail.returnFee
                    detailReturnFee = detail.getReturnFee();
                    // read detail.serviceFee
                    detailServiceFee = detail.getServiceFee();
                    // read detail.totalCost
                    detailTotalCost = detail.getTotalCost();
                    // read detail.tripDate
                    detailTripDate = detail.getTripDate();
                    // read detail.taxFee
                    detailTaxFee = detail.getTaxFee();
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

                // read detail.editable ? View.VISIBLE : View.GONE
                detailEditableViewVISIBLEViewGONE = ((detailEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x6 means handle changed or everything was invalidated; when handle is null all five
        // listener locals stay null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (handle != null) {
                    // read handle::changeUpgradeFee
                    if (upgradeFeeWatcher == null) {
                        upgradeFeeWatcher = new AfterTextChangedImpl2();
                    }
                    // setValue returns the stub itself here because handle is non-null.
                    handleChangeUpgradeFee = upgradeFeeWatcher.setValue(handle);
                    // read handle::changeResignFee
                    if (resignFeeWatcher == null) {
                        resignFeeWatcher = new AfterTextChangedImpl1();
                    }
                    handleChangeResignFee = resignFeeWatcher.setValue(handle);
                    // read handle::close
                    if (closeClickListener == null) {
                        closeClickListener = new OnClickListenerImpl1();
                    }
                    handleClose = closeClickListener.setValue(handle);
                    // read handle::changeReturnFee
                    if (returnFeeWatcher == null) {
                        returnFeeWatcher = new AfterTextChangedImpl();
                    }
                    handleChangeReturnFee = returnFeeWatcher.setValue(handle);
                    // read handle::confirm
                    if (confirmClickListener == null) {
                        confirmClickListener = new OnClickListenerImpl();
                    }
                    handleConfirm = confirmClickListener.setValue(handle);
                }
        }
        // This step runs even when handle is null, in which case the null locals remove the click
        // listeners and text watchers from the views.
        if ((dirtyFlags & 0x6L) != 0) {

            this.close.setOnClickListener(handleClose);
            this.confirmButton.setOnClickListener(handleConfirm);
            // Only the after-change callback is set; slot 7 feeds changeUpgradeFee, slot 8
            // changeResignFee and slot 9 changeReturnFee.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, handleChangeUpgradeFee, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView8, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, handleChangeResignFee, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView9, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, handleChangeReturnFee, (android.databinding.InverseBindingListener)null);
        }
        // Example: if detail.editable() is false, the confirm button becomes GONE and all three
        // fee fields are disabled, yet they still show their values.
        if ((dirtyFlags & 0x5L) != 0) {

            this.confirmButton.setVisibility(detailEditableViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, detailTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, detailTicketPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, detailTaxFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, detailServiceFee);
            this.mboundView7.setEnabled(detailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, detailUpgradeFee);
            this.mboundView8.setEnabled(detailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, detailResignFee);
            this.mboundView9.setEnabled(detailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, detailReturnFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, detailTripDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripText, detailTrip);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PriceDetailItemHandle value;
        /**
         * Returns null for a null handle, so the caller installs no listener, and onClick never
         * runs against a null value.
         */
        public OnClickListenerImpl1 setValue(PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to handle.close.
            this.value.close(arg0);
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PriceDetailItemHandle value;
        public OnClickListenerImpl setValue(PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to handle.confirm.
            this.value.confirm(arg0);
        }
    }
    /**
     * The Impl1 watcher feeds the resign fee, Impl feeds the return fee, and Impl2 feeds the
     * upgrade fee; each passes the field's Editable to the handle.
     */
    public static class AfterTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private PriceDetailItemHandle value;
        public AfterTextChangedImpl1 setValue(PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.changeResignFee(arg0);
        }
    }
    public static class AfterTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private PriceDetailItemHandle value;
        public AfterTextChangedImpl setValue(PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.changeReturnFee(arg0);
        }
    }
    public static class AfterTextChangedImpl2 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private PriceDetailItemHandle value;
        public AfterTextChangedImpl2 setValue(PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.changeUpgradeFee(arg0);
        }
    }
}
