/*
 * Binds one reimbursement order row to a ReimburseDetailOrderItem and its Handler, and carries an
 * included share sub-binding (mboundView11) along with it. The setters and invalidateAll record
 * bits in mDirtyFlags and request a rebind; executeBindings then takes those bits and clears them
 * under the lock. Order getters are read and written to the text views only when the order bit or
 * the all bit is set. Click listeners are attached only when the handle bit or the all bit is set.
 * Bit 0x1 means handle, 0x2 means order and 0x4 means everything.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemReimburseOrderBindingImpl extends ItemReimburseOrderBinding  {

    /**
     * Slot 11 of the 21-slot view array is a layout that includes view_reimburse_share_item, whose
     * binding is stored in slot 16.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots for views that have ids but no binding expressions (slots 14,
     * 15 and 17 to 20).
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(11, 
            new String[] {"view_reimburse_share_item"},
            new int[] {16},
            new int[] { com.jalvetix.sme.dongfeng.R.layout.view_reimburse_share_item});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.d1, 14);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.d2, 15);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.banner_order_number, 17);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.banner_employee_name, 18);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.trip_banner, 19);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.banner_total_cost, 20);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;
    private final com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding mboundView11;
    // listeners
    private OnClickListenerImpl mHandleShareCostAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandleViewCostDetailAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ItemReimburseOrderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills a 21-element array indexed by the slots
        // declared in sIncludes, sViewsWithIds and the view tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ItemReimburseOrderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array indexes passed here must follow the parameter order of the superclass
        // constructor. Most of the views are TextViews, so a swapped index would still compile but
        // bind the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.claimStautsText.setTag(null);
        this.expensesDetailButton.setTag(null);
        this.expensesShareButton.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding) bindings[16];
        // Registers the included share binding as a child of this binding.
        setContainedBinding(this.mboundView11);
        this.orderNumberText.setTag(null);
        this.personNameText.setTag(null);
        this.ruleStautsText.setTag(null);
        this.shareContent.setTag(null);
        this.shareDetail.setTag(null);
        this.title.setTag(null);
        this.totalExpensesText.setTag(null);
        this.trip.setTag(null);
        this.tripDate.setTag(null);
        this.tripType.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes every view and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone passes both the 0x5 handle test and
                // the 0x6 order test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if this binding's own flags are nonzero or the included binding
            // still has pending bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the id of the "handle" variable, 12 the id of "order"
        if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler) variable);
        }
        else if (12 == variableId) {
            setOrder((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem) variable);
        }
        else {
            // An unknown id returns false, so the caller can tell that this binding does not use
            // the variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandle(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id, 7, that setVariable accepts for the handle.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setOrder(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem Order) {
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so no observed fields exist and no
        // field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during binding
        // sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener handleViewCostDetailAndroidViewViewOnClickListener = null;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler handle = mHandle;
        java.lang.String orderGetStatus = null;
        boolean orderOutRule = false;
        java.lang.String orderGetOrderId = null;
        java.lang.String orderGetTripType = null;
        boolean orderHasShare = false;
        java.lang.String orderGetTitle = null;
        android.view.View.OnClickListener handleShareCostAndroidViewViewOnClickListener = null;
        java.lang.String orderGetTrip = null;
        java.lang.String orderGetTotalCost = null;
        java.lang.String orderGetEmployeeName = null;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem order = mOrder;
        int orderGetRuleVisibleView8Gone = 0;
        java.lang.String orderGetTripDate = null;
        int shareDetailViewOrderHasShareViewVISIBLEViewGONE = 0;

        // Example: after only setHandle, the flags are 0x1, so this 0x5 test passes and the 0x6
        // test fails; only the listeners are rebound and the texts keep their values.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null handle both listener locals stay null, so the buttons below get
                // their click listeners cleared.
                if (handle != null) {
                    // read handle::shareCost
                    android.view.View.OnClickListener handleShareCostAndroidViewViewOnClickListenerValue = (((mHandleShareCostAndroidViewViewOnClickListener == null) ? (mHandleShareCostAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleShareCostAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::viewCostDetail
                    android.view.View.OnClickListener handleViewCostDetailAndroidViewViewOnClickListener1 = (((mHandleViewCostDetailAndroidViewViewOnClickListener == null) ? (mHandleViewCostDetailAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleViewCostDetailAndroidViewViewOnClickListener).setValue(handle));
                    // The two listener objects are created once, then reused and re-pointed at the
                    // current handle on later passes.
                    handleShareCostAndroidViewViewOnClickListener = handleShareCostAndroidViewViewOnClickListenerValue;
                    handleViewCostDetailAndroidViewViewOnClickListener = handleViewCostDetailAndroidViewViewOnClickListener1;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null order, every string stays null and both flags stay false. The texts
                // are then set to null and both optional views become GONE.
                if (order != null) {
                    // read order.status
                    orderGetStatus = order.getStatus();
                    // read order.outRule
                    orderOutRule = order.isOutRule();
                    // read order.orderId
                    orderGetOrderId = order.getOrderId();
                    // read order.tripType
                    orderGetTripType = order.getTripType();
                    // read order.title
                    orderGetTitle = order.getTitle();
                    // read order.hasShare
                    orderHasShare = order.hasShare();
                    // read order.trip
                    orderGetTrip = order.getTrip();
                    // read order.totalCost
                    orderGetTotalCost = order.getTotalCost();
                    // read order.employeeName
                    orderGetEmployeeName = order.getEmployeeName();
                    // read order.tripDate
                    orderGetTripDate = order.getTripDate();
                }
            // These bits only record which branch of each visibility choice was taken.
            if((dirtyFlags & 0x6L) != 0) {
                if(orderOutRule) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(orderHasShare) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read order.outRule ? View.VISIBLE : View.GONE
                orderGetRuleVisibleView8Gone = ((orderOutRule) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read order.hasShare ? View.VISIBLE : View.GONE
                shareDetailViewOrderHasShareViewVISIBLEViewGONE = ((orderHasShare) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Uses the same mask as the reads, so the views are written only when fresh order values
        // were read.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.claimStautsText, orderGetStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderNumberText, orderGetOrderId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.personNameText, orderGetEmployeeName);
            // Example: when outRule is true the rule status text is VISIBLE; when it is false it
            // is GONE and takes no layout space.
            this.ruleStautsText.setVisibility(orderGetRuleVisibleView8Gone);
            this.shareDetail.setVisibility(shareDetailViewOrderHasShareViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, orderGetTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalExpensesText, orderGetTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.trip, orderGetTrip);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripDate, orderGetTripDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripType, orderGetTripType);
        }
        // The listeners are written only on handle or full passes, so an order change leaves the
        // existing clicks in place.
        if ((dirtyFlags & 0x5L) != 0) {

            this.expensesDetailButton.setOnClickListener(handleViewCostDetailAndroidViewViewOnClickListener);
            this.expensesShareButton.setOnClickListener(handleShareCostAndroidViewViewOnClickListener);
        }
        // Runs any pending updates of the included share binding on every pass; no order data is
        // passed to it here.
        executeBindingsOn(mboundView11);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler value;
        /**
         * Returns null for a null handler, so the button gets no listener instead of one that
         * would call through a null value.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler's shareCost.
            value.shareCost(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler value;
        /**
         * Same pattern as OnClickListenerImpl, but the click is routed to viewCostDetail.
         */
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.viewCostDetail(arg0); 
        }
    }
}
