/*
 * Binds a hotel price detail layout to two variables. A HotelPriceDetailItem supplies the strings
 * for the text views, and its editable() flag decides whether the confirm button shows and whether
 * the four fee fields accept input. A CommonPriceDetailItemHandle receives the close and confirm
 * clicks and the after-text-changed events of those fee fields. Setters and observable change
 * callbacks only set bits in mDirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits and pushes values and listeners into the views. Bit 0x1 tracks the detail, 0x2
 * the handle and 0x4 a full refresh.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle;

/**
 * Concrete binding that holds the root layout and the reusable listener stubs, while the inherited
 * fields hold the named child views and the detail and handle variables.
 */
public class FragmentReimburseHotelPriceDetailBindingImpl extends FragmentReimburseHotelPriceDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each label, divider and title view id to a fixed slot in the bindings array, slots
        // 14 to 24; slot 0 is the root and slots 1 to 13 are the views that carry bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_label, 14);
        sViewsWithIds.put(R.id.title_divider, 15);
        sViewsWithIds.put(R.id.hotel_label, 16);
        sViewsWithIds.put(R.id.day_label, 17);
        sViewsWithIds.put(R.id.room_label, 18);
        sViewsWithIds.put(R.id.price_label, 19);
        sViewsWithIds.put(R.id.upgrade_fee_label, 20);
        sViewsWithIds.put(R.id.return_fee_label, 21);
        sViewsWithIds.put(R.id.laundry_fee_label, 22);
        sViewsWithIds.put(R.id.service_fee_label, 23);
        sViewsWithIds.put(R.id.total_fee_label, 24);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHandleConfirmAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandleCloseAndroidViewViewOnClickListener;
    private AfterTextChangedImpl mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private AfterTextChangedImpl1 mHandleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private AfterTextChangedImpl2 mHandleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private AfterTextChangedImpl3 mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentReimburseHotelPriceDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 25-element array, so every index read
        // by the private constructor must match the slot given to that view here or in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentReimburseHotelPriceDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the number of observed local fields, matching the single registration slot 0
        // used for the detail; views are handed over in the superclass parameter order, not index
        // order, so a wrong index or cast would pair a view with the wrong field.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.EditText) bindings[8]
            );
        // Clears the tags that mapBindings used to find each bound view, so the views no longer
        // carry binding markers.
        this.close.setTag(null);
        this.confirmButton.setTag(null);
        this.dayText.setTag(null);
        this.hotelText.setTag(null);
        this.laundryFeeText.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.priceText.setTag(null);
        this.returnFeeText.setTag(null);
        this.roomText.setTag(null);
        this.serviceFeeText.setTag(null);
        this.timeText.setTag(null);
        this.totalFeeText.setTag(null);
        this.tripText.setTag(null);
        this.upgradeFeeText.setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later, then
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags: 0x4 alone is enough because both the detail
                // check (mask 0x5) and the handle check (mask 0x6) include it, so the next pass
                // rewrites every view and listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable id to its typed setter; 5 and 7 are the only ids this layout accepts,
        // and any other id returns false without changing state. A value of the wrong type for id
        // 5 or 7 fails the cast with ClassCastException.
        boolean variableSet = true;
        // 5: detail, 7: handle
        if (5 == variableId) {
            setDetail((com.jalvetix.smeclient.reimburse.detail.vm.HotelPriceDetailItem) variable);
        }
        else if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetail(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.HotelPriceDetailItem Detail) {
        // Registers the new item for observation in local field slot 0 so its change notifications
        // reach onFieldChange; this is done before the field is stored.
        updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces that variable 5 changed to observers of this binding; the view update itself
        // only runs later, in executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setHandle(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle Handle) {
        // Unlike the detail, the handle is not registered for observation, so listeners are
        // refreshed only by another call to setHandle.
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the detail item, is observed; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeDetail((com.jalvetix.smeclient.reimburse.detail.vm.HotelPriceDetailItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetail(com.jalvetix.smeclient.reimburse.detail.vm.HotelPriceDetailItem Detail, int fieldId) {
        // Only fieldId 0 marks the detail dirty and returns true so a rebind follows;
        // notifications for any other field id return false, and views are not refreshed for those
        // alone.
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
        // Snapshots the flags and clears them under the lock, so a setter running during this pass
        // sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailHotelDays = null;
        java.lang.String detailTripDate = null;
        boolean DetailEditable = false;
        java.lang.String detailServiceFee = null;
        com.jalvetix.smeclient.reimburse.detail.vm.HotelPriceDetailItem detail = mDetail;
        java.lang.String detailReturnFee = null;
        java.lang.String detailTicketPrice = null;
        java.lang.String detailLaundryFee = null;
        com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle handle = mHandle;
        java.lang.String detailTotalCost = null;
        int DetailEditableViewGONEViewVISIBLE = 0;
        java.lang.String detailHotelName = null;
        java.lang.String detailHotelRoomNum = null;
        java.lang.String detailUpgradeFee = null;
        java.lang.String detailTrip = null;
        AfterTextChangedImpl mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1 = null;
        OnClickListenerImpl mHandleConfirmAndroidViewViewOnClickListener1 = null;
        AfterTextChangedImpl1 mHandleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1 = null;
        OnClickListenerImpl1 mHandleCloseAndroidViewViewOnClickListener1 = null;
        AfterTextChangedImpl2 mHandleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1 = null;
        AfterTextChangedImpl3 mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1 = null;

        // Runs for a detail change or a full refresh. Example: after setDetail alone the flags are
        // 0x1, so 0x1 & 0x5 is nonzero and this block runs, while the handle block is skipped
        // because 0x1 & 0x6 is 0. With a null detail every string stays null and editable stays
        // false.
        if ((dirtyFlags & 0x5L) != 0) {

                if (detail != null) {
                    // read detail.hotelDays
                    detailHotelDays = detail.getHotelDays();
                    // read detail.tripDate
                    detailTripDate = detail.getTripDate();
                    // read detail.editable()
                    DetailEditable = detail.editable();
                    // read detail.serviceFee
                    detailServiceFee = detail.getServiceFee();
                    // read detail.returnFee
                    detailReturnFee = detail.getReturnFee();
                    // read detail.ticketPrice
                    detailTicketPrice = detail.getTicketPrice();
                    // read detail.laundryFee
                    detailLaundryFee = detail.getLaundryFee();
                    // read detail.totalCost
                    detailTotalCost = detail.getTotalCost();
                    // read detail.hotelName
                    detailHotelName = detail.getHotelName();
                    // read detail.hotelRoomNum
                    detailHotelRoomNum = detail.getHotelRoomNum();
                    // read detail.upgradeFee
                    detailUpgradeFee = detail.getUpgradeFee();
                    // read detail.trip
                    detailTrip = detail.getTrip();
                }
            // Records the editable branch in the local flag copy only, 0x10 for editable and 0x8
            // for not editable; mDirtyFlags is not touched.
            if((dirtyFlags & 0x5L) != 0) {
                if(DetailEditable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read detail.editable() ? View.VISIBLE : View.GONE
                DetailEditableViewGONEViewVISIBLE = ((DetailEditable) ? (View.VISIBLE) : (View.GONE));
        }
        // Runs for a handle change or a full refresh. Each listener stub is created once, kept in
        // a field and reused, and setValue points it at the current handle. With a null handle the
        // locals stay null, so the views below have their listeners removed.
        if ((dirtyFlags & 0x6L) != 0) {

                if (handle != null) {
                    // read (handle::changeReturnFee)
                    if (mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) {
                        mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl();
                    }
                    mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1 = mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged.setValue(handle);
                    // read (handle::confirm)
                    if (mHandleConfirmAndroidViewViewOnClickListener == null) {
                        mHandleConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    mHandleConfirmAndroidViewViewOnClickListener1 = mHandleConfirmAndroidViewViewOnClickListener.setValue(handle);
                    // read (handle::close)
                    if (mHandleCloseAndroidViewViewOnClickListener == null) {
                        mHandleCloseAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    mHandleCloseAndroidViewViewOnClickListener1 = mHandleCloseAndroidViewViewOnClickListener.setValue(handle);
                    // read (handle::changeTicketPrice)
                    if (mHandleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) {
                        mHandleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl1();
                    }
                    mHandleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1 = mHandleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged.setValue(handle);
                    // read (handle::changeLaundryFee)
                    if (mHandleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) {
                        mHandleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl2();
                    }
                    mHandleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1 = mHandleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged.setValue(handle);
                    // read (handle::changeUpgradeFee)
                    if (mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) {
                        mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl3();
                    }
                    mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1 = mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged.setValue(handle);
                }
        }
        // Listeners are written only when the handle side is dirty, so a detail-only change leaves
        // the installed ones in place. Only the four editable fee fields get text watchers; the
        // service fee and total fee stay display-only.
        if ((dirtyFlags & 0x6L) != 0) {

            this.close.setOnClickListener(mHandleCloseAndroidViewViewOnClickListener1);
            this.confirmButton.setOnClickListener(mHandleConfirmAndroidViewViewOnClickListener1);
            TextViewBindingAdapter.setTextWatcher(this.laundryFeeText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, mHandleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1, (InverseBindingListener)null);
            TextViewBindingAdapter.setTextWatcher(this.priceText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, mHandleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1, (InverseBindingListener)null);
            TextViewBindingAdapter.setTextWatcher(this.returnFeeText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1, (InverseBindingListener)null);
            TextViewBindingAdapter.setTextWatcher(this.upgradeFeeText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged1, (InverseBindingListener)null);
        }
        // Writes the detail values. Confirm is VISIBLE only when editable() is true and otherwise
        // GONE, so it takes no space. The price, return, laundry and upgrade fields are enabled on
        // the same flag. When new text differs from the current text, setting it on a watched
        // field can call the handle's change method.
        if ((dirtyFlags & 0x5L) != 0) {

            this.confirmButton.setVisibility(DetailEditableViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dayText, detailHotelDays);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hotelText, detailHotelName);
            this.laundryFeeText.setEnabled(DetailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.laundryFeeText, detailLaundryFee);
            this.priceText.setEnabled(DetailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, detailTicketPrice);
            this.returnFeeText.setEnabled(DetailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.returnFeeText, detailReturnFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.roomText, detailHotelRoomNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.serviceFeeText, detailServiceFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, detailTripDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalFeeText, detailTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripText, detailTrip);
            this.upgradeFeeText.setEnabled(DetailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.upgradeFeeText, detailUpgradeFee);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CommonPriceDetailItemHandle value;
        /**
         * Returns null instead of itself when the handle is null, so the caller clears the view's
         * listener rather than installing one whose handle is null.
         */
        public OnClickListenerImpl setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the handle's confirm method, passing the clicked view.
            this.value.confirm(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but forwards clicks to the handle's close method.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private CommonPriceDetailItemHandle value;
        public OnClickListenerImpl1 setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.close(arg0); 
        }
    }
    /**
     * Forwards edits of the return fee field to changeReturnFee; a null handle makes setValue
     * return null, so no watcher is installed.
     */
    public static class AfterTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private CommonPriceDetailItemHandle value;
        public AfterTextChangedImpl setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.changeReturnFee(arg0); 
        }
    }
    /**
     * Forwards edits of priceText to changeTicketPrice, the field the layout shows as the room
     * price.
     */
    public static class AfterTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private CommonPriceDetailItemHandle value;
        public AfterTextChangedImpl1 setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.changeTicketPrice(arg0); 
        }
    }
    /**
     * Forwards edits of the laundry fee field to changeLaundryFee.
     */
    public static class AfterTextChangedImpl2 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private CommonPriceDetailItemHandle value;
        public AfterTextChangedImpl2 setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.changeLaundryFee(arg0); 
        }
    }
    /**
     * Forwards edits of the upgrade fee field to changeUpgradeFee.
     */
    public static class AfterTextChangedImpl3 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private CommonPriceDetailItemHandle value;
        public AfterTextChangedImpl3 setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.changeUpgradeFee(arg0); 
        }
    }
}
