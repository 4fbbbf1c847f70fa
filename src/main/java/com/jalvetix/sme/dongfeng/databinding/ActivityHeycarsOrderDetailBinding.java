/*
 * Defines the typed binding for the order-detail layout. It holds one final reference per view
 * with an id, a bindable order-detail model, and static factories that inflate or attach to
 * activity_heycars_order_detail. Subclasses receive the views already resolved from the layout.
 * They must implement setOrderDetail so that setting the model schedules a refresh of the text
 * fields. The overloads without a component argument use DataBindingUtil's default component and
 * delegate to the deprecated versions that take one.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.taxi.vm.HeyCarsOrderDetailInfo;

public abstract class ActivityHeycarsOrderDetailBinding extends android.databinding.ViewDataBinding {

    /**
     * Current model, returned by getOrderDetail and stored by the subclass's setOrderDetail. It
     * stays null until a model is set.
     */
    @Bindable
    protected HeyCarsOrderDetailInfo mOrderDetail;
    public final TextView taxiDetailBizCode;
    public final TextView taxiOrderCancel;
    public final TextView taxiOrderContact;
    public final LinearLayout taxiOrderDetailOpsLayout;
    public final TextView taxiOrderEndAddress;
    public final TextView taxiOrderId;
    public final TextView taxiOrderPayType;
    public final TextView taxiOrderStartAddress;
    public final TextView taxiOrderStatus;
    public final TextView taxiOrderSupplierName;
    public final TextView taxiOrderTime;
    public final TextView taxiOrderTitleCity;
    public final TextView taxiOrderTitleLine;
    public final TextView taxiOrderTitleType;
    public final TextView taxiOrderTotalPrice;
    public final TextView taxiVehicleType;
    /**
     * Receives each view already looked up by the subclass. The first three arguments go to
     * ViewDataBinding, and _localFieldCount tells it how many observable fields this binding
     * tracks.
     */
    protected ActivityHeycarsOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView taxiDetailBizCode
        , TextView taxiOrderCancel
        , TextView taxiOrderContact
        , LinearLayout taxiOrderDetailOpsLayout
        , TextView taxiOrderEndAddress
        , TextView taxiOrderId
        , TextView taxiOrderPayType
        , TextView taxiOrderStartAddress
        , TextView taxiOrderStatus
        , TextView taxiOrderSupplierName
        , TextView taxiOrderTime
        , TextView taxiOrderTitleCity
        , TextView taxiOrderTitleLine
        , TextView taxiOrderTitleType
        , TextView taxiOrderTotalPrice
        , TextView taxiVehicleType
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.taxiDetailBizCode = taxiDetailBizCode;
        this.taxiOrderCancel = taxiOrderCancel;
        this.taxiOrderContact = taxiOrderContact;
        this.taxiOrderDetailOpsLayout = taxiOrderDetailOpsLayout;
        this.taxiOrderEndAddress = taxiOrderEndAddress;
        this.taxiOrderId = taxiOrderId;
        this.taxiOrderPayType = taxiOrderPayType;
        this.taxiOrderStartAddress = taxiOrderStartAddress;
        this.taxiOrderStatus = taxiOrderStatus;
        this.taxiOrderSupplierName = taxiOrderSupplierName;
        this.taxiOrderTime = taxiOrderTime;
        this.taxiOrderTitleCity = taxiOrderTitleCity;
        this.taxiOrderTitleLine = taxiOrderTitleLine;
        this.taxiOrderTitleType = taxiOrderTitleType;
        this.taxiOrderTotalPrice = taxiOrderTotalPrice;
        this.taxiVehicleType = taxiVehicleType;
    }
    /**
     * Implementations must store the model and request a rebind. The getter below only returns the
     * stored field and triggers nothing.
     */
    public abstract void setOrderDetail(HeyCarsOrderDetailInfo orderDetail);
    public HeyCarsOrderDetailInfo getOrderDetail() {
        return mOrderDetail;
    }

    /**
     * With attachToRoot true, the inflated layout is added to root. With false, root only supplies
     * layout parameters and may be null.
     */
    public static ActivityHeycarsOrderDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityHeycarsOrderDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds because inflateInternal creates the binding registered for this layout
        // id.
        return (ActivityHeycarsOrderDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_heycars_order_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityHeycarsOrderDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityHeycarsOrderDetailBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attachToRoot false leaves the views detached, so the caller must add
        // the returned root view to a hierarchy itself.
        return (ActivityHeycarsOrderDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_heycars_order_detail, null, false, bindingComponent);
    }
    public static ActivityHeycarsOrderDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityHeycarsOrderDetailBinding bind(View view, Object bindingComponent) {
        // Wraps a view tree that was already inflated from this layout instead of creating new
        // views. The layout id selects the binding class built for it.
        return (ActivityHeycarsOrderDetailBinding)bind(bindingComponent, view, R.layout.activity_heycars_order_detail);
    }
}
