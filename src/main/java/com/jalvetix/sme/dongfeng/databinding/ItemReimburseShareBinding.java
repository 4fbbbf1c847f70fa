/*
 * Declares the binding type for the item_reimburse_share layout. It exposes seventeen views as
 * public final fields and holds the ShareItem and ShareItemHandler variables, which its getters
 * return. The setters are abstract, so a concrete subclass stores the values and schedules the
 * rebind. The static inflate and bind factories use the default binding component unless one is
 * passed in, and they cast the result to this type.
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

import com.jalvetix.smeclient.reimburse.book.vm.ShareItem;
import com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler;

public abstract class ItemReimburseShareBinding extends ViewDataBinding {

    public final android.widget.TextView bannerFeeDep;
    public final android.widget.TextView bannerFeeProject;
    public final android.widget.TextView clearDep;
    public final android.widget.TextView clearProject;
    public final android.widget.TextView employeeDepText;
    public final android.widget.RelativeLayout employeeNameLayout;
    public final android.widget.TextView employeeNameText;
    public final android.widget.RelativeLayout feeDepLayout;
    public final android.widget.TextView feeDepText;
    public final android.widget.RelativeLayout feeProjectLayout;
    public final android.widget.TextView feeProjectText;
    public final android.widget.RelativeLayout percentLayout;
    public final android.widget.EditText percentText;
    public final android.widget.TextView removeSelf;
    public final android.widget.RelativeLayout sharePriceLayout;
    public final android.widget.TextView sharePriceText;
    public final android.widget.TextView title;
    /**
     * These fields are read by getShare and getHandler and are assigned only by subclass setters.
     */
    @Bindable
    protected ShareItem mShare;
    @Bindable
    protected ShareItemHandler mHandler;

    /**
     * Stores the views in parameter order. A subclass must pass them in exactly this order,
     * because same-typed views can be swapped without a compile error.
     */
    protected ItemReimburseShareBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView bannerFeeDep
        , android.widget.TextView bannerFeeProject
        , android.widget.TextView clearDep
        , android.widget.TextView clearProject
        , android.widget.TextView employeeDepText
        , android.widget.RelativeLayout employeeNameLayout
        , android.widget.TextView employeeNameText
        , android.widget.RelativeLayout feeDepLayout
        , android.widget.TextView feeDepText
        , android.widget.RelativeLayout feeProjectLayout
        , android.widget.TextView feeProjectText
        , android.widget.RelativeLayout percentLayout
        , android.widget.EditText percentText
        , android.widget.TextView removeSelf
        , android.widget.RelativeLayout sharePriceLayout
        , android.widget.TextView sharePriceText
        , android.widget.TextView title
    ) {
        // _localFieldCount tells the base class how many observable fields this binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerFeeDep = bannerFeeDep;
        this.bannerFeeProject = bannerFeeProject;
        this.clearDep = clearDep;
        this.clearProject = clearProject;
        this.employeeDepText = employeeDepText;
        this.employeeNameLayout = employeeNameLayout;
        this.employeeNameText = employeeNameText;
        this.feeDepLayout = feeDepLayout;
        this.feeDepText = feeDepText;
        this.feeProjectLayout = feeProjectLayout;
        this.feeProjectText = feeProjectText;
        this.percentLayout = percentLayout;
        this.percentText = percentText;
        this.removeSelf = removeSelf;
        this.sharePriceLayout = sharePriceLayout;
        this.sharePriceText = sharePriceText;
        this.title = title;
    }
    /**
     * The implementation is expected to store the item and request a rebind, so the views refresh
     * on the next pass.
     */
    public abstract void setShare(@Nullable ShareItem share);
    @Nullable
    public ShareItem getShare() {
        return mShare;
    }

    public abstract void setHandler(@Nullable ShareItemHandler handler);
    @Nullable
    public ShareItemHandler getHandler() {
        return mHandler;
    }

    @NonNull
    public static ItemReimburseShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated view is added to root; otherwise root only
        // supplies the layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Variant that takes the binding component as a plain Object.
     * @return The rooted data binding object.
     */
     @Deprecated
     @NonNull
     public static ItemReimburseShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on inflateInternal producing the binding registered for the
        // item_reimburse_share layout id.
        return (ItemReimburseShareBinding)ViewDataBinding.inflateInternal(inflater, com.jalvetix.sme.dongfeng.R.layout.item_reimburse_share, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemReimburseShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Variant that takes the binding component as a plain Object.
     * @return The rooted data binding object.
     */
    @Deprecated
    @NonNull
    public static ItemReimburseShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so the view is unattached and gets no parent layout
        // parameters.
        return (ItemReimburseShareBinding)ViewDataBinding.inflateInternal(inflater, com.jalvetix.sme.dongfeng.R.layout.item_reimburse_share, null, false, bindingComponent);
    }

    @NonNull
    public static ItemReimburseShareBinding bind(@NonNull View view) {
        // Binds to a view that is already inflated from item_reimburse_share, instead of inflating
        // a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Variant that takes the binding component as a plain Object.
     * @return The rooted data binding object.
     */
    @Deprecated
    @NonNull
    public static ItemReimburseShareBinding bind(@NonNull View view, @Nullable Object bindingComponet) {
        // Looks up the binding by the layout id item_reimburse_share and casts it to this type.
        return (ItemReimburseShareBinding)bind(bindingComponet, view, com.jalvetix.sme.dongfeng.R.layout.item_reimburse_share);
    }
}
