/*
 * Fills one operation-log row from an OperationLogDTO. Content goes to applyLogDetail, the
 * operator to both applyLogName and operator, and a shortened operation time to applyLogDate.
 * setModel stores the model, sets dirty bit 0x1 and requests a rebind. When 0x1 or the
 * invalidate-all bit 0x2 is set, executeBindings rereads all three model values and rewrites the
 * four texts. Nothing in the model is observed, so edits to the same DTO instance show only after
 * setModel or invalidateAll is called again.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvetix.reimburse.domain.OperationLogDTO;

public class ApplyLogItemBindingImpl extends ApplyLogItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ApplyLogItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * No observed fields (count 0); slots 1 to 4 hold the four text views and slot 0 the root
     * layout.
     */
    private ApplyLogItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.applyLogDate.setTag(null);
        this.applyLogDetail.setTag(null);
        this.applyLogName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.operator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit and falls inside the 0x3 mask that the blocks
                // below test.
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
        // Id 11 is the only variable this row accepts; any other id returns false.
        if (11 == variableId) {
            setModel((OperationLogDTO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable OperationLogDTO Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because no local field is observed, so every field change returns false.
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
        int modelOperationTimeLength19Int0 = 0;
        java.lang.String modelContent = null;
        java.lang.String modelOperator = null;
        java.lang.String modelOperationTimeSubstring = null;
        boolean modelOperationTimeLength19 = false;
        java.lang.String modelOperationTime = null;
        boolean modelOperationTimeNull = false;
        boolean modelOperationTimeShowWhole = false;
        java.lang.String modelApplyLogDate = null;
        com.jalvetix.reimburse.domain.OperationLogDTO model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves content, operator and time null, so all four views get null
                // text.
                if (model != null) {
                    // read model.content
                    modelContent = model.content();
                    // read model.operator
                    modelOperator = model.getOperator();
                    // read model.operationTime
                    modelOperationTime = model.getOperationTime();
                }

                // read model.operationTime == null
                modelOperationTimeNull = (modelOperationTime) == (null);
            // 0x4 marks a non-null time, which alone enables the length check below; 0x8 marks the
            // null case.
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelOperationTimeNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // Reached only when the time is non-null, so the length read is never done on null.
        if ((dirtyFlags & 0x4L) != 0) {

                if (modelOperationTime != null) {
                    // read model.operationTime.length()
                    modelOperationTimeLength19Int0 = modelOperationTime.length();
                }

                // read model.operationTime.length() < 19
                modelOperationTimeLength19 = modelOperationTimeLength19Int0 < 19;
        }
        // A null time counts as show-whole and skips the length test; otherwise the time is shown
        // whole only when it is shorter than 19 characters.
        if ((dirtyFlags & 0x3L) != 0) {

                // a missing or short time is shown whole, otherwise only its middle part
                modelOperationTimeShowWhole = ((modelOperationTimeNull) ? (true) : (modelOperationTimeLength19));
            if ((dirtyFlags & 0x3L) != 0) {
                // 0x10 records that the time must be cut, which enables the substring block; 0x20
                // records the show-whole case.
                if (modelOperationTimeShowWhole) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // Only a non-null time of at least 19 characters gets here, so substring(5, 16) stays in
        // range. For example, a 19-character time keeps the characters at index 5 through 15, 11
        // in all, and drops the first five and the last three.
        if ((dirtyFlags & 0x10L) != 0) {

            if (modelOperationTime != null) {
                // read model.operationTime.substring(5, 16)
                modelOperationTimeSubstring = modelOperationTime.substring(5, 16);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: an 18-character time is shown unchanged, while a 25-character one shows
            // only those 11 middle characters.
            modelApplyLogDate = ((modelOperationTimeShowWhole) ? (modelOperationTime) : (modelOperationTimeSubstring));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.applyLogDate, modelApplyLogDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.applyLogDetail, modelContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.applyLogName, modelOperator);
            // The same operator value is written to a second view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.operator, modelOperator);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
