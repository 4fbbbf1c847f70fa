/*
 * Abstract data-binding class for the activity_add_budget_center layout. It keeps final references
 * to the layout's views and two bindable variables, a BudgetCenter model and a
 * BudgetCenterEditHandler; the concrete subclass implements their setters. Callers get an instance
 * from inflate, which builds a new view tree from the layout, or from bind, which wraps a view
 * that already exists. Each overload without a component argument passes DataBindingUtil's default
 * component to the deprecated variant. The getters return whatever was last set, or null before
 * any set.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.budget.vm.BudgetCenter;
import com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler;

public abstract class ActivityAddBudgetCenterBinding extends ViewDataBinding {
    @NonNull
    public final TextView attach;
    @NonNull
    public final View background;
    @NonNull
    public final View barrier;
    @NonNull
    public final TextView barrierBelong;
    @NonNull
    public final TextView barrierInitial;
    @NonNull
    public final TextView barrierManager;
    @NonNull
    public final TextView barrierMobile;
    @NonNull
    public final TextView barrierName;
    @NonNull
    public final TextView barrierThreshold;
    @NonNull
    public final TextView barrierType;
    @NonNull
    public final AppCompatEditText initial;
    @NonNull
    public final Button submit;
    @NonNull
    public final AppCompatSpinner type;
    /**
     * This is written only by the subclass's setModel, so getModel returns null until a model is
     * set.
     */
    @Bindable
    protected BudgetCenter mModel;
    @Bindable
    protected BudgetCenterEditHandler mHandler;

    /**
     * The concrete subclass calls this with views it has already found under _root;
     * _localFieldCount goes unchanged to ViewDataBinding's constructor.
     */
    protected ActivityAddBudgetCenterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView attach
        , View background
        , View barrier
        , TextView barrierBelong
        , TextView barrierInitial
        , TextView barrierManager
        , TextView barrierMobile
        , TextView barrierName
        , TextView barrierThreshold
        , TextView barrierType
        , AppCompatEditText initial
        , Button submit
        , AppCompatSpinner type
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attach = attach;
        this.background = background;
        this.barrier = barrier;
        this.barrierBelong = barrierBelong;
        this.barrierInitial = barrierInitial;
        this.barrierManager = barrierManager;
        this.barrierMobile = barrierMobile;
        this.barrierName = barrierName;
        this.barrierThreshold = barrierThreshold;
        this.barrierType = barrierType;
        this.initial = initial;
        this.submit = submit;
        this.type = type;
    }

    @Nullable
    public BudgetCenter getModel() {
        return mModel;
    }

    @Nullable
    public BudgetCenterEditHandler getHandler() {
        return mHandler;
    }

    /**
     * Only the generated subclass implements this; the getter above returns the value the subclass
     * stored.
     */
    public abstract void setModel(@Nullable BudgetCenter model);

    public abstract void setHandler(@Nullable BudgetCenterEditHandler handler);

    /**
     * With a non-null root and attachToRoot false, root only supplies layout params and the new
     * tree is not added to it.
     */
    @NonNull
    public static ActivityAddBudgetCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAddBudgetCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on this layout's id mapping to a subclass of this binding type.
        return (ActivityAddBudgetCenterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_budget_center, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAddBudgetCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAddBudgetCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null root and no attach, the view is created detached and gets no parent layout
        // params.
        return (ActivityAddBudgetCenterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_budget_center, null, false, bindingComponent);
    }

    /**
     * This is for a view that already exists. It must be the root inflated from
     * activity_add_budget_center.
     */
    @NonNull
    public static ActivityAddBudgetCenterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAddBudgetCenterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passes the layout id to ViewDataBinding's static bind so the component can build the
        // binding that matches this view.
        return (ActivityAddBudgetCenterBinding) bind(bindingComponent, view, R.layout.activity_add_budget_center);
    }
}
