/*
 * Binds a BudgetOperationModel to the budget operation screen. The screen shows the remaining
 * budget text, an amount field bound both ways to model.recharge, and a label chosen by
 * rechargeMode(); three click targets call addAttachment, viewAttachment and recharge. The model
 * is registered as observed field 0, so a notification from it with field id 0 sets dirty bit 0x1
 * and triggers a rebind, just as setModel does. Text typed in the amount field flows back through
 * an inverse listener into model.setRecharge.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityBudgetOperationBindingImpl extends ActivityBudgetOperationBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * background and barrier_remain_budget have no bound expression and sit in slots 7 and 8.
     * Slots 0 to 6 are the root and the six bound views, nine slots in all.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background, 7);
        sViewsWithIds.put(R.id.barrier_remain_budget, 8);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;
    /**
     * Slot 5 view, shown only when the model has an attachment; clicking it calls viewAttachment.
     */
    private final android.widget.TextView mboundView5;
    // listeners
    private OnClickListenerImpl mModelViewAttachmentAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mModelAddAttachmentAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mModelRechargeAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener amountandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the amount text changes: it reads the text as a String and writes it into the
        // current model through setRecharge. With no model set, the typed text is dropped.
        @Override
        public void onChange() {
            // Inverse of model.recharge
            //         is model.setRecharge((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(amount);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.jalvetix.smeclient.budget.vm.BudgetOperationModel model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setRecharge(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Maps the nine views of the layout and passes them to the private constructor.
     */
    public ActivityBudgetOperationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 1 as the local field count, so slot 0 can hold the observed model.
     */
    private ActivityBudgetOperationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.support.v7.widget.AppCompatEditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[6]
            );
        this.amount.setTag(null);
        this.attach.setTag(null);
        this.barrierRecharge.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.remainBudget.setTag(null);
        this.submit.setTag(null);
        // The initial all-ones flags are replaced by 0x2, so the first bind both reads the model
        // and installs the amount text watcher.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only id 11, the same id setModel reports, is accepted; other ids return false and change
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setModel((com.jalvetix.smeclient.budget.vm.BudgetOperationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves observation slot 0 from the old model to the new one, so a model
     * replaced here stops driving this screen.
     */
    @Override
    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetOperationModel Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Slot 0 is the model registered in setModel; no other slots exist here, so any other slot
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.jalvetix.smeclient.budget.vm.BudgetOperationModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the model dirty and returns true. A notification for any other
     * property id returns false and leaves the views unchanged, so the model must raise id 0 for
     * its changes to show.
     */
    private boolean onChangeModel(com.jalvetix.smeclient.budget.vm.BudgetOperationModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: with rechargeMode() true and a null attachment, barrierRecharge shows
     * R.string.recharge_amount and the slot 5 view is GONE. With rechargeMode() false and an
     * attachment, it shows R.string.resume_amount and the view is VISIBLE. A null model clears the
     * texts and listeners, falls back to resume_amount and hides the slot 5 view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together means a change notified while views are being
        // written is handled on the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsRechargeMode = false;
        java.lang.String modelRemain = null;
        OnClickListenerImpl1 modelAddAttachmentAndroidViewView = null;
        java.lang.String modelAttachment = null;
        int modelAttachmentViewGONEViewVISIBLE = 0;
        OnClickListenerImpl modelViewAttachmentAndroidViewView = null;
        java.lang.String stringBarrierRechargeContextGetStringRecha = null;
        OnClickListenerImpl2 modelRechargeAndroidViewView = null;
        boolean modelAttachmentJavaLangObjectNull = false;
        java.lang.String modelRecharge = null;
        com.jalvetix.smeclient.budget.vm.BudgetOperationModel model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // Each listener is created on first use, then kept and pointed at the current
                // model.
                if (model != null) {
                    // read model::viewAttachment(android.view.View)
                    modelViewAttachmentAndroidViewView = (((mModelViewAttachmentAndroidViewViewOnClickListener == null) ? (mModelViewAttachmentAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelViewAttachmentAndroidViewViewOnClickListener).setValue(model));
                    // read model::addAttachment(android.view.View)
                    modelAddAttachmentAndroidViewView = (((mModelAddAttachmentAndroidViewViewOnClickListener == null) ? (mModelAddAttachmentAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelAddAttachmentAndroidViewViewOnClickListener).setValue(model));
                    // read model::recharge(android.view.View)
                    modelRechargeAndroidViewView = (((mModelRechargeAndroidViewViewOnClickListener == null) ? (mModelRechargeAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mModelRechargeAndroidViewViewOnClickListener).setValue(model));
                    // read model.remain
                    modelRemain = model.getRemain();
                    // read model.attachment
                    modelAttachment = model.getAttachment();
                    // read model.rechargeMode()
                    modelIsRechargeMode = model.isRechargeMode();
                    // read model.recharge
                    modelRecharge = model.getRecharge();
                }
            // Bits 0x8/0x4 here and 0x20/0x10 below record which branch was chosen; only the 0x3
            // and 0x2 tests decide what gets written.
            if((dirtyFlags & 0x3L) != 0) {
                if(modelIsRechargeMode) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read model.attachment == null
            modelAttachmentJavaLangObjectNull = (modelAttachment) == (null);

            if((dirtyFlags & 0x3L) != 0) {
                if(modelAttachmentJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read model.rechargeMode() ? @string/recharge_amount : @string/resume_amount
                stringBarrierRechargeContextGetStringRecha = ((modelIsRechargeMode) ? (barrierRecharge.getResources().getString(R.string.recharge_amount)) : (barrierRecharge.getResources().getString(R.string.resume_amount)));

                // read model.attachment == null ? View.GONE : View.VISIBLE
                modelAttachmentViewGONEViewVISIBLE = ((modelAttachmentJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // On the first pass this text is set before the watcher is installed further down, so
            // the initial value is not passed back to setRecharge.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amount, modelRecharge);
            this.attach.setOnClickListener(modelAddAttachmentAndroidViewView);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.barrierRecharge, stringBarrierRechargeContextGetStringRecha);
            this.mboundView5.setOnClickListener(modelViewAttachmentAndroidViewView);
            this.mboundView5.setVisibility(modelAttachmentViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remainBudget, modelRemain);
            // submit calls model.recharge with the clicked view.
            this.submit.setOnClickListener(modelRechargeAndroidViewView);
        }
        // Only the invalidate-all bit installs the watcher. It is therefore attached at
        // construction and again only on a later invalidateAll, not on every model change.
        if ((dirtyFlags & 0x2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.amount, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, amountandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.budget.vm.BudgetOperationModel value;
        /**
         * A null model yields a null listener; otherwise the same instance is reused with the new
         * model.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetOperationModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls viewAttachment on the last model given to setValue.
            this.value.viewAttachment(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.budget.vm.BudgetOperationModel value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.budget.vm.BudgetOperationModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls addAttachment with the clicked view; this handler is bound to attach.
            this.value.addAttachment(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.budget.vm.BudgetOperationModel value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.budget.vm.BudgetOperationModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls recharge with the clicked view; this handler is bound to submit.
            this.value.recharge(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): model.rechargeMode() ? @string/recharge_amount : @string/resume_amount
        flag 3 (0x8L): model.rechargeMode() ? @string/recharge_amount : @string/resume_amount
        flag 4 (0x10L): model.attachment == null ? View.GONE : View.VISIBLE
        flag 5 (0x20L): model.attachment == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
