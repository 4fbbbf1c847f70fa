/*
 * Binds the budget approval detail screen's views to a CompanyBudgetApproval model and a
 * BudgetApprovalHandler. Setting either variable sets a bit in mDirtyFlags and requests a rebind.
 * The actual view updates happen later in executeBindings, which reads and clears those bits under
 * the object lock. It then updates only the views that depend on the changed bits. The model
 * supplies three text lines and decides whether the cancel button is visible. The handler supplies
 * the cancel button's click action through a reused OnClickListenerImpl.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityBudgetApprovalDetailBindingImpl extends ActivityBudgetApprovalDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the list has an id-based lookup, so mapBindings can find the RecyclerView for slot
        // 5; the other slots are located by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    private OnClickListenerImpl mHandlerCancelApprovalAndroidViewViewOnClickListener;

    public ActivityBudgetApprovalDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-slot array: slot 0 is the root layout, slots 1 to 3 are the text
        // views, slot 4 is the cancel layout and slot 5 is the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBudgetApprovalDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[5]
            );
        // The tags were only needed to locate these views during mapBindings, so they are cleared
        // once the references are held.
        this.cancel.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Queues the first full bind; without it the views would keep their layout defaults until
        // a variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the full-invalidation bit, and it falls inside both the model mask 0x5 and
            // the handler mask 0x6, so the next pass refreshes every bound view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means changes are recorded that executeBindings has not applied yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 11 is the model and id 8 is the handler; any other id returns false so the caller
        // knows it was not handled here.
        boolean variableSet = true;
        // variable id of "model"
        if (11 == variableId) {
            setModel((com.jalvetix.budget.domain.CompanyBudgetApproval) variable);
        }
        // variable id of "handler"
        else if (8 == variableId) {
            setHandler((com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.jalvetix.budget.domain.CompanyBudgetApproval Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 marks a model change; it selects the text and visibility updates under mask
            // 0x5.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 marks a handler change; it selects only the click-listener update under mask
            // 0x6.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero observable fields, so no field change can arrive and
        // nothing triggers a rebind here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter called while binding runs
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalvetix.budget.domain.CompanyBudgetApproval Model = mModel;
        java.lang.String employeeName = null;
        java.lang.String employeeMobile = null;
        boolean modelCreated = false;
        java.lang.String employeeId = null;
        com.jalvetix.budget.domain.BudgetOperationType modelDataType = null;
        com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler Handler = mHandler;
        boolean modelIsLoginUser = false;
        java.lang.String employeeNameC = null;
        java.lang.String modelDataTypeTypeName = null;
        int modelCreatedViewVISIBLEViewGONE = 0;
        double modelValue = 0.0;
        java.lang.String modelCreateDate = null;
        java.lang.String modelDataTypeTypeNameModelValue = null;
        OnClickListenerImpl handlerCancelApprovalAndroidViewViewOnClickListener = null;

        // When the model is null, every read stays null or 0.0, and string concatenation then
        // produces texts such as "null(null)" and "null: 0.0".
        if ((dirtyFlags & 0x5L) != 0) {



                if (Model != null) {
                    // read model.dataType
                    modelDataType = Model.getDataType();
                    // read model.createDate
                    modelCreateDate = Model.getCreateDate();
                    // read model.employeeName
                    employeeName = Model.getEmployeeName();
                    // read model.value
                    modelValue = Model.value();
                    // read model.employeeMobile
                    employeeMobile = Model.getEmployeeMobile();
                    // read model.employeeId
                    employeeId = Model.getEmployeeId();
                }


                if (modelDataType != null) {
                    // read model.dataType.typeName
                    modelDataTypeTypeName = modelDataType.typeName;
                }
                // read model.employeeName + "("
                employeeNameC = employeeName + "(";
                // read SmeCache.isLoginUser(model.employeeId)
                modelIsLoginUser = com.jalvetix.smeclient.control.SmeCache.isLoginUser(employeeId);
            // 0x40 records that the employee is the logged-in user and 0x20 records that it is
            // not; 0x40 then decides whether created() is read.
            if((dirtyFlags & 0x5L) != 0) {
                if(modelIsLoginUser) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read model.dataType.typeName + ": "
                modelDataTypeTypeName = modelDataTypeTypeName + ": ";
                // read model.dataType.typeName + ": " + model.value
                modelDataTypeTypeNameModelValue = modelDataTypeTypeName + modelValue;
                // read model.employeeName + "(" + model.employeeMobile
                employeeNameC = employeeNameC + employeeMobile;
                // read model.employeeName + "(" + model.employeeMobile + ")"
                employeeNameC = employeeNameC + ")";
        }
        if ((dirtyFlags & 0x6L) != 0) {

                if (Handler != null) {
                    // read handler::cancelApproval
                    handlerCancelApprovalAndroidViewViewOnClickListener = ((mHandlerCancelApprovalAndroidViewViewOnClickListener == null) ? (mHandlerCancelApprovalAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerCancelApprovalAndroidViewViewOnClickListener).setValue(Handler);
                }
        }

        // created() is read only when isLoginUser was true and the model is non-null, so
        // modelCreated otherwise stays false.
        if ((dirtyFlags & 0x40L) != 0) {

                if (Model != null) {
                    // read model.created
                    modelCreated = Model.created();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {

                // read isLoginUser ? model.created : false
                if(!modelIsLoginUser) {
                    modelCreated = false;
                }
            // 0x10 or 0x8 records which way created went; nothing later in this pass reads those
            // bits.
            if((dirtyFlags & 0x5L) != 0) {
                if(modelCreated) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                modelCreatedViewVISIBLEViewGONE = modelCreated == true ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null handler the listener variable stays null, so this clears the click
            // listener.
            this.cancel.setOnClickListener(handlerCancelApprovalAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Visibility and all three texts are refreshed together whenever the model mask
            // matches.
            this.cancel.setVisibility(modelCreatedViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelCreateDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, employeeNameC);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelDataTypeTypeNameModelValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value;
        /**
         * Returning null for a null handler makes the binding detach the listener instead of
         * installing one with nothing to call.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler's cancelApproval.
            this.value.cancelApproval(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
