/*
 * Connects one reimbursement-order row to an order view model and a handle that supplies click and
 * text callbacks. Setters record which input changed in a bit mask and ask for a rebind.
 * executeBindings later takes and clears that mask, reads the order's fields, picks listeners from
 * the handle, and writes only the view groups whose bits are set. Three inverse listeners copy
 * text typed into the reason, total-cost and city fields back into the order. The included
 * share-item binding is invalidated, rebound and given the lifecycle owner along with this one.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.AdvancedOrderViewHandle;
import com.jalvetix.smeclient.reimburse.book.vm.AdvancedOrderViewModel;

/**
 * Binds an AdvancedOrderViewModel ("order") and an AdvancedOrderViewHandle ("handle") to this view. Dirty bits:
 * 0x1 is the order, 0x2 the handle and 0x4 a full refresh. Bits 0x8 to 0x400 are set only on the
 * local copy in executeBindings, to record which branch of a condition was taken.
 */
public class ViewReimburseOrderAdvancedBindingImpl extends ViewReimburseOrderAdvancedBinding  {

    /**
     * Describes the one included layout: slot 11 of the 18-slot bindings array hosts
     * view_reimburse_share_item, and its binding is placed at index 13.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(11, 
            new String[] {"view_reimburse_share_item"},
            new int[] {13},
            new int[] {R.layout.view_reimburse_share_item});
        // Views that have an id but no bound expressions get the fixed slots 14 to 17, so the base
        // constructor can still receive them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cityPrefix, 14);
        sViewsWithIds.put(R.id.banner_fee_type, 15);
        sViewsWithIds.put(R.id.costPrefix, 16);
        sViewsWithIds.put(R.id.upload_invoice, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The container whose visibility follows order.hasShare, shown as VISIBLE or GONE.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    /**
     * The nested binding for the included share item, registered as a child in the constructor.
     */
    @NonNull
    private final com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding mboundView11;
    // listeners
    private OnClickListenerImpl mHandleShareCostAndroidViewViewOnClickListener;
    /**
     * Each listener object is created the first time it is needed and reused after that;
     * executeBindings only swaps the handle it points to.
     */
    private OnClickListenerImpl1 mHandleViewInvoiceAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandleChooseDateAndroidViewViewOnClickListener;
    private AfterTextChangedImpl mHandleAfterTotalCostChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private OnClickListenerImpl3 mHandleChooseFeeTypeAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandleUploadInvoiceAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mHandleDeleteAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener costReasonandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.feeReason
            //         is order.setFeeReason((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(costReason);
            // localize variables for thread safety
            // order
            AdvancedOrderViewModel order = mOrder;
            // order != null
            boolean orderJavaLangObjectNull = false;



