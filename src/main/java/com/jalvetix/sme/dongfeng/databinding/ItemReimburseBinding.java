/*
 * Abstract data-binding class for the item_reimburse layout. It holds thirteen text views,
 * covering expenses, apply and claim numbers, cost owner, estimate, person, reason, route, trip
 * date and rule status, plus one bindable ReimburseItem. setItem is abstract, so storing the item
 * and refreshing the views belongs to the implementation class. The static inflate and bind
 * factories pass R.layout.item_reimburse to ViewDataBinding, and the shorter overloads use
 * DataBindingUtil's default component.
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
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseItem;

public abstract class ItemReimburseBinding extends ViewDataBinding {
    public final TextView advancedExpenses;
    public final TextView applyNumber;
    public final TextView applyNumberHolder;
    public final TextView costBelong;
    public final TextView estimatePrice;
    public final TextView expensesClaimNumber;
    public final TextView internalExpenses;
    public final TextView invalidRuleStatus;
    public final TextView personName;
    public final TextView reason;
    public final TextView routeTitle;
    public final TextView totalExpenses;
    public final TextView tripDate;
    /**
     * Protected so the implementation's setItem can assign it; null until that setter runs, and
     * getItem only returns it.
     */
    @Bindable
    protected ReimburseItem mItem;

    /**
     * Stores each view reference passed down by the subclass in the field of the same name; the
     * subclass must pass them in this parameter order, or text lands in the wrong view.
     */
    protected ItemReimburseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView advancedExpenses, TextView applyNumber, TextView applyNumberHolder, TextView costBelong, TextView estimatePrice, TextView expensesClaimNumber, TextView internalExpenses, TextView invalidRuleStatus, TextView personName, TextView reason, TextView routeTitle, TextView totalExpenses, TextView tripDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advancedExpenses = advancedExpenses;
        this.applyNumber = applyNumber;
        this.applyNumberHolder = applyNumberHolder;
        this.costBelong = costBelong;
        this.estimatePrice = estimatePrice;
        this.expensesClaimNumber = expensesClaimNumber;
        this.internalExpenses = internalExpenses;
        this.invalidRuleStatus = invalidRuleStatus;
        this.personName = personName;
        this.reason = reason;
        this.routeTitle = routeTitle;
        this.totalExpenses = totalExpenses;
        this.tripDate = tripDate;
    }

    /**
     * Callers should use this setter rather than assign mItem, so that the change reaches the
     * views through the implementation's rebind.
     */
    public abstract void setItem(ReimburseItem item);

    public ReimburseItem getItem() {
        return mItem;
    }

    /**
     * attachToRoot decides whether the new view is added to root or root only supplies layout
     * parameters.
     */
    public static ItemReimburseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemReimburseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ItemReimburseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_reimburse, root, attachToRoot, bindingComponent);
    }

    public static ItemReimburseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemReimburseBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with a null parent and false, so the view comes back detached.
        return (ItemReimburseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_reimburse, null, false, bindingComponent);
    }

    public static ItemReimburseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemReimburseBinding bind(View view, Object bindingComponent) {
        // The view must be the root of item_reimburse, or the cast to ItemReimburseBinding fails.
        return (ItemReimburseBinding) bind(bindingComponent, view, R.layout.item_reimburse);
    }
}
