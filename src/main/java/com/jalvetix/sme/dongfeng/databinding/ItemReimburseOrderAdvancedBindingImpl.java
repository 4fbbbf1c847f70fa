/*
 * Binds a ReimburseDetailAdvancedOrderItem to the advanced order card. Text getters fill the
 * title, trip, date, trip type, reason and total views. hasInvoice and hasShare show or hide the
 * invoice link and the share section, and clicks on the invoice link go to the order's
 * viewInvoice. The card contains an included share-item layout whose binding, mboundView9, is
 * driven alongside this one: invalidation, pending checks, the lifecycle owner and every
 * executeBindings pass are forwarded to it. setOrder and invalidateAll only mark mDirtyFlags under
 * the object lock, and executeBindings does the view work later from a snapshot.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ItemReimburseOrderAdvancedBindingImpl extends ItemReimburseOrderAdvancedBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 18 binding slots. Slot 9, the shareContent LinearLayout, hosts one include of
        // view_reimburse_share_item, and that include's binding is stored in slot 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(9, 
            new String[] {"view_reimburse_share_item"},
            new int[] {12},
            new int[] {com.jalvetix.sme.dongfeng.R.layout.view_reimburse_share_item});
        // The id-only views get slots so the base class can hold them: d1 and d2 take slots 10 and
        // 11, and the banners and stauts_image take slots 13 to 17.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.d1, 10);
        sViewsWithIds.put(R.id.d2, 11);
        sViewsWithIds.put(R.id.trip_banner, 13);
        sViewsWithIds.put(R.id.banner_fee_type, 14);
        sViewsWithIds.put(R.id.banner_total_cost, 15);
        sViewsWithIds.put(R.id.banner_reason, 16);
        sViewsWithIds.put(R.id.stauts_image, 17);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;
    /**
     * The child binding of the included share layout, taken from slot 12 of the bindings array.
     */
    private final com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding mboundView9;
    // listeners
    private OnClickListenerImpl mOrderViewInvoiceAndroidViewViewOnClickListener;

    public ItemReimburseOrderAdvancedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings uses sIncludes to build the include's binding into slot 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ItemReimburseOrderAdvancedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order: for example, bindings[14]
        // becomes bannerFeeType and bindings[3] becomes tripDate.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            );
        this.feeTypeText.setTag(null);
        this.invoiceText.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding) bindings[12];
        // Registers the include as a child binding nested in this one.
        setContainedBinding(this.mboundView9);
        this.reasonText.setTag(null);
        this.shareContent.setTag(null);
        this.shareDetail.setTag(null);
        this.title.setTag(null);
        this.totalExpensesText.setTag(null);
        this.trip.setTag(null);
        this.tripDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full pass, and the include is invalidated too so that both
                // refresh together.
                mDirtyFlags = 0x2L;
        }
        mboundView9.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending work for the whole card.
        if (mboundView9.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 12 matches the id that setOrder notifies, and any other id returns false. A value
        // that is not a ReimburseDetailAdvancedOrderItem throws ClassCastException.
        if (12 == variableId) {
            setOrder((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrder(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem Order) {
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified under id 12 before a rebind is scheduled; the views change only
        // in executeBindings.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the include uses the same lifecycle owner as the card.
        mboundView9.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and cleared under the lock, so an order set during the pass
            // schedules a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int orderHasInvoiceViewVISIBLEViewGONE = 0;
        java.lang.String orderTripDate = null;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem order = mOrder;
        com.jalvetix.sme.dongfeng.databinding.ItemReimburseOrderAdvancedBindingImpl.OnClickListenerImpl orderViewInvoiceAndroidViewViewOnClickListener = null;
        java.lang.String orderTotalCost = null;
        java.lang.String orderReason = null;
        java.lang.String orderTripType = null;
        java.lang.String orderTitle = null;
        boolean orderHasInvoice = false;
        boolean orderHasShare = false;
        int orderHasShareViewVISIBLEViewGONE = 0;
        java.lang.String orderTrip = null;

        // Bit 0x1 (order set) or bit 0x2 (invalidate) re-reads every getter. A null order leaves
        // the strings null and both flags false, so the invoice link and share section become GONE
        // and the click listener stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (order != null) {
                    // read order.reason
                    orderReason = order.getReason();
                    // read order.tripType
                    orderTripType = order.getTripType();
                    // read order.title
                    orderTitle = order.getTitle();
                    // read order.hasInvoice()
                    orderHasInvoice = order.hasInvoice();
                    // read order.hasShare()
                    orderHasShare = order.hasShare();
                    // read order.trip
                    orderTrip = order.getTrip();
                    // read order.totalCost
                    orderTotalCost = order.getTotalCost();
                    // read order.tripDate
                    orderTripDate = order.getTripDate();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(orderHasInvoice) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(orderHasShare) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read order.hasInvoice() ? View.VISIBLE : View.GONE
                orderHasInvoiceViewVISIBLEViewGONE = (orderHasInvoice ? (View.VISIBLE) : (View.GONE));
                // read order.hasShare() ? View.VISIBLE : View.GONE
                orderHasShareViewVISIBLEViewGONE = (orderHasShare ? (View.VISIBLE) : (View.GONE));



                // A listener is built only for a non-null order. setValue returns the same
                // instance, so repeated rebinds reuse a single listener per binding.
                if (order != null) {
                    // read (order::viewInvoice)
                    orderViewInvoiceAndroidViewViewOnClickListener = (mOrderViewInvoiceAndroidViewViewOnClickListener == null) ? (mOrderViewInvoiceAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOrderViewInvoiceAndroidViewViewOnClickListener;
                    orderViewInvoiceAndroidViewViewOnClickListener = orderViewInvoiceAndroidViewViewOnClickListener.setValue(order);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeTypeText, orderTripType);
            // Setting a null listener here replaces any earlier click handler, so a card rebound
            // with a null order stops forwarding clicks.
            this.invoiceText.setOnClickListener(orderViewInvoiceAndroidViewViewOnClickListener);
            // For example, hasInvoice() false gives GONE, so the link is hidden and takes no
            // layout space.
            this.invoiceText.setVisibility(orderHasInvoiceViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reasonText, orderReason);
            this.shareDetail.setVisibility(orderHasShareViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, orderTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalExpensesText, orderTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.trip, orderTrip);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripDate, orderTripDate);
        }
        // Runs the include's pending bindings on every pass, outside the 0x3 check, so the include
        // updates even when nothing on this card is dirty.
        executeBindingsOn(mboundView9);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The order whose viewInvoice receives the clicked view.
         */
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem value) {
            this.value = value;
            // Returns null for a null value, so the caller never installs a listener with no order
            // to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // executeBindings calls setValue only with a non-null order, so an installed listener
            // holds one.
            value.viewInvoice(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): order
        flag 1 (0x2L): null
        flag 2 (0x4L): order.hasShare() ? View.VISIBLE : View.GONE
        flag 3 (0x8L): order.hasShare() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): order.hasInvoice() ? View.VISIBLE : View.GONE
        flag 5 (0x20L): order.hasInvoice() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