            // With no order there is nothing to write into, so the typed text is dropped instead
            // of throwing.
            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {




                order.setFeeReason(callbackArg_0);
            }
        }
    };
    /**
     * executeBindings attaches this together with the handle's afterTotalCostChanged callback, so
     * one edit of the total-cost field drives both.
     */
    private android.databinding.InverseBindingListener totalCostandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.totalCost
            //         is order.setTotalCost((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(totalCost);
            // localize variables for thread safety
            // order
            AdvancedOrderViewModel order = mOrder;
            // order != null
            boolean orderJavaLangObjectNull = false;



            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {




                order.setTotalCost(callbackArg_0);
            }
        }
    };
    private android.databinding.InverseBindingListener travelCityandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.feeCity
            //         is order.setFeeCity((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(travelCity);
            // localize variables for thread safety
            // order
            AdvancedOrderViewModel order = mOrder;
            // order != null
            boolean orderJavaLangObjectNull = false;



            // Same null guard as the other inverse listeners: city text typed while no order is
            // set is not stored anywhere.
            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {




                order.setFeeCity(callbackArg_0);
            }
        }
    };
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Resolves all 18 slots from the inflated tree first; the private constructor's casts depend
     * on each index holding the view type it expects.
     */
    public ViewReimburseOrderAdvancedBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ViewReimburseOrderAdvancedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the order, at slot 0, is observed.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            );
        // Clears each bound view's tag once mapBindings has located the view.
        this.costRatio.setTag(null);
        this.costReason.setTag(null);
        this.divideCost.setTag(null);
        this.feeType.setTag(null);
        this.invoiceDetail.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding) bindings[13];
        // Registers the included binding as a child of this binding.
        setContainedBinding(this.mboundView11);
        this.removeSelf.setTag(null);
        this.shareDetail.setTag(null);
        this.title.setTag(null);
        this.totalCost.setTag(null);
        this.travelCity.setTag(null);
        this.travelDate.setTag(null);
        setRootTag(root);
        // Starts from the full-refresh state, so the first executeBindings writes every view and
        // attaches all text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because 0x4 alone passes every test on the low three
                // bits in executeBindings (0x4, 0x5, 0x6 and 0x7) and so covers all other bits.
                mDirtyFlags = 0x4L;
        }
        // The included binding keeps its own dirty state, so it has to be invalidated separately.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 and 12 are the same ids that setHandle and setOrder pass to notifyPropertyChanged; any
        // other id returns false to show the variable was not accepted.
        if (7 == variableId) {
            // A value of the wrong type fails at this cast with ClassCastException.
            setHandle((AdvancedOrderViewHandle) variable);
        }
        else if (12 == variableId) {
            setOrder((AdvancedOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandle(@Nullable AdvancedOrderViewHandle Handle) {
        // The handle is not observed the way the order is, so changes inside it show up only when
        // setHandle is called again.
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setOrder(@Nullable AdvancedOrderViewModel Order) {
        // Moves the slot-0 observer registration to the new order, so its change events reach
        // onFieldChange.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same lifecycle owner on to the included binding.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, registered in setOrder; events from any other slot
        // are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((AdvancedOrderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrder(AdvancedOrderViewModel Order, int fieldId) {
        // Field id 0 is treated as a whole-object change and marks the order bit. Any other field
        // id returns false and leaves the flags unchanged.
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
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderFeeType = null;
        // The handle and order are read into locals once, so the whole pass works with one
        // consistent pair even if a setter runs meanwhile.
        com.jalvetix.smeclient.reimburse.book.vm.AdvancedOrderViewHandle handle = mHandle;
        java.lang.String orderTitle = null;
        boolean orderHasShare = false;
        android.view.View.OnClickListener handleInvoiceAndroidViewViewOnClickListener = null;
        com.jalvetix.smeclient.reimburse.book.vm.AdvancedOrderViewModel order = mOrder;
        android.view.View.OnClickListener handleShareCostAndroidViewViewOnClickListener = null;
        java.lang.String orderFeeCity = null;
        android.view.View.OnClickListener handleChooseDateAndroidViewViewOnClickListener = null;
        AfterTextChangedImpl handleAfterTotalCostChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        java.lang.String orderTotalCost = null;
        android.view.View.OnClickListener handleChooseFeeTypeAndroidViewViewOnClickListener = null;
        int orderHasShareVISIBLEViewGONE = 0;
        java.lang.String orderFeeReason = null;
        android.view.View.OnClickListener handleUploadInvoiceAndroidViewViewOnClickListener = null;
        java.lang.String orderFeePercent = null;
        boolean orderHasInvoice = false;
        boolean orderDeletable = false;
        int orderDeletableVISIBLEViewGONE = 0;
        android.view.View.OnClickListener handleDeleteAndroidViewViewOnClickListener = null;
        java.lang.String stringValueOfOrderHasInvoiceInvoiceDetailAndroidResourcesGetStringInvoiceDetailAndroidStringLook_fa_piaoInvoiceDetailAndroidStringUpload_fa_piao = null;
        java.lang.String orderFeeDate = null;

        // 0x6 means the handle changed or a full refresh is due. With a null handle every listener
        // local stays null, and the views below receive null listeners.
        if ((dirtyFlags & 0x6L) != 0) {



                // setValue returns null only for a null handle, and this branch already excludes
                // that, so each local gets the cached listener.
                if (handle != null) {
                    // read handle::shareCost
                    handleShareCostAndroidViewViewOnClickListener = (((mHandleShareCostAndroidViewViewOnClickListener == null) ? (mHandleShareCostAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleShareCostAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::chooseDate
                    handleChooseDateAndroidViewViewOnClickListener = (((mHandleChooseDateAndroidViewViewOnClickListener == null) ? (mHandleChooseDateAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandleChooseDateAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::afterTotalCostChanged(editable)
                    handleAfterTotalCostChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mHandleAfterTotalCostChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mHandleAfterTotalCostChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl()) : mHandleAfterTotalCostChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(handle));
                    // read handle::chooseFeeType
                    handleChooseFeeTypeAndroidViewViewOnClickListener = (((mHandleChooseFeeTypeAndroidViewViewOnClickListener == null) ? (mHandleChooseFeeTypeAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandleChooseFeeTypeAndroidViewViewOnClickListener).setValue(handle));
                    // read (handle::delete)::(view);
                    handleDeleteAndroidViewViewOnClickListener = (((mHandleDeleteAndroidViewViewOnClickListener == null) ? (mHandleDeleteAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mHandleDeleteAndroidViewViewOnClickListener).setValue(handle));
                }
        }
        // 0x7 covers all three inputs, because the invoice click listener depends on both the
        // order and the handle.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {

                // With a null order every local keeps its default: null text and false flags. The
                // flags then map to GONE and the invoice text to upload_fa_piao.
                if (order != null) {
                    // read order.feeType
                    orderFeeType = order.getFeeType();
                    // read order.title
                    orderTitle = order.getTitle();
                    // read order.hasShare
                    orderHasShare = order.hasShare();
                    // read order.feeCity
                    orderFeeCity = order.getFeeCity();
                    // read order.totalCost
                    orderTotalCost = order.getTotalCost();
                    // read order.feeReason
                    orderFeeReason = order.getFeeReason();
                    // read order.feePercent
                    orderFeePercent = order.getFeePercent();
                    // read order.deletable
                    orderDeletable = order.deletable();
                    // read order.feeDate
                    orderFeeDate = order.getFeeDate();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(orderHasShare) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(orderDeletable) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read orderHasShare ? View.VISIBLE : View.GONE
                orderHasShareVISIBLEViewGONE = ((orderHasShare) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read orderDeletable ? View.VISIBLE : View.GONE
                orderDeletableVISIBLEViewGONE = ((orderDeletable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // hasInvoice is read outside the 0x5 block because a pass where only the handle
            // changed still needs it to choose the invoice listener.
            if (order != null) {
                // read order.hasInvoice
                orderHasInvoice = order.hasInvoice();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(orderHasInvoice) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // 0x400 asks for the view-invoice listener and 0x200 for the upload listener. Exactly
            // one of the two is set on every pass that reaches this block.
            if((dirtyFlags & 0x7L) != 0) {
                if(orderHasInvoice) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // Example: hasInvoice true gives the look_fa_piao text; false, including the
                // null-order case, gives upload_fa_piao.
                if ((dirtyFlags & 0x5L) != 0) {

                    // read order.hasInvoice ? @string/look_fa_piao : @string/upload_fa_piao
                    stringValueOfOrderHasInvoiceInvoiceDetailAndroidResourcesGetStringInvoiceDetailAndroidStringLook_fa_piaoInvoiceDetailAndroidStringUpload_fa_piao = ((orderHasInvoice) ? (invoiceDetail.getResources().getString(R.string.look_fa_piao)) : (invoiceDetail.getResources().getString(R.string.upload_fa_piao)));
                }
        }

        // Only the listener whose bit was set just above is built; a null handle leaves it null.
        if ((dirtyFlags & 0x600L) != 0) {



                if ((dirtyFlags & 0x400L) != 0 && handle != null) {
                    // read handle::viewInvoice
                    handleInvoiceAndroidViewViewOnClickListener = (((mHandleViewInvoiceAndroidViewViewOnClickListener == null) ? (mHandleViewInvoiceAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleViewInvoiceAndroidViewViewOnClickListener).setValue(handle));
                }

                if ((dirtyFlags & 0x200L) != 0 && handle != null) {
                    // read handle::uploadInvoice
                    handleUploadInvoiceAndroidViewViewOnClickListener = (((mHandleUploadInvoiceAndroidViewViewOnClickListener == null) ? (mHandleUploadInvoiceAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mHandleUploadInvoiceAndroidViewViewOnClickListener).setValue(handle));
                }
        }

        // Example: an order without an invoice and a non-null handle leaves the view listener
        // null, and the upload listener built above is used instead.
        if ((dirtyFlags & 0x7L) != 0) {

            // without an invoice the click uploads one instead of showing it
            if (!orderHasInvoice) {
                handleInvoiceAndroidViewViewOnClickListener = handleUploadInvoiceAndroidViewViewOnClickListener;
            }
        }
        // Text and visibility come only from the order, so they are rewritten when the order
        // changed or on a full refresh, but not when only the handle changed.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.costRatio, orderFeePercent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.costReason, orderFeeReason);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeType, orderFeeType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.invoiceDetail, stringValueOfOrderHasInvoiceInvoiceDetailAndroidResourcesGetStringInvoiceDetailAndroidStringLook_fa_piaoInvoiceDetailAndroidStringUpload_fa_piao);
            // The share area is shown only when hasShare is true, and the remove control only when
            // deletable is true.
            this.mboundView10.setVisibility(orderHasShareVISIBLEViewGONE);
            this.removeSelf.setVisibility(orderDeletableVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, orderTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalCost, orderTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.travelCity, orderFeeCity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.travelDate, orderFeeDate);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Re-attached whenever either input changes, since the choice between the view and
            // upload listeners depends on the order and the handle together.
            this.invoiceDetail.setOnClickListener(handleInvoiceAndroidViewViewOnClickListener);
        }
        // The reason and city watchers carry no handle callback, so they are attached only on a
        // full refresh and stay in place after that.
        if ((dirtyFlags & 0x4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.costReason, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, costReasonandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.travelCity, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, travelCityandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.divideCost.setOnClickListener(handleShareCostAndroidViewViewOnClickListener);
            this.feeType.setOnClickListener(handleChooseFeeTypeAndroidViewViewOnClickListener);
            this.removeSelf.setOnClickListener(handleDeleteAndroidViewViewOnClickListener);
            // The total-cost watcher bundles the handle's after-change callback with the inverse
            // listener, so it is re-attached each time the handle changes.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.totalCost, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)handleAfterTotalCostChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, totalCostandroidTextAttrChanged);
            this.travelDate.setOnClickListener(handleChooseDateAndroidViewViewOnClickListener);
        }
        // The included binding is rebound at the end of every pass, whatever bits were set.
        executeBindingsOn(mboundView11);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AdvancedOrderViewHandle value;
        /**
         * Returning null for a null handle lets the caller store the result directly as "no
         * listener"; the object still keeps the null value.
         */
        public OnClickListenerImpl setValue(AdvancedOrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Works only when setValue was given a non-null handle, which is the only case in
            // which setValue hands out this object.
            this.value.shareCost(view);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private AdvancedOrderViewHandle value;
        public OnClickListenerImpl3 setValue(AdvancedOrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Attached to feeType in executeBindings, so clicks there reach the handle's
            // chooseFeeType.
            this.value.chooseFeeType(view);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private AdvancedOrderViewHandle value;
        public OnClickListenerImpl2 setValue(AdvancedOrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Attached to travelDate, so clicks there reach the handle's chooseDate.
            this.value.chooseDate(view);
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private AdvancedOrderViewHandle value;
        public OnClickListenerImpl5 setValue(AdvancedOrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Attached to removeSelf, which is visible only for deletable orders.
            this.value.delete(view);
        }
    }
    public static class AfterTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private AdvancedOrderViewHandle value;
        public AfterTextChangedImpl setValue(AdvancedOrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable editable) {
            // Runs through the total-cost text watcher on each edit, next to the inverse listener
            // that writes the text into the order.
            this.value.afterTotalCostChanged(editable);
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private AdvancedOrderViewHandle value;
        public OnClickListenerImpl4 setValue(AdvancedOrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Attached to invoiceDetail only when the order has no invoice.
            this.value.uploadInvoice(view);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private AdvancedOrderViewHandle value;
        public OnClickListenerImpl1 setValue(AdvancedOrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Attached to invoiceDetail only when the order has an invoice.
            this.value.viewInvoice(view);
        }
    }
}
