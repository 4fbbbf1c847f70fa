/*
 * Declares the binding type for the view_reimburse_order layout: it holds fourteen view references
 * plus the order and handle variables. It also offers factory methods that inflate or bind that
 * layout. The setters are abstract, so a concrete subclass decides how a new order or handle
 * reaches the views, while the getters return the stored field.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle;
import com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel;

public abstract class ViewReimburseOrderBinding extends ViewDataBinding {
    @NonNull
    public final Button costDetails;
    @NonNull
    public final Button costSplit;
    @NonNull
    public final TextView date;
    @NonNull
    public final TextView orderId;
    @NonNull
    public final TextView orderIdPrefix;
    @NonNull
    public final TextView orderStatus;
    @NonNull
    public final TextView out;
    @NonNull
    public final CheckedTextView pay;
    @NonNull
    public final TextView removeSelf;
    @NonNull
    public final LinearLayout shareDetail;
    @NonNull
    public final LinearLayout shareInfo;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView totalCost;
    @NonNull
    public final TextView travel;
    /**
     * Protected so that concrete setters can store into them; the getters below read them back
     * unchanged.
     */
    @Bindable
    protected OrderViewModel mOrder;
    @Bindable
    protected OrderViewHandle mHandle;

    /**
     * Each view argument is stored as it is in the public final field of the same name, so callers
     * must pass the views in parameter order. _localFieldCount is passed straight to the base
     * class.
     */
    protected ViewReimburseOrderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button costDetails
        , Button costSplit
        , TextView date
        , TextView orderId
        , TextView orderIdPrefix
        , TextView orderStatus
        , TextView out
        , CheckedTextView pay
        , TextView removeSelf
        , LinearLayout shareDetail
        , LinearLayout shareInfo
        , TextView title
        , TextView totalCost
        , TextView travel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.costDetails = costDetails;
        this.costSplit = costSplit;
        this.date = date;
        this.orderId = orderId;
        this.orderIdPrefix = orderIdPrefix;
        this.orderStatus = orderStatus;
        this.out = out;
        this.pay = pay;
        this.removeSelf = removeSelf;
        this.shareDetail = shareDetail;
        this.shareInfo = shareInfo;
        this.title = title;
        this.totalCost = totalCost;
        this.travel = travel;
    }
    /**
     * Abstract: the concrete binding decides what storing a new order does to the views.
     */
    public abstract void setOrder(@Nullable OrderViewModel Order);
    @Nullable
    public OrderViewModel getOrder() {
        return mOrder;
    }
    public abstract void setHandle(@Nullable OrderViewHandle Handle);
    @Nullable
    public OrderViewHandle getHandle() {
        return mHandle;
    }

    /**
     * Uses the default component from DataBindingUtil; the deprecated overloads take the component
     * explicitly.
     */
    @NonNull
    public static ViewReimburseOrderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewReimburseOrderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot behaves as it does for LayoutInflater: when true and root is non-null, the
        // new view is added to root.
        return (ViewReimburseOrderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_reimburse_order, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewReimburseOrderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewReimburseOrderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the root view gets no layout params
        // from a parent.
        return (ViewReimburseOrderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_reimburse_order, null, false, bindingComponent);
    }
    @NonNull
    public static ViewReimburseOrderBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewReimburseOrderBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated; the cast expects the view to come from
        // view_reimburse_order.
        return (ViewReimburseOrderBinding)bind(bindingComponent, view, R.layout.view_reimburse_order);
    }
}
