/*
 * Keeps the budget center edit form and its BudgetCenter model in sync. Model values fill the
 * name, belong, manager, mobile and threshold fields and decide whether the belong views are
 * shown, while typing in the name, belong and threshold fields writes back through the model's
 * setters. A BudgetCenterEditHandler supplies the click actions through small reusable listener
 * wrappers. Pending work is tracked as dirty bits for the model (0x1), the handler (0x2) and a
 * full invalidation (0x4). Setters and model notifications set bits and request a rebind, and
 * executeBindings snapshots the mask under a lock and refreshes only what the set bits cover.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityEditBudgetCenterBindingImpl extends ActivityEditBudgetCenterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions take slots 8 to 13 of the bindings array. The
     * root and the bound views take slots 0 to 7.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier, 8);
        sViewsWithIds.put(R.id.background, 9);
        sViewsWithIds.put(R.id.barrier_name, 10);
        sViewsWithIds.put(R.id.barrier_manager, 11);
        sViewsWithIds.put(R.id.barrier_mobile, 12);
        sViewsWithIds.put(R.id.barrier_threshold, 13);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;
    /**
     * Bound views that are not exposed as public fields, read from slots 3 to 6.
     */
    private final com.jalvetix.smeclient.widget.ClearableTextView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.support.v7.widget.AppCompatEditText mboundView6;
    // listeners
    private OnClickListenerImpl mHandlerChooseBelongAndroidViewViewOnClickListener;
    /**
     * Each wrapper is created lazily on its first use in executeBindings and is then re-pointed at
     * the current handler whenever the handler changes.
     */
    private OnClickListenerImpl1 mHandlerCreateBudgetItemAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandlerChooseManagerAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getBelong()
            //         is model.setBelong((String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetCenter model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            // The text is read from the view first. If no model is set at that moment, the edit is
            // dropped.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                // Whether this write leads to a rebind depends on the model notifying field id 0,
                // the only id onChangeModel acts on.
                model.setBelong(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener centerNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getCenterName()
            //         is model.setCenterName((String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(centerName);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.jalvetix.smeclient.budget.vm.BudgetCenter model = mModel;



            // The center name follows the same pattern. The field is disabled when the model
            // reports belongDep.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setCenterName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getThreshold()
            //         is model.setThreshold((String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.jalvetix.smeclient.budget.vm.BudgetCenter model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                // The threshold travels as text in both directions. No numeric parsing happens in
                // this binding.
                model.setThreshold(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public ActivityEditBudgetCenterBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: 0 to 7 for the root and bound views, 8 to 13 for the id-only views in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityEditBudgetCenterBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.support.v7.widget.AppCompatEditText) bindings[1]
            , (android.widget.Button) bindings[7]
            );
        // Tags used to locate bound views are cleared once each view is stored. setRootTag then
        // links the root view back to this binding.
        this.barrierBelong.setTag(null);
        this.centerName.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.jalvetix.smeclient.widget.ClearableTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.support.v7.widget.AppCompatEditText) bindings[6];
        this.mboundView6.setTag(null);
        this.submit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x5, 0x6 and 0x4 masks alike, so a full invalidation
                // refreshes model values, click listeners and text watchers in one pass, even
                // before any model or handler is set.
                mDirtyFlags = 0x4L;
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
        // Variable ids 11 and 8 select the model and the handler. Any other id is unhandled and
        // returns false.
        if (11 == variableId) {
            setModel((com.jalvetix.smeclient.budget.vm.BudgetCenter) variable);
        }
        else if (8 == variableId) {
            setHandler((com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetCenter Model) {
        // Registering in slot 0 routes the model's notifications to onFieldChange with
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
    public void setHandler(com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler Handler) {
        // There is no updateRegistration here. Only the reference is stored, and changes inside
        // the handler are not observed.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.jalvetix.smeclient.budget.vm.BudgetCenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.jalvetix.smeclient.budget.vm.BudgetCenter ViewModel, int fieldId) {
        // Only field id 0 marks the model dirty. Any other property id returns false and schedules
        // nothing.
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
        // Snapshotting and clearing the mask under the lock keeps flags raised during this pass
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelBelongDepModelBelongAndroidViewViewGONEModelBelongAndroidViewViewVISIBLE = 0;
        java.lang.String modelBelong = null;
        java.lang.String modelThreshold = null;
        java.lang.String modelCenterName = null;
        java.lang.String modelManagerMobile = null;
        boolean modelBelongDep = false;
        boolean androidBooleanFalseModelBelongDep = false;
        com.jalvetix.smeclient.budget.vm.BudgetCenter model = mModel;
        java.lang.String modelManager = null;
        android.view.View.OnClickListener handlerCreateBudgetItemAndroidViewViewOnClickListener = null;
        // The model and handler are each read once into locals, so the whole pass works with one
        // consistent reference.
        com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler handler2 = mHandler;
        android.view.View.OnClickListener handlerChooseManagerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerChooseBelongAndroidViewViewOnClickListener = null;

        // With no model, every string stays null and belongDep stays false. The name field
        // therefore ends up enabled and the belong views visible.
        if ((dirtyFlags & 0x5L) != 0) {



                if (model != null) {
                    // read model.belong
                    modelBelong = model.getBelong();
                    // read model.threshold
                    modelThreshold = model.getThreshold();
                    // read model.centerName
                    modelCenterName = model.getCenterName();
                    // read model.managerMobile
                    modelManagerMobile = model.getManagerMobile();
                    // read model.belongDep()
                    boolean modelBelongDep2 = model.belongDep();
                    // read model.manager
                    modelManager = model.getManager();


                    modelBelongDep = modelBelongDep2;
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelBelongDep) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // read !model.belongDep()
            androidBooleanFalseModelBelongDep = !modelBelongDep;
            // read model.belongDep() ? View.GONE : View.VISIBLE
            modelBelongDepModelBelongAndroidViewViewGONEModelBelongAndroidViewViewVISIBLE = ((modelBelongDep) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // Listeners are built only when a handler is set. With a null handler all three
                // stay null, and the views end up with no click listener.
                if (handler2 != null) {
                    // read handler.chooseBelong(View)
                    handlerChooseBelongAndroidViewViewOnClickListener = (((mHandlerChooseBelongAndroidViewViewOnClickListener == null) ? (mHandlerChooseBelongAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerChooseBelongAndroidViewViewOnClickListener).setValue(handler2));
                    // read handler.createBudgetItem(View)
                    handlerCreateBudgetItemAndroidViewViewOnClickListener = (((mHandlerCreateBudgetItemAndroidViewViewOnClickListener == null) ? (mHandlerCreateBudgetItemAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerCreateBudgetItemAndroidViewViewOnClickListener).setValue(handler2));
                    // read handler.chooseManager(View)
                    handlerChooseManagerAndroidViewViewOnClickListener = (((mHandlerChooseManagerAndroidViewViewOnClickListener == null) ? (mHandlerChooseManagerAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlerChooseManagerAndroidViewViewOnClickListener).setValue(handler2));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // When belongDep is true, the belong label and the belong field are hidden and the
            // name field is disabled. For example, belongDep false gives VISIBLE and an enabled
            // name field.
            this.barrierBelong.setVisibility(modelBelongDepModelBelongAndroidViewViewGONEModelBelongAndroidViewViewVISIBLE);
            this.centerName.setEnabled(androidBooleanFalseModelBelongDep);
            // TextViewBindingAdapter.setText leaves a view alone when its text already matches.
            // This keeps the write-back watchers below from looping with the model.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.centerName, modelCenterName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelBelong);
            this.mboundView3.setVisibility(modelBelongDepModelBelongAndroidViewViewGONEModelBelongAndroidViewViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelManager);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelManagerMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelThreshold);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Watchers are installed only when 0x4 is set, so changing the model or handler does
            // not reinstall them. Each watcher forwards edits to its inverse listener above.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.centerName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, centerNameandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The belong field triggers chooseBelong, the manager field chooseManager and submit
            // createBudgetItem, each through its wrapper.
            this.mboundView3.setOnClickListener(handlerChooseBelongAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(handlerChooseManagerAndroidViewViewOnClickListener);
            this.submit.setOnClickListener(handlerCreateBudgetItemAndroidViewViewOnClickListener);
        }
    }
    /**
     * Forwards a click to the handler's createBudgetItem. setValue returns null for a null
     * handler, so no listener gets installed in that case.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings calls setValue only with a non-null handler, so value holds the last
            // handler passed in.
            this.value.createBudgetItem(arg0); 
        }
    }
    /**
     * Forwards clicks on the belong field to chooseBelong, with the same null-handler rule in
     * setValue.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.chooseBelong(arg0); 
        }
    }
    /**
     * Forwards clicks on the manager field to chooseManager.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.chooseManager(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): handler
    flag mapping end*/
}
