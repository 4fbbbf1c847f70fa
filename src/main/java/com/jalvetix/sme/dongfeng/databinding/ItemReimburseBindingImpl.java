/*
 * Binds one reimbursement list row to a ReimburseItem. The item's string getters fill the row's
 * text views, its status colour resource tints the status text, and two values control whether the
 * rule badge and the trip-city text are shown. setItem and invalidateAll only mark bits in
 * mDirtyFlags and ask for a rebind. The view work happens later in executeBindings, which takes a
 * snapshot of those bits and clears them. The constructor calls invalidateAll, so the first pass
 * runs even if no item has been set yet. mDirtyFlags is read and written only inside
 * synchronized(this).
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

/**
 * Fills the row from a ReimburseItem; the base class ItemReimburseBinding holds the public view
 * fields that this class tags and writes.
 */
public class ItemReimburseBindingImpl extends ItemReimburseBinding  {

    /**
     * Stays null because this row includes no other layouts, and mapBindings receives it that way.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no bound expression still get a slot so the base class can hold
        // them: apply_number_holder goes to slot 17 and route_title to slot 18, the two highest of
        // the 19 slots given to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.apply_number_holder, 17);
        sViewsWithIds.put(R.id.route_title, 18);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * These row views have bound expressions but no id, so only this class keeps them; the number
     * in each name is the view's index in the bindings array.
     */
    private final android.widget.TextView mboundView10;
    private final android.widget.TextView mboundView11;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView8;

