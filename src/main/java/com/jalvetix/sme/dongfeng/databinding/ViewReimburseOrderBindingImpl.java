/*
 * Binds one reimbursement order row. An observed OrderViewModel fills the texts, the visibility of
 * out, removeSelf and shareInfo, and the state of the pay toggle. An OrderViewHandle receives
 * clicks from costDetails, costSplit, pay and removeSelf through four reusable listener objects.
 * Setters and change callbacks only set bits in mDirtyFlags under the instance lock and request a
 * rebind; executeBindings later reads and clears those bits and touches only the views they cover.
 * An included share item binding sits in slot 14, and invalidation, pending checks, the lifecycle
 * owner and each binding pass are forwarded to it.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.View;

public class ViewReimburseOrderBindingImpl extends ViewReimburseOrderBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sixteen binding slots; slot 10 is the layout that includes view_reimburse_share_item,
        // and that layout's binding lands in slot 14.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(10, 
            new String[] {"view_reimburse_share_item"},
            new int[] {14},
            new int[] {com.jalvetix.sme.dongfeng.R.layout.view_reimburse_share_item});
        sViewsWithIds = new android.util.SparseIntArray();
        // orderIdPrefix is located by its id rather than by a binding tag and is placed in slot
        // 15.
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.orderIdPrefix, 15);
    }
    /**
     * Root LinearLayout from slot 0; it is held here only so its tag can be cleared.
     */
    private final android.widget.LinearLayout mboundView0;
    /**
     * Nested binding for the included share item; it keeps its own dirty flags, so each pass of
     * this binding must also drive it.
     */
    private final com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding mboundView10;
    // listeners
    private OnClickListenerImpl mHandleShareCostAndroidViewViewOnClickListener;
    /**
     * Like the share-cost listener above, these holders are created lazily in executeBindings and
     * reused on later passes; only the handle they forward to changes.
     */
    private OnClickListenerImpl1 mHandleChangePayMethodAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandleViewDetailAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandleDeleteAndroidViewViewOnClickListener;

    public ViewReimburseOrderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns a 16-slot array indexed by binding
        // slot, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ViewReimburseOrderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves one observed-object slot, which setOrder uses for the
        // order; the fourteen views are cast from their slots, slot 15 being orderIdPrefix.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.CheckedTextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags that mapBindings used to locate each bound view, since the views are now
        // held in fields.
        this.costDetails.setTag(null);
        this.costSplit.setTag(null);
        this.date.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding) bindings[14];
        // Registering the included binding as contained links it to this one, so its rebind
        // requests are handled through this binding.
        setContainedBinding(this.mboundView10);
        this.orderId.setTag(null);
        this.orderStatus.setTag(null);
        this.out.setTag(null);
        this.pay.setTag(null);
        this.removeSelf.setTag(null);
        this.shareDetail.setTag(null);
        this.shareInfo.setTag(null);
        this.title.setTag(null);
        this.totalCost.setTag(null);
        this.travel.setTag(null);
        // setRootTag lets the root view map back to this binding; invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit; it falls inside both the 0x5 (order) mask and
                // the 0x6 (handle) mask checked in executeBindings, so every view is rewritten on
                // the next pass.
                mDirtyFlags = 0x4L;
        }
        // The included share item is invalidated too, because its flags are separate from these.
        mboundView10.invalidateAll();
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
        if (mboundView10.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable ids map to setters: 7 goes to the handle and 12 to the order. Any other id
        // leaves this binding untouched and returns false, so the caller knows the variable was
        // not accepted.
        if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle) variable);
        }
        else if (12 == variableId) {
            setOrder((com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandle(com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle Handle) {
        // The handle is not observed, so no registration is made; bit 0x2 only causes the four
        // click listeners to be reassigned on the next pass.
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setOrder(com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel Order) {
        // Observing the order in local slot 0 replaces any earlier registration, so change events
        // from a previously set order stop reaching onFieldChange.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is passed on so the included binding works against the same owner.
        mboundView10.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the order registered in setOrder; no other slot exists because the
        // local field count is 1.
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrder(com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel Order, int fieldId) {
        // Only field id 0 marks the order dirty and returns true to schedule a rebind; a change
        // reported for any other id returns false and is ignored.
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
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        final com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle handle = mHandle;
        // The defaults below are what the views receive when the handle or order is null: null
        // listeners, null texts and false flags.
        OnClickListenerImpl handleShareCostAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 handleChangePayMethodAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 handleViewDetailAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 handleDeleteAndroidViewViewOnClickListener = null;
        int orderOutVisibleGone = 0;
        boolean orderHasShare = false;
        final com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel order = mOrder;
        java.lang.String orderTravel = null;
        int orderRemovableBooleanViewVISIBLEViewGONE = 0;
        boolean orderPaidPayBooleanFalse = false;
        int orderHasShareViewVISIBLEViewGONE = 0;
        boolean orderOutRule = false;
        java.lang.String orderOrderStatus = null;
        boolean orderRemovable = false;
        java.lang.String orderOrderId = null;
        java.lang.String orderDate = null;
        java.lang.String orderTitle = null;
        java.lang.String orderTotalCost = null;
        boolean orderNeedPay = false;

        // Bit 0x2 (handle) or 0x4 (invalidate all) reaches this block; a null handle leaves all
        // four listeners null, which detaches the click listeners.
        if ((dirtyFlags & 0x6L) != 0) {



                if (handle != null) {
                    if (mHandleShareCostAndroidViewViewOnClickListener == null) {
                        mHandleShareCostAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns the holder itself for a non-null handle, so the same object
                    // is reused across passes with only its target replaced.
                    handleShareCostAndroidViewViewOnClickListener = mHandleShareCostAndroidViewViewOnClickListener.setValue(handle);

                    if (mHandleChangePayMethodAndroidViewViewOnClickListener == null) {
                        mHandleChangePayMethodAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    handleChangePayMethodAndroidViewViewOnClickListener = mHandleChangePayMethodAndroidViewViewOnClickListener.setValue(handle);

                    if (mHandleViewDetailAndroidViewViewOnClickListener == null) {
                        mHandleViewDetailAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    handleViewDetailAndroidViewViewOnClickListener = mHandleViewDetailAndroidViewViewOnClickListener.setValue(handle);

                    if (mHandleDeleteAndroidViewViewOnClickListener == null) {
                        mHandleDeleteAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                    }
                    handleDeleteAndroidViewViewOnClickListener = mHandleDeleteAndroidViewViewOnClickListener.setValue(handle);
                }
        }
        // Bit 0x1 (order) or 0x4 reaches this block. With a null order every read below is
        // skipped, leaving the texts null, out, removeSelf and shareInfo GONE, and pay unchecked;
        // after the negation below, pay is also enabled.
        if ((dirtyFlags & 0x5L) != 0) {



                if (order != null) {
                    // read order::travel
                    orderTravel = order.getTravel();
                    // read order::outRule
                    orderOutRule = order.isOutRule();
                    // read order::orderId
                    orderOrderId = order.getOrderId();
                    // read order::title
                    orderTitle = order.getTitle();
                    // read order::removable
                    orderRemovable = order.removable();
                    // read order::needPay
                    orderNeedPay = order.needPay();
                    // read order::hasShare
                    orderHasShare = order.hasShare();
                    // read order::orderStatus
                    orderOrderStatus = order.getOrderStatus();
                    // read order::totalCost
                    orderTotalCost = order.getTotalCost();
                    // read order::paid
                    orderPaidPayBooleanFalse = order.paid();
                    // read order::date
                    orderDate = order.getDate();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(orderOutRule) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(orderRemovable) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(orderHasShare) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // pay stays enabled only while the order is unpaid
                orderPaidPayBooleanFalse = !orderPaidPayBooleanFalse;
                // read order.removable ? removeSelf.VISIBLE : removeSelf.GONE
                orderRemovableBooleanViewVISIBLEViewGONE = ((orderRemovable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read order.hasShare ? shareInfo.VISIBLE : shareInfo.GONE
                orderHasShareViewVISIBLEViewGONE = ((orderHasShare) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read order.outRule ? out.VISIBLE : out.GONE
                orderOutVisibleGone = ((orderOutRule) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Listeners are reassigned only when the handle changed or everything was invalidated; an
        // order change alone leaves them as they are.
        if ((dirtyFlags & 0x6L) != 0) {

            this.costDetails.setOnClickListener(handleViewDetailAndroidViewViewOnClickListener);
            this.costSplit.setOnClickListener(handleShareCostAndroidViewViewOnClickListener);
            this.pay.setOnClickListener(handleChangePayMethodAndroidViewViewOnClickListener);
            this.removeSelf.setOnClickListener(handleDeleteAndroidViewViewOnClickListener);
        }
        // Example: paid() true and needPay() true give pay checked but disabled, and hasShare()
        // false hides shareInfo.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.date, orderDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderId, orderOrderId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderStatus, orderOrderStatus);
            this.out.setVisibility(orderOutVisibleGone);
            this.pay.setChecked(orderNeedPay);
            this.pay.setEnabled(orderPaidPayBooleanFalse);
            this.removeSelf.setVisibility(orderRemovableBooleanViewVISIBLEViewGONE);
            this.shareInfo.setVisibility(orderHasShareViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, orderTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalCost, orderTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.travel, orderTravel);
        }
        // Runs the included share item's own pending bindings in the same pass, after this
        // binding's views are set.
        executeBindingsOn(mboundView10);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value;
        /**
         * Returning null for a null handle lets the caller pass the result straight to
         * setOnClickListener, which clears the click instead of installing a listener with no
         * target.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Clicks on costSplit reach the handle's shareCost along with the clicked view.
            this.value.shareCost(arg0);
        }
    }
    /**
     * Installed on pay; it forwards clicks to changePayMethod.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.changePayMethod(arg0);
        }
    }
    /**
     * Installed on costDetails; it forwards clicks to viewDetail.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewDetail(arg0);
        }
    }
    /**
     * Installed on removeSelf; it forwards clicks to delete.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value;
        public OnClickListenerImpl3 setValue(com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.delete(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
