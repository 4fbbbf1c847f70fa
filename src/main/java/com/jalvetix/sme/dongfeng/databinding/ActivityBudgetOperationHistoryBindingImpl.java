/*
 * Binds a BudgetOperationHistory model to the spinner in both directions: the model's type names
 * become the spinner entries and its selected index becomes the selection, while a user's choice
 * is written back through setSelectedIndex. Pending work is tracked as a bit mask of dirty flags.
 * setModel, invalidateAll and model notifications set bits and request a rebind. executeBindings
 * then snapshots and clears the mask under a lock and updates only the views covered by the set
 * bits. The list, toolbar and title are located by id but get no bound values here.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityBudgetOperationHistoryBindingImpl extends ActivityBudgetOperationHistoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expressions to their slots in the bindings array.
     * Slot 0 is the root and slot 1 is the spinner.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.list, 4);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener typeandroidSelectedItemPositionAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.selectedIndex
            //         is model.setSelectedIndex((int) callbackArg_0)
            int callbackArg_0 = type.getSelectedItemPosition();
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetOperationHistory model = mModel;
            // The model is read once into a local. A selection made while no model is set is
            // dropped.
            if (model != null) {
                model.setSelectedIndex(callbackArg_0);
            }
        }
    };

    public ActivityBudgetOperationHistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: root, spinner, toolbar, title and list, matching the indices cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityBudgetOperationHistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.support.v7.widget.RecyclerView) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Spinner) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags used to find bound views are cleared once the views are stored. setRootTag then
        // links the root view back to this binding.
        this.type.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing the all-ones start value. Because 0x2
                // falls inside both the 0x3 and 0x2 masks, the next pass refreshes the entries,
                // the selection and the listener together.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 11 is the model variable's id. Any other id is reported as unhandled by returning false.
        if (11 == variableId) {
            setModel((com.jalvetix.smeclient.budget.vm.BudgetOperationHistory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetOperationHistory Model) {
        // Registers the model in observer slot 0, so its notifications reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.jalvetix.smeclient.budget.vm.BudgetOperationHistory) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.jalvetix.smeclient.budget.vm.BudgetOperationHistory ViewModel, int fieldId) {
        // Only field id 0 marks the model dirty. Notifications for any other property id return
        // false and trigger no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int modelSelectedIndex = 0;
        java.util.List<java.lang.String> modelTypeNames = null;
        // Copying and clearing under the lock means flags raised while views are being updated
        // survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalvetix.smeclient.budget.vm.BudgetOperationHistory model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no model the defaults remain: null entries and position 0.
                if (model != null) {
                    // read model.selectedIndex
                    modelSelectedIndex = model.getSelectedIndex();
                    // read model.typeNames
                    modelTypeNames = model.typeNames;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The entries go in before the position, so the selection applies to the current list.
            android.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.type, modelTypeNames);
            android.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.type, modelSelectedIndex);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // This runs only when 0x2 is set, that is after invalidateAll, so a model change does
            // not reattach the selection listener.
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.type, (android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, typeandroidSelectedItemPositionAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.android:selectedItemPosition = @={}
    flag mapping end*/
}
