/*
 * Defines the typed binding for the reimbursement-booking layout. It exposes the toolbar and
 * toolbar title, plus a bindable ReimburseMenuHandler that supplies the click actions. Subclasses
 * implement setMenuHandle so a new handler reaches the views on the next rebind. The static
 * inflate and bind overloads without a component use the default one and delegate to the versions
 * that take it.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler;

public abstract class ActivityReimburseBookBinding extends android.databinding.ViewDataBinding {

    /**
     * Handler whose add, save and submit methods the implementation wires to clicks. While it is
     * null, those views have no listeners.
     */
    @Bindable
    protected ReimburseMenuHandler mMenuHandle;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    /**
     * Only the two views with ids are passed up. The buttons and included layouts stay private to
     * the implementation.
     */
    protected ActivityReimburseBookBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar
        , TextView toolbarTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
    public abstract void setMenuHandle(ReimburseMenuHandler menuHandle);
    public ReimburseMenuHandler getMenuHandle() {
        return mMenuHandle;
    }

    public static ActivityReimburseBookBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityReimburseBookBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Attaches to root when attachToRoot is true. The cast relies on the layout id selecting
        // this binding type.
        return (ActivityReimburseBookBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_reimburse_book, root, attachToRoot, bindingComponent);
    }
    public static ActivityReimburseBookBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityReimburseBookBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent, so the caller must add the returned root view itself.
        return (ActivityReimburseBookBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_reimburse_book, null, false, bindingComponent);
    }
    public static ActivityReimburseBookBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityReimburseBookBinding bind(View view, Object bindingComponent) {
        // Wraps a view tree already inflated from this layout rather than creating new views.
        return (ActivityReimburseBookBinding)bind(bindingComponent, view, R.layout.activity_reimburse_book);
    }
}