    public ItemReimburseBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // A slot count of 19 covers indexes 0 to 18. Every index cast below must stay in that
        // range and match the view type in the layout, or the cast throws ClassCastException
        // during construction.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ItemReimburseBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange returns false. The casts follow the base constructor's parameter order,
        // not slot order: the first view argument is slot 15 and the second is slot 3.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            );
        // Clearing each view's tag removes the marker that mapBindings read to find the view.
        this.advancedExpenses.setTag(null);
        this.applyNumber.setTag(null);
        this.costBelong.setTag(null);
        this.estimatePrice.setTag(null);
        this.expensesClaimNumber.setTag(null);
        this.internalExpenses.setTag(null);
        this.invalidRuleStatus.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.personName.setTag(null);
        this.reason.setTag(null);
        this.totalExpenses.setTag(null);
        this.tripDate.setTag(null);
        // Links the root view to this binding before the first rebind is requested.
        setRootTag(root);
        // Replaces the all-ones initial value with just bit 0x2. The first executeBindings then
        // reads item, which is null if setItem has not run yet, and writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This overwrites the flags instead of ORing into them, so a pending 0x1 bit is dropped.
        // That changes nothing, because the 0x3 mask in executeBindings treats both bits the same
        // way.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from a setItem or invalidateAll call until the executeBindings pass that clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 9 is the same id that setItem passes to notifyPropertyChanged, and any other id
        // returns false. The value is cast without a check, so anything other than a ReimburseItem
        // throws ClassCastException.
        if (9 == variableId) {
            setItem((com.jalvetix.smeclient.reimburse.list.vm.ReimburseItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(com.jalvetix.smeclient.reimburse.list.vm.ReimburseItem Item) {
        // The field is written outside the lock and the dirty bit inside it. executeBindings reads
        // mItem after taking its snapshot, so the next pass sees this value.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the item property are told first, and then a rebind is scheduled; no view
        // is touched here.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs on the rebind that setItem or invalidateAll scheduled, reads the item once and pushes
     * the values to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and cleared under the lock, so a setItem that arrives during
            // the pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when item is null: the strings stay null and itemOverflowRule stays
        // false, and both visibility values are derived from them.
        int itemStatusColor = 0;
        boolean itemOverflowRule = false;
        com.jalvetix.smeclient.reimburse.list.vm.ReimburseItem item = mItem;
        int itemTripCityViewGONEViewVISIBLE = 0;
        java.lang.String itemTripDay = null;
        int contextCompatGetColorItemStatusColor = 0;
        java.lang.String itemStatus = null;
        java.lang.String itemTripTime = null;
        java.lang.String itemTripCity = null;
        java.lang.String itemPaidCost = null;
        java.lang.String itemEstimatedCost = null;
        java.lang.String itemReimburseCode = null;
        java.lang.String itemCompanyCost = null;
        java.lang.String itemCostBelongProject = null;
        java.lang.String itemCostBelongDep = null;
        java.lang.String itemEmployeeDep = null;
        java.lang.String itemEmployeeName = null;
        java.lang.String itemOutReason = null;
        java.lang.String itemBusinessCode = null;
        java.lang.String itemTotalCost = null;
        int itemOverflowRuleViewVISIBLEViewGONE = 0;
        boolean itemTripCityJavaLangObjectNull = false;

        // Either bit 0x1 (item set) or bit 0x2 (invalidateAll) triggers a full re-read. There is
        // no per-property tracking, so every getter runs on each such pass.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item skips all getters. With the defaults, the rule badge becomes GONE,
                // and because tripCity is null the city text is GONE too.
                if (item != null) {
                    // read item.tripDay
                    itemTripDay = item.getTripDay();
                    // read item.status
                    itemStatus = item.getStatus();
                    // read item.tripTime
                    itemTripTime = item.getTripTime();
                    // read item.tripCity
                    itemTripCity = item.getTripCity();
                    // read item.paidCost
                    itemPaidCost = item.getPaidCost();
                    // read item.estimatedCost
                    itemEstimatedCost = item.getEstimatedCost();
                    // read item.companyCost
                    itemCompanyCost = item.getCompanyCost();
                    // read item.costBelongProject
                    itemCostBelongProject = item.getCostBelongProject();
                    // read item.costBelongDep
                    itemCostBelongDep = item.getCostBelongDep();
                    // read item.employeeDep
                    itemEmployeeDep = item.getEmployeeDep();
                    // read item.reimburseCode
                    itemReimburseCode = item.getReimburseCode();
                    // read item.employeeName
                    itemEmployeeName = item.getEmployeeName();
                    // read item.outReason
                    itemOutReason = item.getOutReason();
                    // read item.businessCode
                    itemBusinessCode = item.getBusinessCode();
                    // read item.totalCost
                    itemTotalCost = item.getTotalCost();
                    // read item.statusColor
                    itemStatusColor = item.getStatusColor();
                    // read item.isOverflowRule()
                    itemOverflowRule = item.isOverflowRule();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemOverflowRule) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.tripCity == null
                itemTripCityJavaLangObjectNull = (itemTripCity) == (null);
                // read ContextCompat.getColor(context, item.statusColor)
                contextCompatGetColorItemStatusColor = android.support.v4.content.ContextCompat.getColor(getRoot().getContext(), itemStatusColor);
                // read item.isOverflowRule() ? View.VISIBLE : View.GONE
                itemOverflowRuleViewVISIBLEViewGONE = itemOverflowRule ? View.VISIBLE : View.GONE;
            if((dirtyFlags & 0x3L) != 0) {
                if(itemTripCityJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read item.tripCity == null ? View.GONE : View.VISIBLE
                itemTripCityViewGONEViewVISIBLE = itemTripCityJavaLangObjectNull ? View.GONE : View.VISIBLE;
        }
        // Views are written only when a bit in 0x3 was set; an empty snapshot leaves every view as
        // it was.
        if ((dirtyFlags & 0x3L) != 0) {

            // The view and property names differ: advancedExpenses shows paidCost, applyNumber
            // shows businessCode and expensesClaimNumber shows reimburseCode. Check these pairs
            // before renaming either side.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.advancedExpenses, itemPaidCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.applyNumber, itemBusinessCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.costBelong, itemCostBelongDep);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.estimatePrice, itemEstimatedCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expensesClaimNumber, itemReimburseCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.internalExpenses, itemCompanyCost);
            // isOverflowRule() true gives VISIBLE and false gives GONE, so when it is false the
            // badge takes no layout space.
            this.invalidRuleStatus.setVisibility(itemOverflowRuleViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, itemTripDay);
            // The city text and its visibility both come from tripCity. Only null hides the view,
            // so an empty string still leaves it VISIBLE.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, itemTripCity);
            this.mboundView11.setVisibility(itemTripCityViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemStatus);
            // itemStatusColor is treated as a colour resource id and resolved to a colour value
            // through the root view's context before it is applied.
            this.mboundView2.setTextColor(contextCompatGetColorItemStatusColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, itemEmployeeDep);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, itemCostBelongProject);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.personName, itemEmployeeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reason, itemOutReason);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalExpenses, itemTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripDate, itemTripTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.isOverflowRule() ? View.VISIBLE : View.GONE
        flag 3 (0x8L): item.isOverflowRule() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): item.tripCity == null ? View.GONE : View.VISIBLE
        flag 5 (0x20L): item.tripCity == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
