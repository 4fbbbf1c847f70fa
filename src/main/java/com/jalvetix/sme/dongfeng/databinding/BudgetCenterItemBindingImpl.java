/*
 * Binds one BudgetItem to a layout row. Seven text views get the item's names and its four amounts
 * formatted by PriceDiscountFormat.getPrice. The recharge and checkOtherUsed buttons follow
 * editable(), viewApproval follows hasApproval(), and four reusable click listeners forward taps
 * to the item. setModel or invalidateAll sets a dirty bit and asks for a rebind; executeBindings
 * later takes and clears the bits under the lock and rewrites every view from the current model.
 * No field of the item is observed, so changes inside an item show only after another setModel or
 * invalidateAll.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class BudgetCenterItemBindingImpl extends BudgetCenterItemBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the label view ids to their slots in the array that mapBindings fills.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Bound views carry tags binding_1 to binding_11; the labels are found by id in 12 to 17.
        sViewsWithIds.put(R.id.barrier_manager, 12);
        sViewsWithIds.put(R.id.barrier_mobile, 13);
        sViewsWithIds.put(R.id.barrier_total, 14);
        sViewsWithIds.put(R.id.barrier_remain, 15);
        sViewsWithIds.put(R.id.barrier_used, 16);
        sViewsWithIds.put(R.id.barrier_other_used, 17);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private OnClickListenerImpl mModelRechargeListener;
    /**
     * These listener fields, like mModelRechargeListener above, are created on the first bind with
     * a model and then reused, with setValue swapping their target.
     */
    private OnClickListenerImpl1 mModelCheckOtherUsedListener;
    private OnClickListenerImpl2 mModelViewHistoryListener;
    private OnClickListenerImpl3 mModelViewApprovalListener;

    public BudgetCenterItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 18 is the slot count, one more than the highest index used, 17; a new slot number above
        // 17 needs this count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private BudgetCenterItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands the 17 views to BudgetCenterItemBinding in its parameter order, which differs from
        // slot order (17 before 15, for example), so reordering either side misassigns views;
        // slots 8 to 11 are the Buttons. The 0 means no observable fields are tracked, which fits
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[10]
            );
        // mapBindings has already found each view by its binding_N tag, and these calls clear
        // those tags so they do not stay on the views.
        this.centerName.setTag(null);
        this.checkOtherUsed.setTag(null);
        this.manager.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mobile.setTag(null);
        this.otherUsed.setTag(null);
        this.recharge.setTag(null);
        this.remain.setTag(null);
        this.total.setTag(null);
        this.used.setTag(null);
        this.viewApproval.setTag(null);
        this.viewHistory.setTag(null);
        // Stores this binding as the root's tag, which is how the library maps a view back to its
        // binding.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: the 0x2 bit alone forces a full rebind, so a pending
                // 0x1 bit adds nothing.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it now, so several changes made before the
        // next pass collapse into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts with every bit set, but the constructor's invalidateAll replaces
            // that with 0x2; this stays true from setModel or invalidateAll until executeBindings
            // clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // variable id 11 = model
        if (11 == variableId) {
            setModel((com.jalvetix.smeclient.budget.vm.BudgetItem) variable);
        }
        else {
            // This layout declares no other variable id; returning false tells the caller nothing
            // was set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetItem Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 marks a new model; executeBindings tests it together with 0x2 through the
            // mask 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a setModel arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalvetix.smeclient.budget.vm.BudgetItem model = mModel;
        java.lang.String modelCenterName = null;
        java.lang.String modelManager = null;
        java.lang.String modelMobile = null;
        java.lang.String modelTotal = null;
        java.lang.String modelRemain = null;
        java.lang.String modelUsed = null;
        java.lang.String modelOtherUsed = null;
        int modelEditableViewVISIBLEViewGONE = android.view.View.GONE;
        int modelHasApprovalViewVISIBLEViewGONE = android.view.View.GONE;
        OnClickListenerImpl modelRecharge = null;
        OnClickListenerImpl1 modelCheckOtherUsed = null;
        OnClickListenerImpl2 modelViewHistory = null;
        OnClickListenerImpl3 modelViewApproval = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves the texts empty, the buttons gone and without listeners.
                if (model != null) {
                    modelCenterName = model.getCenterName();
                    modelManager = model.getManager();
                    modelMobile = model.getMobile();
                    // Each of the four amounts goes through PriceDiscountFormat.getPrice before
                    // display; the raw values never reach the views.
                    modelTotal = com.jalvetix.util.PriceDiscountFormat.getPrice(model.getTotal());
                    modelRemain = com.jalvetix.util.PriceDiscountFormat.getPrice(model.getRemain());
                    modelUsed = com.jalvetix.util.PriceDiscountFormat.getPrice(model.getUsed());
                    modelOtherUsed = com.jalvetix.util.PriceDiscountFormat.getPrice(model.getOtherUsed());
                    // For an item with editable() true and hasApproval() false, recharge and
                    // checkOtherUsed become VISIBLE and viewApproval becomes GONE.
                    modelEditableViewVISIBLEViewGONE = model.editable() ? android.view.View.VISIBLE : android.view.View.GONE;
                    modelHasApprovalViewVISIBLEViewGONE = model.hasApproval() ? android.view.View.VISIBLE : android.view.View.GONE;
                    // Each listener is created once and afterwards only retargeted; setValue
                    // returns the listener itself for a non-null model.
                    modelRecharge = ((mModelRechargeListener == null) ? (mModelRechargeListener = new OnClickListenerImpl()) : mModelRechargeListener).setValue(model);
                    modelCheckOtherUsed = ((mModelCheckOtherUsedListener == null) ? (mModelCheckOtherUsedListener = new OnClickListenerImpl1()) : mModelCheckOtherUsedListener).setValue(model);
                    modelViewHistory = ((mModelViewHistoryListener == null) ? (mModelViewHistoryListener = new OnClickListenerImpl2()) : mModelViewHistoryListener).setValue(model);
                    modelViewApproval = ((mModelViewApprovalListener == null) ? (mModelViewApprovalListener = new OnClickListenerImpl3()) : mModelViewApprovalListener).setValue(model);
                }
        }
        // Uses the same mask as above, so any dirty bit rewrites all eleven bound views; there is
        // no check per view.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.centerName, modelCenterName);
            TextViewBindingAdapter.setText(this.manager, modelManager);
            TextViewBindingAdapter.setText(this.mobile, modelMobile);
            TextViewBindingAdapter.setText(this.total, modelTotal);
            TextViewBindingAdapter.setText(this.remain, modelRemain);
            TextViewBindingAdapter.setText(this.used, modelUsed);
            TextViewBindingAdapter.setText(this.otherUsed, modelOtherUsed);
            this.recharge.setOnClickListener(modelRecharge);
            this.recharge.setVisibility(modelEditableViewVISIBLEViewGONE);
            this.checkOtherUsed.setOnClickListener(modelCheckOtherUsed);
            this.checkOtherUsed.setVisibility(modelEditableViewVISIBLEViewGONE);
            // viewHistory gets a listener but no visibility, so it keeps whatever visibility the
            // layout gives it.
            this.viewHistory.setOnClickListener(modelViewHistory);
            this.viewApproval.setOnClickListener(modelViewApproval);
            this.viewApproval.setVisibility(modelHasApprovalViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetItem value;
        /**
         * Stores the item and returns this, or returns null for a null item so that
         * setOnClickListener(null) would detach the click.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tap and the tapped view to the item's recharge method; value is the
            // item from the last bind with a model.
            this.value.recharge(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetItem value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.budget.vm.BudgetItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same forwarding, to checkOtherUsed.
            this.value.checkOtherUsed(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetItem value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.budget.vm.BudgetItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same forwarding, to viewHistory.
            this.value.viewHistory(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetItem value;
        public OnClickListenerImpl3 setValue(com.jalvetix.smeclient.budget.vm.BudgetItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same forwarding, to viewApproval.
            this.value.viewApproval(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
