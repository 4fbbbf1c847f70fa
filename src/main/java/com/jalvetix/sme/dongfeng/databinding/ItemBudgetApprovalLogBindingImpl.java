/*
 * Concrete binding that copies a BudgetOperationLog into the four text views of the approval log
 * item. setModel stores the model, sets dirty bit 0x1 and requests a rebind, and invalidateAll
 * sets 0x2 for a full refresh. executeBindings takes and clears the flags under the lock; if
 * either bit was set, it writes the operation time, operator, remark and operation texts and shows
 * the remark only when invalidRemark() is false.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.budget.domain.BudgetOperationLog;

@SuppressWarnings({"unchecked","deprecation"})
public class ItemBudgetApprovalLogBindingImpl extends ItemBudgetApprovalLogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view used here carries a binding tag, so no id-only views need mapping and both
        // tables are null.
        sViewsWithIds = null;
    }
    // views
    private final RelativeLayout mboundView0;

    public ItemBudgetApprovalLogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the size of the bindings array: the root layout in slot 0 and the four text views
        // in slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBudgetApprovalLogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow the layout's tags rather than the field order: date is slot 2, operator
        // slot 1, remark slot 4 and type slot 3.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.date.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.operator.setTag(null);
        this.remark.setTag(null);
        this.type.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit 0x2; the 0x3 mask in executeBindings includes it,
                // so every view is rewritten.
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
        if (11 == variableId) {
            setModel((BudgetOperationLog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(BudgetOperationLog Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under one lock keeps a concurrent setModel's bit for the
        // next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String ModelOperator = null;
        String ModelRemark = null;
        String ModelOperationTime = null;
        int modelInvalidRemarkGONEVISIBLE = 0;
        String ModelOperation = null;
        BudgetOperationLog Model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {
                boolean ModelInvalidRemark = false;

                // With a null model all texts are written as null, and invalidRemark stays false,
                // so the remark view is VISIBLE.
                if (Model != null) {
                    // read Model.invalidRemark()
                    ModelInvalidRemark = Model.invalidRemark();
                    // read Model.operator
                    ModelOperator = Model.getOperator();
                    // read Model.remark
                    ModelRemark = Model.getRemark();
                    // read Model.operationTime
                    ModelOperationTime = Model.getOperationTime();
                    // read Model.operation
                    ModelOperation = Model.getOperation();
                }
            // The 0x8/0x4 bits only record which visibility branch was taken, on the local copy,
            // and are not read again here.
            if ((dirtyFlags & 0x3L) != 0) {
                if (ModelInvalidRemark) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read Model.invalidRemark() ? View.GONE : View.VISIBLE
                modelInvalidRemarkGONEVISIBLE = ModelInvalidRemark ? View.GONE : View.VISIBLE;
        }

        // All five writes share the 0x3 mask because every value comes from the model alone.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.date, ModelOperationTime);
            TextViewBindingAdapter.setText(this.operator, ModelOperator);
            TextViewBindingAdapter.setText(this.remark, ModelRemark);
            this.remark.setVisibility(modelInvalidRemarkGONEVISIBLE);
            TextViewBindingAdapter.setText(this.type, ModelOperation);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
        flag 2 (0x4L): Model.invalidRemark() ? View.GONE : View.VISIBLE
        flag 3 (0x8L): Model.invalidRemark() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
