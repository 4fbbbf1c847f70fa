/*
 * Keeps the views of one budget approval log row in step with a CompanyBudgetApproval model and a
 * Handler. Each setter stores its variable, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and updates only the views those
 * bits cover. Model or full invalidation (mask 0x5) rewrites the texts, the status colour and the
 * visibilities. Handler or full invalidation (mask 0x6) reattaches the two click listeners, which
 * pass clicks to Handler.viewAttachment and Handler.viewApproval. The constructor ends with
 * invalidateAll, so the first pass fills every view.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class BudgetLogItemBindingImpl extends BudgetLogItemBinding  {

    /**
     * Both stay null: the layout has no included layouts and no views found only by id, so
     * mapBindings locates every view by its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Views with no name at indexes 2, 7, 8 and 9: 2 shows the order type, 7 the reimbursing
     * person, and 8 and 9 are the attachment and approval click targets.
     */
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    private final android.widget.TextView mboundView9;
    // listeners
    private OnClickListenerImpl attachmentClickListener;
    /**
     * Both listeners are created on first need and kept for later passes; only the handler inside
     * them changes.
     */
    private OnClickListenerImpl1 approvalClickListener;
    // dirty flags: 0x1 model, 0x2 handler, 0x4 invalidate all
    private long mDirtyFlags = -1L;

    public BudgetLogItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is the count of bound views; mapBindings returns them in an array indexed 0 to 9,
        // which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BudgetLogItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes 1, 3, 4, 5 and 6 go to the superclass, which exposes them as the named fields
        // createDate, number, operator, status and type; index 0 is the root LinearLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // The tags that mapBindings used to find these views are cleared now that each view is
        // held in a field.
        this.createDate.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.number.setTag(null);
        this.operator.setTag(null);
        this.status.setTag(null);
        this.type.setTag(null);
        // Links the root view to this binding, so a later bind on the same root finds this
        // instance.
        setRootTag(root);
        // Without this pass the row would show the layout's static content until a variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 lies in both masks 0x5 and 0x6, so the next
                // pass redoes everything whatever else was set.
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings instead of running it inline, so several setter calls in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is pending; the field's initial -1L sets every bit, so a fresh
        // binding reports pending until its first executeBindings.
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
        // These ids match the ones the setters pass to notifyPropertyChanged; an unknown id
        // returns false so the caller knows the variable is not part of this layout, and a value
        // of the wrong type throws ClassCastException.
        if (11 == variableId) {
            setModel((com.jalvetix.budget.domain.CompanyBudgetApproval) variable);
        }
        else if (8 == variableId) {
            setHandler((com.jalvetix.smeclient.budget.BudgetApprovalLogAdapter.Handler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null; executeBindings then falls back to the defaults declared at its start.
     */
    public void setModel(com.jalvetix.budget.domain.CompanyBudgetApproval Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Sets only bit 0x2, so a handler change rewires the click listeners without rereading the
     * model.
     */
    public void setHandler(com.jalvetix.smeclient.budget.BudgetApprovalLogAdapter.Handler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields (local field count 0), so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock: a setter that runs after this point
            // sets its bit again and requests a new pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model every value keeps its default: texts null, rejected false (black
        // status text), fileUrl null (attachment GONE) and otherProperty data type 0, which is
        // below 3 (approval VISIBLE).
        com.jalvetix.budget.domain.CompanyBudgetApproval model = mModel;
        java.lang.String modelCreateDate = null;
        java.lang.String modelFileUrl = null;
        java.lang.String modelEmployeeName = null;
        boolean modelRejected = false;
        double modelRealValue = 0.0;
        com.jalvetix.budget.domain.CompanyBudgetApproval.OtherProperty modelOtherProperty = null;
        java.lang.String modelStatusName = null;
        java.lang.String otherPropertyReimburseEmpName = null;
        java.lang.String reimburseEmpNameText = null;
        int colorBlack = 0;
        com.jalvetix.budget.domain.BudgetOperationType modelDataType = null;
        java.lang.String modelDataTypeTypeName = null;
        java.lang.String otherPropertyOrderType = null;
        com.jalvetix.smeclient.budget.BudgetApprovalLogAdapter.Handler handler = mHandler;
        double modelPriceAfter = 0.0;
        java.lang.String stringValueOfModelGetPriceAfter2 = null;
        int otherPropertyDataType = 0;
        int reimburseEmpNameVisibility = 0;
        int attachmentVisibility = 0;
        int approvalVisibility = 0;
        OnClickListenerImpl handlerViewAttachment = null;
        OnClickListenerImpl1 handlerViewApproval = null;

        // Runs for a model change (0x1) or a full invalidation (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

                if (model != null) {
                    // read model.fileUrl
                    modelFileUrl = model.getFileUrl();
                    // read model.dataType
                    modelDataType = model.getDataType();
                    // read model.createDate
                    modelCreateDate = model.getCreateDate();
                    // read model.employeeName
                    modelEmployeeName = model.getEmployeeName();
                    // read model.rejected
                    modelRejected = model.rejected();
                    // read model.otherProperty
                    modelOtherProperty = model.getOtherProperty();
                    // read model.realValue()
                    modelRealValue = model.realValue();
                    // read model.priceAfter
                    modelPriceAfter = model.getPriceAfter();
                    // read model.statusName
                    modelStatusName = model.getStatusName();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelRejected) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read model.fileUrl == null
                boolean modelFileUrlIsNull = modelFileUrl == null;
                // read model.rejected ? df_theme_red : black_text_color
                colorBlack = modelRejected ? getColorFromResource(status, R.color.df_theme_red) : getColorFromResource(status, R.color.black_text_color);
                // Double concatenation keeps the decimal part, so a realValue of 1200.5 gives the
                // amount label followed by "1200.5", and 100 gives "100.0".
                java.lang.String amountText = number.getResources().getString(R.string.amount) + modelRealValue;
            if((dirtyFlags & 0x5L) != 0) {
                if(modelFileUrlIsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read model.dataType.typeName
                if(modelDataType != null) {

                    modelDataTypeTypeName = modelDataType.typeName;
                }
            // With no otherProperty the order type and reimburse name stay null and the data type
            // stays 0.
            if(modelOtherProperty != null) {
                // read model.otherProperty.orderType
                otherPropertyOrderType = modelOtherProperty.getOrderType();
                // read model.otherProperty.dataType
                otherPropertyDataType = modelOtherProperty.getDataType();
                // read model.otherProperty.reimburseEmpName
                otherPropertyReimburseEmpName = modelOtherProperty.getReimburseEmpName();
            }
                // read model.fileUrl == null ? GONE : VISIBLE
                attachmentVisibility = modelFileUrlIsNull ? View.GONE : View.VISIBLE;
                // read model.otherProperty.dataType < 3
                boolean otherPropertyDataTypeInt3 = otherPropertyDataType < 3;
                // read model.otherProperty.reimburseEmpName == null
                boolean otherPropertyReimburseEmpNameIsNull = otherPropertyReimburseEmpName == null;
                // A null name leaves the literal "null" at the end of this text, but the view is
                // then set INVISIBLE, which hides it while keeping its space in the row.
                reimburseEmpNameText = mboundView7.getResources().getString(R.string.reimbursement_person) + otherPropertyReimburseEmpName;
            if((dirtyFlags & 0x5L) != 0) {
                // A data type of 2 shows the approval link; 3 or more hides it with GONE.
                if(otherPropertyDataTypeInt3) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(otherPropertyReimburseEmpNameIsNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read model.otherProperty.dataType < 3 ? VISIBLE : GONE
                approvalVisibility = otherPropertyDataTypeInt3 ? View.VISIBLE : View.GONE;
                // read model.otherProperty.reimburseEmpName == null ? INVISIBLE : VISIBLE
                reimburseEmpNameVisibility = otherPropertyReimburseEmpNameIsNull ? View.INVISIBLE : View.VISIBLE;
                // Four spaces separate the two parts, so realValue 1200.5 and priceAfter 50.0 give
                // the amount label, "1200.5", four spaces, the balance label, then "50.0".
                stringValueOfModelGetPriceAfter2 = amountText + "    " + number.getResources().getString(R.string.balance) + modelPriceAfter;
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // A null handler leaves both listeners null, so the calls at the end of this
                // method remove any click listener set earlier.
                if (handler != null) {
                    // read handler::viewAttachment
                    if (this.attachmentClickListener == null) {
                        this.attachmentClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns the same instance each time, so a new handler reuses the
                    // existing listener object.
                    handlerViewAttachment = this.attachmentClickListener.setValue(handler);
                    // read handler::viewApproval
                    if (this.approvalClickListener == null) {
                        this.approvalClickListener = new OnClickListenerImpl1();
                    }
                    handlerViewApproval = this.approvalClickListener.setValue(handler);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.createDate, modelCreateDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, otherPropertyOrderType);
            this.mboundView7.setVisibility(reimburseEmpNameVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, reimburseEmpNameText);
            this.mboundView8.setVisibility(attachmentVisibility);
            this.mboundView9.setVisibility(approvalVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.number, stringValueOfModelGetPriceAfter2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.operator, modelEmployeeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.status, modelStatusName);
            // Red marks a rejected entry; any other status uses the black text colour.
            this.status.setTextColor(colorBlack);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.type, modelDataTypeTypeName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs only for a handler change or full invalidation, so model-only passes leave the
            // listeners as they are.
            this.mboundView8.setOnClickListener(handlerViewAttachment);
            this.mboundView9.setOnClickListener(handlerViewApproval);
        }
    }
    // callback impls

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler that onClick calls; it is replaced on every handler rebind.
         */
        private com.jalvetix.smeclient.budget.BudgetApprovalLogAdapter.Handler value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.BudgetApprovalLogAdapter.Handler value) {
            this.value = value;
            // Returning null for a null handler means the caller passes null to
            // setOnClickListener, which makes the view unclickable instead of calling a missing
            // handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view, the attachment view, on to the handler.
            this.value.viewAttachment(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.BudgetApprovalLogAdapter.Handler value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.budget.BudgetApprovalLogAdapter.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern as the attachment listener, but calls viewApproval when the approval
            // view is clicked.
            this.value.viewApproval(arg0);
        }
    }
}
