/*
 * Declares the typed binding for the fragment_hotel_resign layout. It holds final references to
 * the layout's views and three bindable variables: a request model, a click handler and a date
 * format, which a concrete subclass applies to those views. Each static inflate and bind method
 * ends in ViewDataBinding with R.layout.fragment_hotel_resign, using DataBindingUtil's default
 * component unless one is passed. Callers get an instance from these factories and then set model,
 * handle and df; the getters only return what the subclass setters last stored.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.order.vm.HotelResignRequestHandler;
import com.jalvetix.smeclient.order.vm.HotelResignRequestModel;

public abstract class FragmentHotelResignBinding extends ViewDataBinding {

    /**
     * Each view field is marked NonNull and assigned once in the constructor from the views found
     * in the inflated layout.
     */
    @NonNull
    public final android.widget.TextView barrierEndDate;
    @NonNull
    public final android.widget.TextView barrierGuests;
    @NonNull
    public final android.widget.TextView barrierRoomNum;
    @NonNull
    public final android.widget.TextView barrierStartDate;
    @NonNull
    public final android.widget.Button cancel;
    @NonNull
    public final android.widget.TextView endDate;
    @NonNull
    public final android.widget.LinearLayout guests;
    @NonNull
    public final android.widget.Button ok;
    @NonNull
    public final android.widget.TextView roomNum;
    @NonNull
    public final android.widget.TextView startDate;
    @NonNull
    public final android.widget.TextView title;
    /**
     * These are the backing fields for the three bindable variables. They are protected so the
     * subclass setters can write them, and marked Bindable so each has a property id for change
     * notifications.
     */
    @Bindable
    protected HotelResignRequestModel mModel;
    @Bindable
    protected HotelResignRequestHandler mHandle;
    @Bindable
    protected java.text.DateFormat mDf;

    /**
     * _localFieldCount tells the base class how many observable variables it tracks for change
     * callbacks. The view arguments go into the matching fields one by one.
     */
    protected FragmentHotelResignBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView barrierEndDate, android.widget.TextView barrierGuests, android.widget.TextView barrierRoomNum
        , android.widget.TextView barrierStartDate, android.widget.Button cancel, android.widget.TextView endDate
        , android.widget.LinearLayout guests, android.widget.Button ok, android.widget.TextView roomNum
        , android.widget.TextView startDate, android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierEndDate = barrierEndDate;
        this.barrierGuests = barrierGuests;
        this.barrierRoomNum = barrierRoomNum;
        this.barrierStartDate = barrierStartDate;
        this.cancel = cancel;
        this.endDate = endDate;
        this.guests = guests;
        this.ok = ok;
        this.roomNum = roomNum;
        this.startDate = startDate;
        this.title = title;
    }

    @Nullable
    public HotelResignRequestModel getModel() {
        return mModel;
    }

    /**
     * Abstract so the implementing class can mark its dirty state and schedule a rebind as well as
     * storing the value.
     */
    public abstract void setModel(@Nullable HotelResignRequestModel model);
    @Nullable
    public HotelResignRequestHandler getHandle() {
        return mHandle;
    }

    public abstract void setHandle(@Nullable HotelResignRequestHandler handle);
    @Nullable
    public java.text.DateFormat getDf() {
        return mDf;
    }

    public abstract void setDf(@Nullable java.text.DateFormat df);

    @NonNull
    public static FragmentHotelResignBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // This overload uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHotelResignBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object bindingComponent) {
        // inflateInternal inflates the layout under root, attaching it only when attachToRoot is
        // true, and returns the binding created for the new view tree.
        return (FragmentHotelResignBinding)android.databinding.ViewDataBinding.<FragmentHotelResignBinding>inflateInternal(inflater, R.layout.fragment_hotel_resign, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentHotelResignBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHotelResignBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        // Inflates with no parent and without attaching, so no layout params from a parent are
        // applied.
        return (FragmentHotelResignBinding)android.databinding.ViewDataBinding.<FragmentHotelResignBinding>inflateInternal(inflater, R.layout.fragment_hotel_resign, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentHotelResignBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHotelResignBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        // Binds a view that is already inflated; the layout id tells the base class which binding
        // class to create for it.
        return (FragmentHotelResignBinding)bind(bindingComponent, view, R.layout.fragment_hotel_resign);
    }
}
