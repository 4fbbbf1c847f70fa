/*
 * Fills one budget row from a CompanyBudget, copying name, department, master name and link info
 * into four TextViews under a ConstraintLayout root. setModel stores the model, sets bit 0x1 and
 * requests a rebind. When 0x1 or the invalidate-all bit 0x2 is set, executeBindings clears the
 * bits under the lock and writes the four getter results straight to the views with no formatting.
 * The model is not observed, so changes inside the same instance need another setModel or
 * invalidateAll.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvetix.budget.domain.CompanyBudget;

public class BudgetBelongItemBindingImpl extends BudgetBelongItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public BudgetBelongItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * No observed fields (count 0); slots 1 to 4 are the text views and slot 0 is the root.
     */
    private BudgetBelongItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.budgetDep.setTag(null);
        this.budgetManager.setTag(null);
        this.budgetName.setTag(null);
        this.managerMobile.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, inside the 0x3 mask tested below.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 11 is the only accepted variable; any other id returns false.
        if (11 == variableId) {
            setModel((CompanyBudget) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable CompanyBudget Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because nothing is observed, so every field change returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared under the lock so a setModel during the pass keeps its bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDepName = null;
        java.lang.String modelMasterName = null;
        java.lang.String modelName = null;
        java.lang.String modelLinkInfo = null;
        com.jalvetix.budget.domain.CompanyBudget model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves all four values null, so every text is cleared to null.
                if (model != null) {
                    // read model.depName
                    modelDepName = model.getDepName();
                    // read model.masterName
                    modelMasterName = model.getMasterName();
                    // read model.name
                    modelName = model.getName();
                    // read model.linkInfo
                    modelLinkInfo = model.getLinkInfo();
                }
        }
        // Example: after setModel the flags are 0x1, 0x1 & 0x3 is nonzero, and all four texts are
        // rewritten; with flags 0 nothing changes.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.budgetDep, modelDepName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.budgetManager, modelMasterName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.budgetName, modelName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.managerMobile, modelLinkInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
