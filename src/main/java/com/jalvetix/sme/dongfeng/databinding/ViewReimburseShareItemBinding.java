/*
 * Declares the share item binding's public fields: five TextViews (dep, feeBelong, partner,
 * percent, total) and the bindable ShareDetail, whose setter a concrete subclass supplies. The
 * static inflate and bind methods create or attach a binding for the view_reimburse_share_item
 * layout through the data-binding runtime, and use the default component when none is passed.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ShareDetail;

public abstract class ViewReimburseShareItemBinding extends ViewDataBinding {
    /**
     * Current share shown by the item; getShare reads it back and the subclass's setShare writes
     * it.
     */
    @Bindable
    protected ShareDetail mShare;

    public final TextView dep;

    public final TextView feeBelong;

    public final TextView partner;

    public final TextView percent;

    public final TextView total;

    /**
     * The subclass resolves each view from the inflated layout and passes it in; the local field
     * count tells the runtime how many observed objects it may register.
     */
    protected ViewReimburseShareItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView dep, TextView feeBelong, TextView partner, TextView percent, TextView total) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dep = dep;
        this.feeBelong = feeBelong;
        this.partner = partner;
        this.percent = percent;
        this.total = total;
    }

    public abstract void setShare(ShareDetail Share);

    public ShareDetail getShare() {
        return mShare;
    }

    /**
     * Uses the default component from DataBindingUtil; attachToRoot decides whether the inflated
     * view is added to root.
     */
    public static ViewReimburseShareItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewReimburseShareItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ViewReimburseShareItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_reimburse_share_item, root, attachToRoot, bindingComponent);
    }
    public static ViewReimburseShareItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewReimburseShareItemBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return (ViewReimburseShareItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_reimburse_share_item, null, false, bindingComponent);
    }
    public static ViewReimburseShareItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewReimburseShareItemBinding bind(View view, Object bindingComponent) {
        // Binds to an already inflated view of this layout instead of inflating a new one.
        return (ViewReimburseShareItemBinding)bind(bindingComponent, view, R.layout.view_reimburse_share_item);
    }
}
