/*
 * Declares the typed binding for the budget detail layout. It exposes each view of the layout as a
 * public final field so calling code can fill the views directly. It also holds a bindable
 * BudgetDetail model that a subclass supplies through setModel. The static factories either
 * inflate R.layout.activity_budget_detail or attach to an existing view tree, and they return the
 * binding cast to this type. Overloads without a component argument delegate to their
 * component-taking twin with DataBindingUtil's default component.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

public abstract class ActivityBudgetDetailBinding extends ViewDataBinding {
    /**
     * Each view reference below is set exactly once in the constructor and is marked NonNull, so
     * code using it does not need a null check.
     */
    @NonNull
    public final LinearLayout add;
    @NonNull
    public final TextView barrierCurrentOtherUsedBudget;
    @NonNull
    public final TextView barrierCurrentRemainBudget;
    @NonNull
    public final TextView barrierCurrentTotalBudget;
    @NonNull
    public final TextView barrierCurrentUsedBudget;
    @NonNull
    public final TextView barrierFullOtherUsedBudget;
    @NonNull
    public final TextView barrierFullRemainBudget;
    @NonNull
    public final TextView barrierFullTotalBudget;
    @NonNull
    public final TextView barrierFullUsedBudget;
    @NonNull
    public final TextView barrierManager;
    @NonNull
    public final TextView barrierMobile;
    @NonNull
    public final TextView barrierName;
    @NonNull
    public final TextView barrierThreshold;
    /**
     * baseInfoRect, currentBudgetRect and fullBudgetRect are typed as plain View rather than
     * TextView, so only View methods are available on them.
     */
    @NonNull
    public final View baseInfoRect;
    @NonNull
    public final View currentBudgetRect;
    @NonNull
    public final TextView currentOtherUsedBudget;
    @NonNull
    public final TextView currentRemainBudget;
    @NonNull
    public final TextView currentTotalBudget;
    @NonNull
    public final TextView currentUsedBudget;
    @NonNull
    public final View fullBudgetRect;
    @NonNull
    public final TextView fullOtherUserBudget;
    @NonNull
    public final TextView fullRemainBudget;
    @NonNull
    public final TextView fullTotalBudget;
    @NonNull
    public final TextView fullUsedBudget;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView titleCurrentBudget;
    @NonNull
    public final TextView titleFullBudget;
    /**
     * Holds the BudgetDetail set through the subclass's setModel. It is marked Bindable so that
     * property-change notifications can refer to it.
     */
    @Bindable
    protected com.jalvetix.smeclient.budget.vm.BudgetDetail mModel;

    /**
     * The views arrive already located by a subclass and are stored in the same order as the
     * parameters. Passing them in the wrong order would silently swap views of the same type,
     * because most of them are TextViews. _localFieldCount goes to ViewDataBinding and sizes its
     * tracking of observable fields.
     */
    protected ActivityBudgetDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout add, TextView barrierCurrentOtherUsedBudget, TextView barrierCurrentRemainBudget, TextView barrierCurrentTotalBudget, TextView barrierCurrentUsedBudget, TextView barrierFullOtherUsedBudget, TextView barrierFullRemainBudget, TextView barrierFullTotalBudget, TextView barrierFullUsedBudget, TextView barrierManager, TextView barrierMobile, TextView barrierName, TextView barrierThreshold, View baseInfoRect, View currentBudgetRect, TextView currentOtherUsedBudget, TextView currentRemainBudget, TextView currentTotalBudget, TextView currentUsedBudget, View fullBudgetRect, TextView fullOtherUserBudget, TextView fullRemainBudget, TextView fullTotalBudget, TextView fullUsedBudget, TextView name, TextView titleCurrentBudget, TextView titleFullBudget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.add = add;
        this.barrierCurrentOtherUsedBudget = barrierCurrentOtherUsedBudget;
        this.barrierCurrentRemainBudget = barrierCurrentRemainBudget;
        this.barrierCurrentTotalBudget = barrierCurrentTotalBudget;
        this.barrierCurrentUsedBudget = barrierCurrentUsedBudget;
        this.barrierFullOtherUsedBudget = barrierFullOtherUsedBudget;
        this.barrierFullRemainBudget = barrierFullRemainBudget;
        this.barrierFullTotalBudget = barrierFullTotalBudget;
        this.barrierFullUsedBudget = barrierFullUsedBudget;
        this.barrierManager = barrierManager;
        this.barrierMobile = barrierMobile;
        this.barrierName = barrierName;
        this.barrierThreshold = barrierThreshold;
        this.baseInfoRect = baseInfoRect;
        this.currentBudgetRect = currentBudgetRect;
        this.currentOtherUsedBudget = currentOtherUsedBudget;
        this.currentRemainBudget = currentRemainBudget;
        this.currentTotalBudget = currentTotalBudget;
        this.currentUsedBudget = currentUsedBudget;
        this.fullBudgetRect = fullBudgetRect;
        this.fullOtherUserBudget = fullOtherUserBudget;
        this.fullRemainBudget = fullRemainBudget;
        this.fullTotalBudget = fullTotalBudget;
        this.fullUsedBudget = fullUsedBudget;
        this.name = name;
        this.titleCurrentBudget = titleCurrentBudget;
        this.titleFullBudget = titleFullBudget;
    }
    /**
     * Left to the subclass, which stores the model and schedules the view updates.
     */
    public abstract void setModel(@Nullable com.jalvetix.smeclient.budget.vm.BudgetDetail Model);
    @Nullable
    public com.jalvetix.smeclient.budget.vm.BudgetDetail getModel() {
        // Returns null until a model has been set.
        return mModel;
    }

    @NonNull
    public static ActivityBudgetDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, but with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBudgetDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // If attachToRoot is true, the inflated layout is added to root; if it is false, root only
        // supplies layout parameters. A null root gives an unattached tree.
        return ((ActivityBudgetDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_budget_detail, root, attachToRoot, bindingComponent));
    }
    @NonNull
    public static ActivityBudgetDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, using the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBudgetDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The root is passed as null and attachToRoot as false, so the returned binding's root
        // view has no parent until the caller adds it.
        return ((ActivityBudgetDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_budget_detail, null, false, bindingComponent));
    }
    @NonNull
    public static ActivityBudgetDetailBinding bind(@NonNull View view) {
        // Binds a view tree that already exists, for example one inflated without data binding,
        // using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBudgetDetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Looks up the binding for R.layout.activity_budget_detail on the given view and casts it
        // to this type. The cast relies on the view having been inflated from that layout.
        return ((ActivityBudgetDetailBinding)bind(bindingComponent, view, R.layout.activity_budget_detail));
    }
}
