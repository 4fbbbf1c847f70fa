/*
 * Fills in the budget center binding, which connects a BudgetCenterHandler to the add button's
 * visibility and click action. setModel records a dirty bit and requests a rebind. executeBindings
 * later applies the change under the object lock. The other views are only located and exposed; no
 * data flows into them here.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityBudgetCenterBindingImpl extends ActivityBudgetCenterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids let mapBindings place the toolbar, title, search icon, refresh layout and list
        // in slots 2 to 6; slots 0 and 1 are found by binding tags.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.search, 4);
        sViewsWithIds.put(R.id.refresh, 5);
        sViewsWithIds.put(R.id.list, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mModelJumpToAddBudgetCenterAndroidViewViewOnClickListener;

    public ActivityBudgetCenterBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7-slot array is filled as follows: slot 0 is the root layout, slot 1 is the add
        // button and slots 2 to 6 are the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityBudgetCenterBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[6]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The binding tags were only needed to find these views, so they are cleared once the
        // references are stored.
        this.add.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-invalidation bit; together with the model bit 0x1 it forms mask 0x3,
            // which is the only mask executeBindings checks.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means recorded changes have not been applied yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of "model"
        if (11 == variableId) {
            setModel((com.jalvetix.smeclient.budget.vm.BudgetCenterHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.jalvetix.smeclient.budget.vm.BudgetCenterHandler Model) {
        this.mModel = Model;
        synchronized(this) {
            // Marks the model as changed so the next pass updates the add button.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setModel call made during the
            // pass sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalvetix.smeclient.budget.vm.BudgetCenterHandler Model = mModel;
        boolean modelEditable = false;
        OnClickListenerImpl modelJumpToAddBudgetCenterAndroidViewViewOnClickListener = null;
        int modelEditableViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, editable stays false and the listener stays null, so the add
                // button is hidden and loses its click action.
                if (Model != null) {
                    // read model.editable
                    modelEditable = Model.editable();
                    // read model::jumpToAddBudgetCenter
                    modelJumpToAddBudgetCenterAndroidViewViewOnClickListener = ((mModelJumpToAddBudgetCenterAndroidViewViewOnClickListener == null) ? (mModelJumpToAddBudgetCenterAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelJumpToAddBudgetCenterAndroidViewViewOnClickListener).setValue(Model);
                }


                // read model.editable ? View.VISIBLE : View.GONE
                modelEditableViewVISIBLEViewGONE = (modelEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        // 0x8 or 0x4 records which way editable went; nothing later in this pass reads those bits.
        if((dirtyFlags & 0x3L) != 0) {
            if(modelEditable) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The listener and the visibility are set together, so a hidden button never keeps a
            // listener tied to a stale model.
            this.add.setOnClickListener(modelJumpToAddBudgetCenterAndroidViewViewOnClickListener);
            this.add.setVisibility(modelEditableViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetCenterHandler value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetCenterHandler value) {
            this.value = value;
            // A null model yields null, which detaches the click listener instead of installing an
            // empty one.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model's jumpToAddBudgetCenter.
            this.value.jumpToAddBudgetCenter(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
