/*
 * Declares the typed binding for the fragment_reimburse_bus_price_detail layout. It holds final
 * references to the layout's views and two bindable variables, a detail item and a handle, whose
 * setters a subclass implements. The static inflate and bind factories go to ViewDataBinding with
 * this layout id, using DataBindingUtil's default component when none is given. The getters return
 * whatever the subclass setters last stored.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle;

public abstract class FragmentReimburseBusPriceDetailBinding extends ViewDataBinding {

    /**
     * Each view field is marked NonNull and assigned once in the constructor from the views mapped
     * out of the inflated layout.
     */
    @NonNull
    public final android.widget.ImageView close;
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final android.view.View d2;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.view.View titleDivider;
    @NonNull
    public final android.widget.TextView titleLabel;
    @NonNull
    public final android.widget.TextView totalCostLabel;
    @NonNull
    public final android.widget.EditText totalCostText;
    @NonNull
    public final android.widget.TextView tripText;
    /**
     * These are protected backing fields for the bindable variables. The Bindable annotation gives
     * each a property id for change notifications, and subclass setters write them.
     */
    @Bindable
    protected BusPriceDetailItem mDetail;
    @Bindable
    protected PriceDetailItemHandle mHandle;

    /**
     * _localFieldCount is the number of observable variables the base class tracks for change
     * callbacks. The views are then stored in the matching fields one by one.
     */
    protected FragmentReimburseBusPriceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView close, android.widget.Button confirmButton, android.view.View d2
        , android.widget.TextView timeText, android.view.View titleDivider, android.widget.TextView titleLabel
        , android.widget.TextView totalCostLabel, android.widget.EditText totalCostText, android.widget.TextView tripText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.confirmButton = confirmButton;
        this.d2 = d2;
        this.timeText = timeText;
        this.titleDivider = titleDivider;
        this.titleLabel = titleLabel;
        this.totalCostLabel = totalCostLabel;
        this.totalCostText = totalCostText;
        this.tripText = tripText;
    }

    @Nullable
    public BusPriceDetailItem getDetail() {
        return mDetail;
    }

    /**
     * Abstract so the implementing class can record that the detail changed and schedule a rebind
     * along with storing it.
     */
    public abstract void setDetail(@Nullable BusPriceDetailItem Detail);
    @Nullable
    public PriceDetailItemHandle getHandle() {
        return mHandle;
    }

    public abstract void setHandle(@Nullable PriceDetailItemHandle Handle);

    @NonNull
    public static FragmentReimburseBusPriceDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // This overload uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentReimburseBusPriceDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object bindingComponent) {
        // inflateInternal inflates the layout under root, attaching it only when attachToRoot is
        // true, and returns the binding for the new view tree.
        return (FragmentReimburseBusPriceDetailBinding)android.databinding.ViewDataBinding.<FragmentReimburseBusPriceDetailBinding>inflateInternal(inflater, R.layout.fragment_reimburse_bus_price_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentReimburseBusPriceDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentReimburseBusPriceDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        // Inflates with no parent and without attaching, so no layout params from a parent are
        // applied.
        return (FragmentReimburseBusPriceDetailBinding)android.databinding.ViewDataBinding.<FragmentReimburseBusPriceDetailBinding>inflateInternal(inflater, R.layout.fragment_reimburse_bus_price_detail, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentReimburseBusPriceDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentReimburseBusPriceDetailBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        // Wraps a view that is already inflated; the layout id tells the base class which binding
        // class to create for it.
        return (FragmentReimburseBusPriceDetailBinding)bind(bindingComponent, view, R.layout.fragment_reimburse_bus_price_detail);
    }
}
