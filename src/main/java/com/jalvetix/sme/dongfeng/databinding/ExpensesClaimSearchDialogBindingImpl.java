/*
 * Binds a search dialog's text fields, date fields, department field and status radio buttons to a
 * ReimburseParamItem model in both directions, and sends four clicks to a
 * ReimburseParamItemHandler. setModel and setHandle store their object, set a dirty bit under the
 * object lock and request a rebind. executeBindings later takes those bits, copies model values
 * into the views, toggles the status row and attaches click listeners. The inverse listeners are
 * attached only on a full-rebind pass, and they push each user edit or check change back into
 * whatever model is current at that moment. The mDirtyFlags field, always read and written inside
 * synchronized(this), is the state every setter and the binding pass share.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.CompoundButton;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItemHandler;

/**
 * Keeps the model and handler received through setVariable, setModel or setHandle, plus one cached
 * click-listener object per clickable view, which rebinding passes repoint at the current handler
 * instead of allocating new ones.
 */
public class ExpensesClaimSearchDialogBindingImpl extends ExpensesClaimSearchDialogBinding {

    /**
     * There are no included sub-layouts, so mapBindings gets null here and resolves only the views
     * of this layout.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are located by id rather than by
     * a binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The title view is placed at slot 19, which the private constructor then casts to a
        // TextView; editing the layout means keeping this slot and that cast in step.
        sViewsWithIds.put(R.id.title, 19);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private android.databinding.InverseBindingListener applyNumberEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Fires through the text watcher that executeBindings attaches on a full-rebind pass,
        // reads the field's current text and stores it as the model's applyCode; with no model
        // set, the edit is dropped and nothing is stored.
        @Override
        public void onChange() {
            // Inverse of model.applyCode
            //         is model.setApplyCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(applyNumberEdit);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setApplyCode(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies arriveEdit's text into the model's destination. mModel is read at call time, so after
     * setModel swaps models, later edits reach the new model without the watcher being attached
     * again.
     */
    private android.databinding.InverseBindingListener arriveEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.destination
            //         is model.setDestination((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(arriveEdit);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setDestination(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies departmentText's text into belongDep, dropping the change when no model is set; the
     * same view also opens the department chooser through its click listener.
     */
    private android.databinding.InverseBindingListener departmentTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.belongDep
            //         is model.setBelongDep((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(departmentText);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setBelongDep(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies expensesAccountNumberEdit's text into the model's code field, or drops it when mModel
     * is null.
     */
    private android.databinding.InverseBindingListener expensesAccountNumberEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.code
            //         is model.setCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(expensesAccountNumberEdit);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setCode(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies personNameEdit's text into employeeName, or drops it when mModel is null.
     */
    private android.databinding.InverseBindingListener personNameEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.employeeName
            //         is model.setEmployeeName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(personNameEdit);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setEmployeeName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies reasonEdit's text into reason, or drops it when mModel is null.
     */
    private android.databinding.InverseBindingListener reasonEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.reason
            //         is model.setReason((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(reasonEdit);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setReason(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies submitEndDateEdit's text into endDate; this view is also wired to the handler's
     * chooseEndDate click, so it takes both typed text and taps.
     */
    private android.databinding.InverseBindingListener submitEndDateEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.endDate
            //         is model.setEndDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(submitEndDateEdit);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setEndDate(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies submitStartDateText's text into startDate; this view also carries the chooseStartDate
     * click listener attached in executeBindings.
     */
    private android.databinding.InverseBindingListener submitStartDateTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.startDate
            //         is model.setStartDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(submitStartDateText);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setStartDate(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Lazily created click listeners, one per handler action; each stays null until the first
     * binding pass that sees a non-null handler, and is then reused on every later pass.
     */
    private OnClickListenerImpl mHandleChooseStartDateAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandleChooseEndDateAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandleConfirmAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandleChooseBelongDepartmentAndroidViewViewOnClickListener;
    /**
     * Reads allRadio's checked state and stores it as noLimitStatus. It uses isChecked rather than
     * a fixed value, so both checking and unchecking reach the model.
     */
    private android.databinding.InverseBindingListener allRadioandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.noLimitStatus
            //         is model.setNoLimitStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = allRadio.isChecked();
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setNoLimitStatus(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Stores lockRadio's checked state in lockedStatus; a missing model means the change is not
     * recorded anywhere.
     */
    private android.databinding.InverseBindingListener lockRadioandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.lockedStatus
            //         is model.setLockedStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = lockRadio.isChecked();
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setLockedStatus(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Stores rejectRadio's checked state in rejectedStatus when a model is set.
     */
    private android.databinding.InverseBindingListener rejectRadioandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.rejectedStatus
            //         is model.setRejectedStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = rejectRadio.isChecked();
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setRejectedStatus(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Stores revokeRadio's checked state in cancelledStatus when a model is set.
     */
    private android.databinding.InverseBindingListener revokeRadioandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.cancelledStatus
            //         is model.setCancelledStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = revokeRadio.isChecked();
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setCancelledStatus(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Stores submitRadio's checked state in submitStatus when a model is set.
     */
    private android.databinding.InverseBindingListener submitRadioandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.submitStatus
            //         is model.setSubmitStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = submitRadio.isChecked();
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setSubmitStatus(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Stores tempRadio's checked state in tempStatus when a model is set.
     */
    private android.databinding.InverseBindingListener tempRadioandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.tempStatus
            //         is model.setTempStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = tempRadio.isChecked();
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setTempStatus(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Stores toPayRadio's checked state in toPayStatus when a model is set.
     */
    private android.databinding.InverseBindingListener toPayRadioandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.toPayStatus
            //         is model.setToPayStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = toPayRadio.isChecked();
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setToPayStatus(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Stores passRadio's checked state in passStatus when a model is set.
     */
    private android.databinding.InverseBindingListener passRadioandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.passStatus
            //         is model.setPassStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = passRadio.isChecked();
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setPassStatus(((boolean) (callbackArg_0)));
            }
        }
    };

    /**
     * Has mapBindings collect the 20 views under root, using sIncludes and sViewsWithIds, and
     * hands the resulting array to the private constructor.
     */
    public ExpensesClaimSearchDialogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each bindings slot to the view type the superclass constructor expects, in the order
     * it declares its fields. Slot 0, the root LinearLayout, is kept in this class instead. A slot
     * index that no longer matches the layout fails here with a ClassCastException or a null view.
     */
    private ExpensesClaimSearchDialogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.RadioButton) bindings[6]
            , (com.jalvetix.smeclient.widget.ClearableEditText) bindings[15]
            , (com.jalvetix.smeclient.widget.ClearableEditText) bindings[14]
            , (com.jalvetix.smeclient.widget.ClearableTextView) bindings[3]
            , (com.jalvetix.smeclient.widget.ClearableEditText) bindings[1]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[9]
            , (com.jalvetix.smeclient.widget.ClearableEditText) bindings[2]
            , (com.jalvetix.smeclient.widget.ClearableEditText) bindings[4]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[5]
            , (com.jalvetix.smeclient.widget.ClearableTextView) bindings[17]
            , (android.widget.RadioButton) bindings[8]
            , (com.jalvetix.smeclient.widget.ClearableTextView) bindings[16]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RadioButton) bindings[13]
            );
        // Resets each bound view's tag to null once mapBindings has located it; this class never
        // reads these tags again.
        this.allRadio.setTag(null);
        this.applyNumberEdit.setTag(null);
        this.arriveEdit.setTag(null);
        this.departmentText.setTag(null);
        this.expensesAccountNumberEdit.setTag(null);
        this.lockRadio.setTag(null);
        // Slot 0 is the layout's root, the only view stored in a field of this class.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passRadio.setTag(null);
        this.personNameEdit.setTag(null);
        this.reasonEdit.setTag(null);
        this.rejectRadio.setTag(null);
        this.revokeRadio.setTag(null);
        this.searchButton.setTag(null);
        this.status.setTag(null);
        this.submitEndDateEdit.setTag(null);
        this.submitRadio.setTag(null);
        this.submitStartDateText.setTag(null);
        this.tempRadio.setTag(null);
        this.toPayRadio.setTag(null);
        // Associates the root view with this binding object.
        setRootTag(root);
        // Sets the full-rebind bit so the first binding pass pushes model values, attaches every
        // inverse listener and sets the click listeners, even before any model or handler is
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing into them. 0x4 alone passes every mask
                // test in executeBindings (0x5, 0x6 and 0x4), so this single bit makes the next
                // pass do all of its work.
                mDirtyFlags = 0x4L;
        }
        // Schedules a binding pass instead of running executeBindings now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters and executeBindings use, so a bit set on
        // another thread is seen; any non-zero value counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable by its id: 11 goes to setModel and 7 goes to setHandle, each cast to
     * its type, so a wrong object type fails with a ClassCastException. Any other id returns false
     * and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setModel((com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem) variable);
        }
        else if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItemHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers Model as the observable in local slot 0 before storing it, so its change
     * notifications reach onFieldChange and then onChangeModel.
     */
    @Override
    public void setModel(com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Marks only the model-driven bindings dirty. The inverse listeners attached under 0x4
            // stay in place, because they read mModel afresh on every change.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 11, the model, has changed.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setHandle(com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItemHandler Handle) {
        // The handler is stored but not registered as an observable, so only a call to setHandle
        // sets bit 0x2; changes inside the handler object never cause a rebind.
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Routes change notifications from registered observables. Slot 0 is the model registered in
     * setModel; any other slot returns false and sets no dirty bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the model dirty and returns true. Any other field id returns false
     * without setting a bit, so the views keep their values until the model is marked dirty some
     * other way.
     */
    private boolean onChangeModel(com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem Model, int fieldId) {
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
        // Takes the flags and clears them in one locked step. A setter that runs during this pass
        // sets fresh bits and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when mModel is null: strings stay null and booleans stay false. A
        // pass with no model therefore empties every text field, unchecks every radio button and
        // hides the status row.
        boolean modelRejectedStatus = false;
        boolean modelNoLimitStatus = false;
        boolean modelCancelledStatus = false;
        java.lang.String modelCode = null;
        java.lang.String modelEndDate = null;
        boolean modelTempStatus = false;
        boolean modelSubmitStatus = false;
        java.lang.String modelApplyCode = null;
        boolean modelLockedStatus = false;
        java.lang.String modelBelongDep = null;
        boolean modelPassStatus = false;
        java.lang.String modelEmployeeName = null;
        // The model and handler are copied to locals once, so the whole pass uses one consistent
        // pair even if a setter replaces them meanwhile.
        com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
        int modelStatusSelectableViewGONEViewVISIBLE = 0;
        boolean modelStatusSelectable = false;
        java.lang.String modelStartDate = null;
        java.lang.String modelDestination = null;
        java.lang.String modelReason = null;
        boolean modelToPayStatus = false;
        com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItemHandler handle = mHandle;
        android.view.View.OnClickListener handleChooseStartDateHandleAndroidViewViewOn = null;
        android.view.View.OnClickListener handleChooseEndDateHandleAndroidViewViewOn = null;
        android.view.View.OnClickListener handleConfirmAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleChooseBelongDepartmentAndroidVie = null;

        // Mask 0x5 means either the model bit (0x1) or the full-rebind bit (0x4). Either one
        // rereads every model property.
        if ((dirtyFlags & 0x5L) != 0) {

                if (model != null) {
                    // read model.rejectedStatus
                    modelRejectedStatus = model.isRejectedStatus();
                    // read model.statusSelectable
                    modelStatusSelectable = model.isStatusSelectable();
                    // read model.tempStatus
                    modelTempStatus = model.isTempStatus();
                    // read model.employeeName
                    modelEmployeeName = model.getEmployeeName();
                    // read model.destination
                    modelDestination = model.getDestination();
                    // read model.cancelledStatus
                    modelCancelledStatus = model.isCancelledStatus();
                    // read model.noLimitStatus
                    modelNoLimitStatus = model.isNoLimitStatus();
                    // read model.belongDep
                    modelBelongDep = model.getBelongDep();
                    // read model.code
                    modelCode = model.getCode();
                    // read model.submitStatus
                    modelSubmitStatus = model.isSubmitStatus();
                    // read model.reason
                    modelReason = model.getReason();
                    // read model.startDate
                    modelStartDate = model.getStartDate();
                    // read model.applyCode
                    modelApplyCode = model.getApplyCode();
                    // read model.passStatus
                    modelPassStatus = model.isPassStatus();
                    // read model.toPayStatus
                    modelToPayStatus = model.isToPayStatus();
                    // read model.endDate
                    modelEndDate = model.getEndDate();
                    // read model.lockedStatus
                    modelLockedStatus = model.isLockedStatus();
                }
                // Records which way statusSelectable went in the local flag copy, 0x10 for true
                // and 0x8 for false, as listed in the flag mapping.
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelStatusSelectable) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                    // read !model.statusSelectable ? View.GONE : View.VISIBLE
                    modelStatusSelectableViewGONEViewVISIBLE = ((modelStatusSelectable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

                // setValue returns null for a null handler, so when the handler is null the four
                // click locals stay null and the views below lose their click listeners on this
                // pass. The cached listener objects are created only on the first pass that has a
                // handler.
                if (handle != null) {
                    // read handle::chooseStartDate
                    handleChooseStartDateHandleAndroidViewViewOn = (((mHandleChooseStartDateAndroidViewViewOnClickListener == null) ? (mHandleChooseStartDateAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleChooseStartDateAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::chooseEndDate
                    handleChooseEndDateHandleAndroidViewViewOn = (((mHandleChooseEndDateAndroidViewViewOnClickListener == null) ? (mHandleChooseEndDateAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleChooseEndDateAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::confirm
                    handleConfirmAndroidViewViewOnClickListener = (((mHandleConfirmAndroidViewViewOnClickListener == null) ? (mHandleConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandleConfirmAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::chooseBelongDepartment
                    handleChooseBelongDepartmentAndroidVie = (((mHandleChooseBelongDepartmentAndroidViewViewOnClickListener == null) ? (mHandleChooseBelongDepartmentAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandleChooseBelongDepartmentAndroidViewViewOnClickListener).setValue(handle));
                }
        }
        // Runs on the same 0x5 condition as the reads above, so views are always written from
        // values taken in this same pass.
        if ((dirtyFlags & 0x5L) != 0) {

                CompoundButtonBindingAdapter.setChecked(this.allRadio, modelNoLimitStatus);
                TextViewBindingAdapter.setText(this.applyNumberEdit, modelApplyCode);
                TextViewBindingAdapter.setText(this.arriveEdit, modelDestination);
                TextViewBindingAdapter.setText(this.departmentText, modelBelongDep);
                TextViewBindingAdapter.setText(this.expensesAccountNumberEdit, modelCode);
                CompoundButtonBindingAdapter.setChecked(this.lockRadio, modelLockedStatus);
                CompoundButtonBindingAdapter.setChecked(this.passRadio, modelPassStatus);
                TextViewBindingAdapter.setText(this.personNameEdit, modelEmployeeName);
                TextViewBindingAdapter.setText(this.reasonEdit, modelReason);
                CompoundButtonBindingAdapter.setChecked(this.rejectRadio, modelRejectedStatus);
                CompoundButtonBindingAdapter.setChecked(this.revokeRadio, modelCancelledStatus);
                // Shows or hides the status row, which holds the status radio buttons, according
                // to the visibility computed above.
                this.status.setVisibility(modelStatusSelectableViewGONEViewVISIBLE);
                TextViewBindingAdapter.setText(this.submitEndDateEdit, modelEndDate);
                CompoundButtonBindingAdapter.setChecked(this.submitRadio, modelSubmitStatus);
                TextViewBindingAdapter.setText(this.submitStartDateText, modelStartDate);
                CompoundButtonBindingAdapter.setChecked(this.tempRadio, modelTempStatus);
                CompoundButtonBindingAdapter.setChecked(this.toPayRadio, modelToPayStatus);
        }
        // Only a full-rebind pass attaches the watchers and checked-change listeners. setModel
        // sets just 0x1, so replacing the model leaves them in place, and they write into the new
        // model through mModel.
        if ((dirtyFlags & 0x4L) != 0) {

                // A null plain OnCheckedChangeListener means a check change reaches only the
                // inverse listener that writes it back into the model.
                CompoundButtonBindingAdapter.setListeners(this.allRadio, (CompoundButton.OnCheckedChangeListener) null, allRadioandroidCheckedAttrChanged);
                // All three text callbacks are null, so the watcher's only job is to call the
                // inverse listener when the text changes.
                TextViewBindingAdapter.setTextWatcher(this.applyNumberEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null
                        , (android.databinding.InverseBindingListener)applyNumberEditandroidTextAttrChanged);
                TextViewBindingAdapter.setTextWatcher(this.arriveEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null
                        , (android.databinding.InverseBindingListener)arriveEditandroidTextAttrChanged);
                TextViewBindingAdapter.setTextWatcher(this.departmentText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null
                        , (android.databinding.InverseBindingListener)departmentTextandroidTextAttrChanged);
                TextViewBindingAdapter.setTextWatcher(this.expensesAccountNumberEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null
                        , (android.databinding.InverseBindingListener)expensesAccountNumberEditandroidTextAttrChanged);
                CompoundButtonBindingAdapter.setListeners(this.lockRadio, (CompoundButton.OnCheckedChangeListener) null, lockRadioandroidCheckedAttrChanged);
                CompoundButtonBindingAdapter.setListeners(this.passRadio, (CompoundButton.OnCheckedChangeListener) null, passRadioandroidCheckedAttrChanged);
                TextViewBindingAdapter.setTextWatcher(this.personNameEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null
                        , (android.databinding.InverseBindingListener)personNameEditandroidTextAttrChanged);
                TextViewBindingAdapter.setTextWatcher(this.reasonEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null
                        , (android.databinding.InverseBindingListener)reasonEditandroidTextAttrChanged);
                CompoundButtonBindingAdapter.setListeners(this.rejectRadio, (CompoundButton.OnCheckedChangeListener) null, rejectRadioandroidCheckedAttrChanged);
                CompoundButtonBindingAdapter.setListeners(this.revokeRadio, (CompoundButton.OnCheckedChangeListener) null, revokeRadioandroidCheckedAttrChanged);
                TextViewBindingAdapter.setTextWatcher(this.submitEndDateEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null
                        , (android.databinding.InverseBindingListener)submitEndDateEditandroidTextAttrChanged);
                CompoundButtonBindingAdapter.setListeners(this.submitRadio, (CompoundButton.OnCheckedChangeListener) null, submitRadioandroidCheckedAttrChanged);
                TextViewBindingAdapter.setTextWatcher(this.submitStartDateText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null
                        , (android.databinding.InverseBindingListener)submitStartDateTextandroidTextAttrChanged);
                CompoundButtonBindingAdapter.setListeners(this.tempRadio, (CompoundButton.OnCheckedChangeListener) null, tempRadioandroidCheckedAttrChanged);
                CompoundButtonBindingAdapter.setListeners(this.toPayRadio, (CompoundButton.OnCheckedChangeListener) null, toPayRadioandroidCheckedAttrChanged);
        }
        // Mask 0x6 means the handler bit (0x2) or the full-rebind bit (0x4). On a full-rebind pass
        // with no handler, all four views get null click listeners.
        if ((dirtyFlags & 0x6L) != 0) {

            // departmentText and the two date fields are text-bound and also clickable: typed text
            // flows to the model through the inverse listeners, while taps go to the handler.
            this.departmentText.setOnClickListener(handleChooseBelongDepartmentAndroidVie);
            // The search button's tap goes to the handler's confirm method.
            this.searchButton.setOnClickListener(handleConfirmAndroidViewViewOnClickListener);
            this.submitEndDateEdit.setOnClickListener(handleChooseEndDateHandleAndroidViewViewOn);
            this.submitStartDateText.setOnClickListener(handleChooseStartDateHandleAndroidViewViewOn);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the handler this listener forwards to. Because setValue returns null for a null
         * handler, executeBindings attaches this object to a view only while value is non-null.
         */
        private ReimburseParamItemHandler value;
        /**
         * Returns this for chaining, so the caller can cache the instance and pass the result
         * straight to setOnClickListener.
         */
        public OnClickListenerImpl setValue(ReimburseParamItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {

            // Hands the tapped view to the handler's chooseStartDate method.
            this.value.chooseStartDate(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Holds the handler for the end-date click; it is repointed on each binding pass that has
         * a non-null handler.
         */
        private ReimburseParamItemHandler value;
        public OnClickListenerImpl1 setValue(ReimburseParamItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {

            // Hands the tapped view to the handler's chooseEndDate method.
            this.value.chooseEndDate(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        /**
         * Holds the handler for the search button's click.
         */
        private ReimburseParamItemHandler value;
        public OnClickListenerImpl2 setValue(ReimburseParamItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {

            // Hands the tapped view to the handler's confirm method.
            this.value.confirm(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        /**
         * Holds the handler for the department field's click.
         */
        private ReimburseParamItemHandler value;
        public OnClickListenerImpl3 setValue(ReimburseParamItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {

            // Hands the tapped view to the handler's chooseBelongDepartment method.
            this.value.chooseBelongDepartment(arg0);
        }
    }
    // dirty flags
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): handle
        flag 2 (0x4L): null (all bindings)
        flag 3 (0x8L): model.statusSelectable ? View.VISIBLE : View.GONE
        flag 4 (0x10L): model.statusSelectable ? View.VISIBLE : View.GONE
    flag mapping end*/
}
