/*
 * Copies text from a HeyCarsOrderDetailInfo model and its nested HeyCarsOrder into thirteen
 * TextViews. Construction maps the view tree once into an array of 18 slots, hands the typed views
 * to the superclass, clears their tags and calls invalidateAll. Changes are tracked in
 * mDirtyFlags: setOrderDetail sets bit 0x1 and invalidateAll sets 0x2, and either bit makes
 * executeBindings re-read every getter. executeBindings snapshots and clears the flags under the
 * object lock, then reads the model outside the lock and pushes each string through
 * TextViewBindingAdapter.setText.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.taxi.vm.HeyCarsOrderDetailInfo;

public class ActivityHeycarsOrderDetailBindingImpl extends ActivityHeycarsOrderDetailBinding  {

    /**
     * This layout includes no sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no expression are mapped from their resource id to a fixed
        // slot. These slots (15 to 17) come after the slots 0 to 14 used by bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.taxi_order_title_line, 15);
        sViewsWithIds.put(R.id.taxi_order_detail_ops_layout, 16);
        sViewsWithIds.put(R.id.taxi_order_cancel, 17);
    }
    /**
     * The root ScrollView sits in slot 0 and a LinearLayout in slot 1. They are kept so their tags
     * can be cleared at construction.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityHeycarsOrderDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the size of the bindings array, covering slots 0 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityHeycarsOrderDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These casts must follow the parameter order of ActivityHeycarsOrderDetailBinding's
        // constructor, or a view lands in the wrong field or the cast fails. For example, slot 17
        // becomes taxiOrderCancel, the second parameter. The local field count is 0 because
        // nothing in the model is observed field by field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // mapBindings has already used the layout's tags to locate these views, so the tags are
        // cleared here. Only the views that carry bindings are cleared; taxiOrderCancel,
        // taxiOrderTitleLine and the ops layout keep theirs.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.taxiDetailBizCode.setTag(null);
        this.taxiOrderContact.setTag(null);
        this.taxiOrderEndAddress.setTag(null);
        this.taxiOrderId.setTag(null);
        this.taxiOrderPayType.setTag(null);
        this.taxiOrderStartAddress.setTag(null);
        this.taxiOrderStatus.setTag(null);
        this.taxiOrderSupplierName.setTag(null);
        this.taxiOrderTime.setTag(null);
        this.taxiOrderTitleCity.setTag(null);
        this.taxiOrderTitleType.setTag(null);
        this.taxiOrderTotalPrice.setTag(null);
        this.taxiVehicleType.setTag(null);
        // setRootTag records this binding on the root so a later bind or lookup finds it.
        // invalidateAll then forces the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flags are assigned rather than OR-ed, which drops a pending 0x1. Nothing is lost,
     * because executeBindings treats both bits alike through the 0x3 mask.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, for example right after construction, or after
     * setOrderDetail until the scheduled rebind runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 13 is handled. Any other id returns false, so callers can tell the variable
     * does not belong to this layout. Passing the wrong object type for id 13 throws
     * ClassCastException from the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setOrderDetail((HeyCarsOrderDetailInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model first, then sets bit 0x1 under the lock, notifies listeners of property 13
     * and schedules a rebind. A null model is accepted and clears every bound text on the next
     * pass.
     */
    public void setOrderDetail(@Nullable HeyCarsOrderDetailInfo OrderDetail) {
        this.mOrderDetail = OrderDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so field-change callbacks never ask for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset in one locked step. A setOrderDetail call that arrives
        // during binding then sets a fresh bit and schedules another pass rather than being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderDetailHeyCarsOrderStatus = null;
        java.lang.String orderDetailPaymentTypeStr = null;
        java.lang.String orderDetailHeyCarsOrderEndAddress = null;
        java.lang.String orderDetailHeyCarsOrderHeycarsOrderId = null;
        java.lang.String orderDetailHeyCarsOrderCityName = null;
        java.lang.String orderDetailTotalPriceStr = null;
        java.lang.String orderDetailHeyCarsOrderSupplierName = null;
        java.lang.String orderDetailOrderTime = null;
        java.lang.String orderDetailHeyCarsOrderStartAddress = null;
        java.lang.String orderDetailHeyCarsOrderBookingType = null;
        java.lang.String orderDetailHeyCarsOrderVehicleGroupName = null;
        // The field is read once into a local, so every getter in this pass works on the same
        // model even if setOrderDetail runs meanwhile.
        HeyCarsOrderDetailInfo orderDetail = mOrderDetail;
        java.lang.String orderDetailBusinessTripNumberStr = null;
        com.jalvetix.taxi.domain.HeyCarsOrder orderDetailHeyCarsOrder = null;
        java.lang.String orderDetailOrderContact = null;

        // The 0x3 mask covers both the model bit and the invalidate bit, and either one re-reads
        // all values. For example, after construction mDirtyFlags is 0x2; 0x2 & 0x3 = 0x2, so the
        // block runs.
        if ((dirtyFlags & 0x3L) != 0) {



                if (orderDetail != null) {
                    // read orderDetail.heyCarsOrderStatus
                    orderDetailHeyCarsOrderStatus = orderDetail.getHeyCarsOrderStatus();
                    // read orderDetail.paymentTypeStr
                    orderDetailPaymentTypeStr = orderDetail.getPaymentTypeStr();
                    // read orderDetail.totalPriceStr
                    orderDetailTotalPriceStr = orderDetail.getTotalPriceStr();
                    // read orderDetail.orderTime
                    orderDetailOrderTime = orderDetail.getOrderTime();
                    // read orderDetail.businessTripNumberStr
                    orderDetailBusinessTripNumberStr = orderDetail.getBusinessTripNumberStr();
                    // read orderDetail.heyCarsOrder
                    orderDetailHeyCarsOrder = orderDetail.getHeyCarsOrder();
                    // read orderDetail.orderContact
                    orderDetailOrderContact = orderDetail.getOrderContact();
                }


                // If the model or its nested order is null, the order's strings stay null and the
                // matching views are cleared by setText.
                if (orderDetailHeyCarsOrder != null) {
                    // read orderDetail.heyCarsOrder.endAddress
                    orderDetailHeyCarsOrderEndAddress = orderDetailHeyCarsOrder.getEndAddress();
                    // read orderDetail.heyCarsOrder.startAddress
                    orderDetailHeyCarsOrderStartAddress = orderDetailHeyCarsOrder.getStartAddress();
                    // read orderDetail.heyCarsOrder.heycarsOrderId
                    orderDetailHeyCarsOrderHeycarsOrderId = orderDetailHeyCarsOrder.getHeycarsOrderId();
                    // read orderDetail.heyCarsOrder.cityName
                    orderDetailHeyCarsOrderCityName = orderDetailHeyCarsOrder.getCityName();
                    // read orderDetail.heyCarsOrder.vehicleGroupName
                    orderDetailHeyCarsOrderVehicleGroupName = orderDetailHeyCarsOrder.getVehicleGroupName();
                    // read orderDetail.heyCarsOrder.bookingType
                    orderDetailHeyCarsOrderBookingType = orderDetailHeyCarsOrder.getBookingType();
                    // read orderDetail.heyCarsOrder.supplierName
                    orderDetailHeyCarsOrderSupplierName = orderDetailHeyCarsOrder.getSupplierName();
                }
        }
        // This uses the same mask as the read block. Text is written only when values were
        // re-read, so a pass with no dirty bits leaves the views untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiDetailBizCode, orderDetailBusinessTripNumberStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderContact, orderDetailOrderContact);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderEndAddress, orderDetailHeyCarsOrderEndAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderId, orderDetailHeyCarsOrderHeycarsOrderId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderPayType, orderDetailPaymentTypeStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderStartAddress, orderDetailHeyCarsOrderStartAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderStatus, orderDetailHeyCarsOrderStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderSupplierName, orderDetailHeyCarsOrderSupplierName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderTime, orderDetailOrderTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderTitleCity, orderDetailHeyCarsOrderCityName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderTitleType, orderDetailHeyCarsOrderBookingType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderTotalPrice, orderDetailTotalPriceStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiVehicleType, orderDetailHeyCarsOrderVehicleGroupName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): orderDetail
        flag 1 (0x2L): null
    flag mapping end*/
}
