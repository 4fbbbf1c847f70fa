/*
 * Declares the typed binding for the budget center layout: it exposes the layout's views as fields
 * and holds the bindable BudgetCenterHandler model. Its static factories inflate or attach the
 * layout and return the concrete binding. The overloads that take no component fall back to
 * DataBindingUtil's default component.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

public abstract class ActivityBudgetCenterBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout add;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final SwipeRefreshLayout refresh;
    @NonNull
    public final ImageView search;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;
    /**
     * Holds the model passed to setModel and is read back by getModel. A subclass uses it to
     * decide what to show and what to run on click.
     */
    @Bindable
    protected com.jalvetix.smeclient.budget.vm.BudgetCenterHandler mModel;

    /**
     * Receives the views that a subclass has already located; _localFieldCount tells
     * ViewDataBinding how many observable fields will be tracked.
     */
    protected ActivityBudgetCenterBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout add, RecyclerView list, SwipeRefreshLayout refresh, ImageView search, Toolbar toolbar, TextView toolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.add = add;
        this.list = list;
        this.refresh = refresh;
        this.search = search;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
    public abstract void setModel(@Nullable com.jalvetix.smeclient.budget.vm.BudgetCenterHandler Model);
    @Nullable
    public com.jalvetix.smeclient.budget.vm.BudgetCenterHandler getModel() {
        // Returns null until a model has been set.
        return mModel;
    }

    @NonNull
    public static ActivityBudgetCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, so callers do not need to pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBudgetCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.activity_budget_center. If attachToRoot is true the result is added to
        // root; otherwise root only supplies layout parameters.
        return ((ActivityBudgetCenterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_budget_center, root, attachToRoot, bindingComponent));
    }
    @NonNull
    public static ActivityBudgetCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBudgetCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the root view is left unattached.
        return ((ActivityBudgetCenterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_budget_center, null, false, bindingComponent));
    }
    @NonNull
    public static ActivityBudgetCenterBinding bind(@NonNull View view) {
        // Binds an existing view tree that was inflated from this layout, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBudgetCenterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on the binding returned for this layout id being an
        // ActivityBudgetCenterBinding.
        return ((ActivityBudgetCenterBinding)bind(bindingComponent, view, R.layout.activity_budget_center));
    }
}
