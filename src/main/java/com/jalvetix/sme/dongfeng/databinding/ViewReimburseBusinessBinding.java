/*
 * Declares the typed binding for the view_reimburse_business layout. It exposes eight of the
 * layout's views as final fields and holds the order model and handler as bindable variables,
 * whose setters a concrete subclass supplies. Each static inflate and bind method resolves to
 * ViewDataBinding's inflateInternal or bind with that layout id. The overloads without a component
 * pass the default component from DataBindingUtil.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel;

/**
 * Subclasses must implement setOrder and setHandler; the getters here return mOrder and mHandler
 * as they currently stand.
 */
public abstract class ViewReimburseBusinessBinding extends ViewDataBinding {
    @NonNull
    public final EditText applyOrderId;
    @NonNull
    public final TextView bannerReason;
    @NonNull
    public final LinearLayout businessOrder;
    @NonNull
    public final EditText city;
    @NonNull
    public final EditText cost;
    @NonNull
    public final EditText days;
    @NonNull
    public final TextView endTime;
    @NonNull
    public final TextView startTime;
    /**
     * These fields are protected, so the concrete subclass can store the variables and read them
     * when it rebinds.
     */
    @Bindable
    protected ReimburseBusinessOrderModel mOrder;
    @Bindable
    protected ReimburseBusinessHandler mHandler;

    /**
     * The view arguments are stored as given; _localFieldCount is passed on to ViewDataBinding as
     * the number of observable fields the subclass may register.
     */
    protected ViewReimburseBusinessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText applyOrderId, TextView bannerReason, LinearLayout businessOrder, EditText city
        , EditText cost, EditText days, TextView endTime, TextView startTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.applyOrderId = applyOrderId;
        this.bannerReason = bannerReason;
        this.businessOrder = businessOrder;
        this.city = city;
        this.cost = cost;
        this.days = days;
        this.endTime = endTime;
        this.startTime = startTime;
    }
    public abstract void setOrder(@Nullable ReimburseBusinessOrderModel order);
    @Nullable
    public ReimburseBusinessOrderModel getOrder() {
        return mOrder;
    }

    public abstract void setHandler(@Nullable ReimburseBusinessHandler handler);
    @Nullable
    public ReimburseBusinessHandler getHandler() {
        return mHandler;
    }

    @NonNull
    public static ViewReimburseBusinessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewReimburseBusinessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters and, when attachToRoot is true, receives the inflated
        // view, as with LayoutInflater.inflate.
        return (ViewReimburseBusinessBinding)ViewDataBinding.<ViewReimburseBusinessBinding>inflateInternal(inflater, R.layout.view_reimburse_business, root, attachToRoot, component);
    }
    @NonNull
    public static ViewReimburseBusinessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewReimburseBusinessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a hierarchy itself.
        return (ViewReimburseBusinessBinding)ViewDataBinding.<ViewReimburseBusinessBinding>inflateInternal(inflater, R.layout.view_reimburse_business, null, false, component);
    }
    @NonNull
    public static ViewReimburseBusinessBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewReimburseBusinessBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated; the layout id tells the library which binding to
        // create for it.
        return (ViewReimburseBusinessBinding)bind(component, view, R.layout.view_reimburse_business);
    }
}
