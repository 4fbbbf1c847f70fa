/*
 * Abstract data-binding class for the hotel_order_detail_room_item layout. It keeps final
 * references to the layout's date, guest, price and room-count text views, the five
 * barrier-prefixed text views and the leave button, and three bindable variables: a date format, a
 * HotelRoomItem model and a HotelRoomItemHandler. The setters are abstract, so storing a value and
 * scheduling the view refresh is left to the implementation class. The static inflate and bind
 * factories supply this layout's resource id and delegate to ViewDataBinding; the shorter
 * overloads fill in DataBindingUtil's default component.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.hotel.domain.HotelRoomItem;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.order.vm.HotelRoomItemHandler;

import java.text.SimpleDateFormat;

public abstract class HotelOrderDetailRoomItemBinding extends ViewDataBinding {
    public final TextView barrierBeginDate;
    public final TextView barrierEndDate;
    public final TextView barrierGuest;
    public final TextView barrierNightlyPrice;
    public final TextView barrierRoomNum;
    public final TextView beginDate;
    public final TextView endDate;
    public final TextView guest;
    public final Button leave;
    public final TextView nightlyPrice;
    public final TextView roomNum;
    /**
     * The bindable variables are protected so the implementation's setters can assign them; each
     * stays null until its setter runs, and the getters below only return the stored value.
     */
    @Bindable
    protected SimpleDateFormat mDf;
    @Bindable
    protected HotelRoomItem mModel;
    @Bindable
    protected HotelRoomItemHandler mHandle;

    /**
     * Only stores the view references handed in by the subclass, which takes them out of its
     * mapped bindings array; each argument must land in the field of the same name, or later
     * rebinding writes to the wrong view.
     */
    protected HotelOrderDetailRoomItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView barrierBeginDate, TextView barrierEndDate, TextView barrierGuest, TextView barrierNightlyPrice, TextView barrierRoomNum, TextView beginDate, TextView endDate, TextView guest, Button leave, TextView nightlyPrice, TextView roomNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierBeginDate = barrierBeginDate;
        this.barrierEndDate = barrierEndDate;
        this.barrierGuest = barrierGuest;
        this.barrierNightlyPrice = barrierNightlyPrice;
        this.barrierRoomNum = barrierRoomNum;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.guest = guest;
        this.leave = leave;
        this.nightlyPrice = nightlyPrice;
        this.roomNum = roomNum;
    }

    /**
     * Callers should go through this setter rather than assign mDf: the implementation also marks
     * the value dirty and requests a rebind, and without that the views keep the old text.
     */
    public abstract void setDf(SimpleDateFormat Df);

    public SimpleDateFormat getDf() {
        return mDf;
    }

    public abstract void setModel(HotelRoomItem Model);

    public HotelRoomItem getModel() {
        return mModel;
    }

    public abstract void setHandle(HotelRoomItemHandler Handle);

    public HotelRoomItemHandler getHandle() {
        return mHandle;
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters and the caller adds the view itself.
     */
    public static HotelOrderDetailRoomItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds because inflateInternal builds the binding class that is registered for
     * R.layout.hotel_order_detail_room_item.
     */
    @Deprecated
    public static HotelOrderDetailRoomItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (HotelOrderDetailRoomItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hotel_order_detail_room_item, root, attachToRoot, bindingComponent);
    }

    public static HotelOrderDetailRoomItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HotelOrderDetailRoomItemBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Passes a null parent and false, so the view comes back detached and without parent
        // layout parameters.
        return (HotelOrderDetailRoomItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hotel_order_detail_room_item, null, false, bindingComponent);
    }

    /**
     * Binds a view that is already inflated; the view must be the root of this same layout for the
     * cast to succeed.
     */
    public static HotelOrderDetailRoomItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HotelOrderDetailRoomItemBinding bind(View view, Object bindingComponent) {
        return (HotelOrderDetailRoomItemBinding) bind(bindingComponent, view, R.layout.hotel_order_detail_room_item);
    }
}
