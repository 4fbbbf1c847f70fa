/*
 * Fills one budget-approval row from three variables and routes four click targets to a handler.
 * Each setter stores its variable, sets its bit in mDirtyFlags (0x1 model, 0x2 handler, 0x4
 * actionShown, with 0x8 meaning everything) and requests a rebind. executeBindings later takes and
 * clears those bits under the instance lock. It then updates only the view groups whose mask (0x9,
 * 0xa or 0xc) overlaps them. The model drives texts and attachment visibility, the handler drives
 * click listeners, and actionShown chooses which controls are visible.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class BudgetItemBindingImpl extends BudgetItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the four barrier view ids to slots 12 to 15 of the 16-entry array that mapBindings
     * fills.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier_manager, 12);
        sViewsWithIds.put(R.id.barrier_mobile, 13);
        sViewsWithIds.put(R.id.barrier_total, 14);
        sViewsWithIds.put(R.id.barrier_remain, 15);
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final android.widget.TextView attachmentView;
    // variables
    private OnClickListenerImpl rejectListener;
    private OnClickListenerImpl1 passListener;
    private OnClickListenerImpl2 appendLogListener;
    private OnClickListenerImpl3 attachmentListener;

    public BudgetItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Sixteen is the slot count, indices 0 to 15, matching the highest slot, 15, used for a
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private BudgetItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Each bound view's tag is cleared once its slot has been read out of the bindings array.
        this.appendLog.setTag(null);
        this.centerName.setTag(null);
        this.manager.setTag(null);
        // Slot 0, the root ConstraintLayout, and slot 11, the attachment TextView, are held in
        // private fields here, unlike the views passed to super.
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.attachmentView = (android.widget.TextView) bindings[11];
        this.attachmentView.setTag(null);
        this.mobile.setTag(null);
        this.pass.setTag(null);
        this.reject.setTag(null);
        this.remain.setTag(null);
        this.status.setTag(null);
        this.submitTime.setTag(null);
        this.total.setTag(null);
        // setRootTag links the root view back to this binding before the first rebind is
        // scheduled.
        setRootTag(root);
        // Forces a complete first bind, because invalidateAll sets flag 0x8 and every mask in
        // executeBindings contains that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x8 alone already selects all three view groups, so
                // other pending bits add nothing, and it also replaces the all-ones starting
                // value.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit counts as pending, including the all-ones value held before the
            // constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Unknown ids leave every variable untouched and return false, so the caller can tell that
        // the id is not one this layout declares.
        boolean variableSet = true;
        // variable ids: 11 = model, 8 = handler, 1 = actionShown
        if (11 == variableId) {
            // A value of the wrong type fails this cast with ClassCastException rather than
            // returning false.
            setModel((com.jalvetix.budget.domain.CompanyBudget) variable);
        }
        else if (8 == variableId) {
            setHandler((com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler) variable);
        }
        else if (1 == variableId) {
            setActionShown((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(com.jalvetix.budget.domain.CompanyBudget Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps the bits from other setters, so a single rebind can cover several changes
            // made before it runs.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id, 11, as the model branch in setVariable; requestRebind then schedules
        // executeBindings instead of updating the views immediately.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setHandler(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setActionShown(java.lang.Boolean ActionShown) {
        this.mActionShown = ActionShown;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false for every field means a change inside a bound object never triggers a
        // rebind by itself; only the setters or invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter that runs during this
            // pass sets fresh bits and requests another rebind, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int androidxDatabindingViewDataBindingSafeUnboxActionShownViewGONEViewVISIBLE = 0;
        int actionShownViewVISIBLEViewGONE = 0;
        boolean actionShownBoolean = false;
        int modelAttachmentVisibilityRemoveValueViewGONEViewVISIBLE = 0;
        // The fields are read once into locals, so one pass uses one consistent set of values even
        // if a setter replaces a field meanwhile.
        com.jalvetix.budget.domain.CompanyBudget model = mModel;
        java.lang.String modelName = null;
        java.lang.String modelMasterName = null;
        double modelBudgetApprovalRecharge = 0;
        java.lang.String modelBudgetApprovalRechargeString = null;
        com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler handler = mHandler;
        java.lang.String modelBudgetApprovalFileUrl = null;
        java.lang.String modelBudgetApprovalStatusName = null;
        boolean modelBudgetApprovalFileUrlBoolean = false;
        java.lang.String modelBudgetApprovalCreateDate = null;
        java.lang.Boolean actionShown = mActionShown;
        java.lang.String modelLinkInfo = null;
        java.lang.String modelBudgetApprovalDeductOther = null;
        com.jalvetix.budget.domain.CompanyBudgetApproval modelBudgetApproval = null;
        double modelBudgetApprovalDeductOtherDouble = 0;
        OnClickListenerImpl rejectClick = null;
        OnClickListenerImpl1 passClick = null;
        OnClickListenerImpl2 appendLogClick = null;
        OnClickListenerImpl3 attachmentClick = null;

        // Mask 0x9 is model (0x1) or full invalidate (0x8). Example: after only setModel the flags
        // are 0x1, and 0x1 & 0x9 is 1, so this block runs. Since 0x1 & 0xa and 0x1 & 0xc are both
        // 0, the listeners and visibilities stay as they were.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model every value stays at its default: the texts are null, both
                // amounts are 0 and fileUrl is null.
                if (model != null) {
                    // read model.budgetApproval
                    modelBudgetApproval = model.getBudgetApproval();
                    // read model.linkInfo
                    modelLinkInfo = model.getLinkInfo();
                    // read model.name
                    modelName = model.getName();
                    // read model.masterName
                    modelMasterName = model.getMasterName();
                }


                // A null budgetApproval leaves status, date and fileUrl null and both amounts 0,
                // while name, masterName and linkInfo can still be shown.
                if (modelBudgetApproval != null) {
                    // read model.budgetApproval.statusName
                    modelBudgetApprovalStatusName = modelBudgetApproval.getStatusName();
                    // read model.budgetApproval.fileUrl
                    modelBudgetApprovalFileUrl = modelBudgetApproval.getFileUrl();
                    // read model.budgetApproval.recharge
                    modelBudgetApprovalRecharge = modelBudgetApproval.getRecharge();
                    // read model.budgetApproval.deductOther
                    modelBudgetApprovalDeductOtherDouble = modelBudgetApproval.getDeductOther();
                    // read model.budgetApproval.createDate
                    modelBudgetApprovalCreateDate = modelBudgetApproval.getCreateDate();
                }


                // read model.budgetApproval.fileUrl == null
                modelBudgetApprovalFileUrlBoolean = (modelBudgetApprovalFileUrl) == (null);
            if((dirtyFlags & 0x9L) != 0) {
                if(modelBudgetApprovalFileUrlBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read model.budgetApproval.fileUrl == null ? View.GONE : View.VISIBLE
                modelAttachmentVisibilityRemoveValueViewGONEViewVISIBLE = ((modelBudgetApprovalFileUrlBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // read PriceDiscountFormat.getPrice(model.budgetApproval.recharge)
                modelBudgetApprovalRechargeString = com.jalvetix.util.PriceDiscountFormat.getPrice(modelBudgetApprovalRecharge);
                // read PriceDiscountFormat.getPrice(model.budgetApproval.deductOther)
                modelBudgetApprovalDeductOther = com.jalvetix.util.PriceDiscountFormat.getPrice(modelBudgetApprovalDeductOtherDouble);
        }
        // Mask 0xa is handler (0x2) or full invalidate. Each listener object is created once and
        // kept in a field, and later passes only swap the handler it forwards to.
        if ((dirtyFlags & 0xaL) != 0) {

                // With a null handler the four click locals stay null, so the block below removes
                // each view's listener.
                if (handler != null) {
                    // read handler::appendLog
                    appendLogClick = ((appendLogListener == null) ? (appendLogListener = new OnClickListenerImpl2()) : appendLogListener).setValue(handler);
                    // read handler::pass
                    passClick = ((passListener == null) ? (passListener = new OnClickListenerImpl1()) : passListener).setValue(handler);
                    // read handler::reject
                    rejectClick = ((rejectListener == null) ? (rejectListener = new OnClickListenerImpl()) : rejectListener).setValue(handler);
                    // read handler::viewAttachment
                    attachmentClick = ((attachmentListener == null) ? (attachmentListener = new OnClickListenerImpl3()) : attachmentListener).setValue(handler);
                }
        }
        // Mask 0xc is actionShown (0x4) or full invalidate; safeUnbox turns a null actionShown
        // into false.
        if ((dirtyFlags & 0xcL) != 0) {

                // read android.databinding.ViewDataBinding.safeUnbox(actionShown)
                actionShownBoolean = (ViewDataBinding.safeUnbox(actionShown));
            if((dirtyFlags & 0xcL) != 0) {
                if(actionShownBoolean) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read android.databinding.ViewDataBinding.safeUnbox(actionShown) ? View.GONE : View.VISIBLE
                androidxDatabindingViewDataBindingSafeUnboxActionShownViewGONEViewVISIBLE = ((actionShownBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read android.databinding.ViewDataBinding.safeUnbox(actionShown) ? View.VISIBLE : View.GONE
                actionShownViewVISIBLEViewGONE = ((actionShownBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Listeners are set even when null, so a previous handler's listener is cleared when the
        // handler becomes null.
        if ((dirtyFlags & 0xaL) != 0) {

            this.appendLog.setOnClickListener(appendLogClick);
            this.attachmentView.setOnClickListener(attachmentClick);
            this.pass.setOnClickListener(passClick);
            this.reject.setOnClickListener(rejectClick);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.centerName, modelName);
            TextViewBindingAdapter.setText(this.manager, modelMasterName);
            // The attachment view is hidden whenever fileUrl is null, including when the model or
            // budgetApproval is null, and is shown otherwise.
            this.attachmentView.setVisibility(modelAttachmentVisibilityRemoveValueViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mobile, modelLinkInfo);
            // remain shows the formatted deductOther and total shows the formatted recharge; with
            // no approval, both show PriceDiscountFormat.getPrice(0).
            TextViewBindingAdapter.setText(this.remain, modelBudgetApprovalDeductOther);
            TextViewBindingAdapter.setText(this.status, modelBudgetApprovalStatusName);
            TextViewBindingAdapter.setText(this.submitTime, modelBudgetApprovalCreateDate);
            TextViewBindingAdapter.setText(this.total, modelBudgetApprovalRechargeString);
        }
        // When actionShown is true, pass and reject are VISIBLE and appendLog and status are GONE;
        // when it is false or null, the reverse holds. This block therefore shows either the two
        // action buttons or the status and appendLog pair, not both.
        if ((dirtyFlags & 0xcL) != 0) {

            this.appendLog.setVisibility(androidxDatabindingViewDataBindingSafeUnboxActionShownViewGONEViewVISIBLE);
            this.pass.setVisibility(actionShownViewVISIBLEViewGONE);
            this.reject.setVisibility(actionShownViewVISIBLEViewGONE);
            this.status.setVisibility(androidxDatabindingViewDataBindingSafeUnboxActionShownViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Handler that clicks forward to; it is replaced on each handler change instead of a new
         * listener being built.
         */
        private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener, removing the listener rather than installing one whose value is
            // null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             // The clicked view is passed through to the handler's reject method.
             value.reject(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but it forwards the click to pass.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             value.pass(arg0);
        }
    }
    /**
     * Same pattern, forwarding the click to appendLog.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             value.appendLog(arg0);
        }
    }
    /**
     * Same pattern, forwarding the click to viewAttachment.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value;
        public OnClickListenerImpl3 setValue(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             value.viewAttachment(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
