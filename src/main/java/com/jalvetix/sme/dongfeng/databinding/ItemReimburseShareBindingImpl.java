/*
 * Binds one cost-share row of a reimbursement form: a ShareItem supplies the row's texts, enabled
 * state, hints and visibility, and a ShareItemHandler receives its clicks and percent edits.
 * Setters and the observed share only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and reapplies only the groups they cover (0x1
 * share, 0x2 handler, 0x4 everything). The percent field is two-way: typed text is written back
 * into the current share through an inverse listener, while click and text callbacks go through
 * small reusable stubs that forward to the current handler.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ShareItem;
import com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler;

public class ItemReimburseShareBindingImpl extends ItemReimburseShareBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the view ids of the row's plain views to slots 10 to 17 of the bindings array; slots 0
     * to 9 hold the root and the views that take expressions, whose tags the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.employee_name_layout, 11);
        sViewsWithIds.put(R.id.fee_dep_layout, 12);
        sViewsWithIds.put(R.id.banner_fee_dep, 13);
        sViewsWithIds.put(R.id.fee_project_layout, 14);
        sViewsWithIds.put(R.id.banner_fee_project, 15);
        sViewsWithIds.put(R.id.percent_layout, 16);
        sViewsWithIds.put(R.id.share_price_layout, 17);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHandlerChooseBelongProjectAndroidViewViewOnClickListener;
    /**
     * Each stub is created on the first bind with a non-null handler and then reused, with
     * setValue swapping the handler it forwards to, so later rebinds allocate no new listener
     * objects.
     */
    private OnClickListenerImpl1 mHandlerDeleteShareAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandlerClearBelongDepartmentAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandlerChooseEmployeeAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandlerChooseBelongDepartmentAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mHandlerClearBelongProjectAndroidViewViewOnClickListener;
    private OnTextChangedImpl mHandlerAfterSharePercentChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    // others
    private android.databinding.InverseBindingListener percentTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when percentText's text changes through the watcher installed in executeBindings
        // and copies the text into the share bound at that moment; typing "30" calls
        // share.setSharePercent("30"). With no share bound, the typed text is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of share.sharePercent
            //         is share.setSharePercent((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(percentText);
            // localize variables for thread safety
            // share
            ShareItem share = mShare;
            // share != null
            boolean shareJavaLangObjectNull = false;



            shareJavaLangObjectNull = (share) != (null);
            if (shareJavaLangObjectNull) {




                share.setSharePercent(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings is true from construction, and the
     * constructor's invalidateAll then narrows it to 0x4. Bit meanings: 0x1 means the share
     * changed, 0x2 means the handler changed, 0x4 means a full rebind.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks root and collects 18 views into an array, placing the id-mapped views at
     * the slots given in sViewsWithIds.
     */
    public ItemReimburseShareBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * Passes the array slots to the base class in its field order and declares one observed field
     * (local id 0, the share).
     */
    private ItemReimburseShareBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        // Clears each bound view's tag once mapBindings has located it.
        this.clearDep.setTag(null);
        this.clearProject.setTag(null);
        this.employeeDepText.setTag(null);
        this.employeeNameText.setTag(null);
        this.feeDepText.setTag(null);
        this.feeProjectText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.percentText.setTag(null);
        this.removeSelf.setTag(null);
        this.sharePriceText.setTag(null);
        // Links root to this binding so the binding can be looked up again from the view.
        setRootTag(root);
        // Schedules the first full pass, so until variables are set the row shows the null-share
        // state and has no listeners.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x4 alone falls inside both masks used in executeBindings (0x5
        // and 0x6), so it covers any pending share or handler bit.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Routes generic variable ids to the typed setters; 14 and 8 are the same ids those
        // setters pass to notifyPropertyChanged. An unknown id returns false and changes nothing,
        // and a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (14 == variableId) {
            setShare((ShareItem) variable);
        }
        else if (8 == variableId) {
            setHandler((ShareItemHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShare(ShareItem Share) {
        // Moves the observation from the previous share to this one (or drops it for null) under
        // local field id 0, so later change notifications from it reach onFieldChange.
        updateRegistration(0, Share);
        this.mShare = Share;
        synchronized(this) {
            // Only flags the share group; the views change in the next executeBindings, not here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setHandler(ShareItemHandler Handler) {
        // The handler is not observed, so its listeners are rebound only when this setter is
        // called again.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the share registered in setShare; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeShare((ShareItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShare(ShareItem Share, int fieldId) {
        // fieldId 0 is data binding's whole-object id. Only that notification marks the share
        // dirty; a notification naming a single property returns false and causes no rebind.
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
        synchronized(this) {
            // Takes and clears the flags under the lock, so a setter called while the views are
            // updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // share
        ShareItem share = mShare;
        // handler
        ShareItemHandler handler = mHandler;
        // share.costBelongDepartment
        java.lang.String shareCostBelongDepartment = null;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // share.employeeDepartment
        java.lang.String shareEmployeeDepartment = null;
        // share.deletable()
        boolean shareDeletable = false;
        // share.shareCost
        java.lang.String shareShareCost = null;
        // share.editable()
        boolean shareEditable = false;
        // share.employee
        java.lang.String shareEmployee = null;
        // share.costBelongProject
        java.lang.String shareCostBelongProject = null;
        // A second read of share.editable(); feeProjectText's hint uses the first read and the
        // other three hints use this one.
        boolean shareEditable1 = false;
        // share.sharePercent
        java.lang.String shareSharePercent = null;
        // share.feeDepartmentCleanable()
        boolean shareFeeDepartmentCleanable = false;
        // handler::clearBelongDepartment
        android.view.View.OnClickListener handlerClearBelongDepartmentAndroidViewViewOnClickListener = null;
        // share.feeProjectCleanable()
        boolean shareFeeProjectCleanable = false;
        // handler::chooseEmployee
        android.view.View.OnClickListener handlerChooseEmployeeAndroidViewViewOnClickListener = null;
        // The visibility results default to 0, which is View.VISIBLE, but they are applied only in
        // the 0x5 block, where they are always recomputed first.
        int shareFeeDepartmentCleanableViewVISIBLEViewGONE = 0;
        // handler::chooseBelongDepartment
        android.view.View.OnClickListener handlerChooseBelongDepartmentAndroidViewViewOnClickListener = null;
        int shareFeeProjectCleanableViewVISIBLEViewGONE = 0;
        // handler::chooseBelongProject
        android.view.View.OnClickListener handlerChooseBelongProjectAndroidViewViewOnClickListener = null;
        int shareDeletableViewVISIBLEViewGONE = 0;
        java.lang.String feeProjectTextHint = null;
        java.lang.String feeDepTextHint = null;
        java.lang.String employeeNameTextHint = null;
        java.lang.String percentTextHint = null;
        // handler::deleteShare
        android.view.View.OnClickListener handlerDeleteShareAndroidViewViewOnClickListener = null;
        // handler::clearBelongProject
        android.view.View.OnClickListener handlerClearBelongProjectAndroidViewViewOnClickListener = null;
        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged handlerAfterSharePercentChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;

        // Share group, run when the share changed or on a full pass. With a null share every value
        // keeps its default: texts and hints become null, all four inputs are disabled, and
        // removeSelf, clearDep and clearProject are GONE.
        if ((dirtyFlags & 0x5L) != 0) {



                if (share != null) {
                    // read share.costBelongDepartment
                    shareCostBelongDepartment = share.getCostBelongDepartment();
                    // read share.employeeDepartment
                    shareEmployeeDepartment = share.getEmployeeDepartment();
                    // read share.employee
                    shareEmployee = share.getEmployee();
                    // read share.costBelongProject
                    shareCostBelongProject = share.getCostBelongProject();
                    // read share.sharePercent
                    shareSharePercent = share.getSharePercent();
                    // read share.deletable()
                    shareDeletable = share.deletable();
                    // read share.shareCost
                    shareShareCost = share.getShareCost();
                    // read share.editable()
                    shareEditable = share.editable();
                    // read share.editable()
                    shareEditable1 = share.editable();
                    // read share.feeDepartmentCleanable()
                    shareFeeDepartmentCleanable = share.feeDepartmentCleanable();
                    // read share.feeProjectCleanable()
                    shareFeeProjectCleanable = share.feeProjectCleanable();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(shareDeletable) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(shareEditable) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(shareEditable1) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(shareFeeDepartmentCleanable) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(shareFeeProjectCleanable) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read share.deletable() ? View.VISIBLE : View.GONE
                shareDeletableViewVISIBLEViewGONE = ((shareDeletable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read share.editable() ? @string/choose_fee_belong_project : null
                feeProjectTextHint = ((shareEditable) ? (feeProjectText.getResources().getString(R.string.choose_fee_belong_project)) : (null));

                // read share.editable() ? @string/choose_fee_belong_depart : null
                feeDepTextHint = ((shareEditable1) ? (feeDepText.getResources().getString(R.string.choose_fee_belong_depart)) : (null));

                // read share.editable() ? @string/choose_guest : null
                employeeNameTextHint = ((shareEditable1) ? (employeeNameText.getResources().getString(R.string.choose_guest)) : (null));

                // read share.editable() ? @string/input_fen_tan_rate : null
                percentTextHint = ((shareEditable1) ? (percentText.getResources().getString(R.string.input_fen_tan_rate)) : (null));

                // read share.feeDepartmentCleanable() ? View.VISIBLE : View.GONE
                shareFeeDepartmentCleanableViewVISIBLEViewGONE = ((shareFeeDepartmentCleanable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read share.feeProjectCleanable() ? View.VISIBLE : View.GONE
                shareFeeProjectCleanableViewVISIBLEViewGONE = ((shareFeeProjectCleanable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Handler group. With a null handler every listener stays null, so the views below lose
        // their click actions and the percent watcher gets no text callback.
        if ((dirtyFlags & 0x6L) != 0) {



                // read handler != null
                handlerJavaLangObjectNull = (handler) != (null);


                // read handler != null ? handler::chooseBelongProject : null
                handlerChooseBelongProjectAndroidViewViewOnClickListener = ((handlerJavaLangObjectNull) ? (((mHandlerChooseBelongProjectAndroidViewViewOnClickListener == null) ? (mHandlerChooseBelongProjectAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerChooseBelongProjectAndroidViewViewOnClickListener).setValue(handler)) : (null));

                // read handler != null ? handler::deleteShare : null
                handlerDeleteShareAndroidViewViewOnClickListener = ((handlerJavaLangObjectNull) ? (((mHandlerDeleteShareAndroidViewViewOnClickListener == null) ? (mHandlerDeleteShareAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerDeleteShareAndroidViewViewOnClickListener).setValue(handler)) : (null));

                // read handler != null ? handler::clearBelongDepartment : null
                handlerClearBelongDepartmentAndroidViewViewOnClickListener = ((handlerJavaLangObjectNull) ? (((mHandlerClearBelongDepartmentAndroidViewViewOnClickListener == null) ? (mHandlerClearBelongDepartmentAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlerClearBelongDepartmentAndroidViewViewOnClickListener).setValue(handler)) : (null));

                // read handler != null ? handler::chooseEmployee : null
                handlerChooseEmployeeAndroidViewViewOnClickListener = ((handlerJavaLangObjectNull) ? (((mHandlerChooseEmployeeAndroidViewViewOnClickListener == null) ? (mHandlerChooseEmployeeAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandlerChooseEmployeeAndroidViewViewOnClickListener).setValue(handler)) : (null));

                // read handler != null ? handler::chooseBelongDepartment : null
                handlerChooseBelongDepartmentAndroidViewViewOnClickListener = ((handlerJavaLangObjectNull) ? (((mHandlerChooseBelongDepartmentAndroidViewViewOnClickListener == null) ? (mHandlerChooseBelongDepartmentAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mHandlerChooseBelongDepartmentAndroidViewViewOnClickListener).setValue(handler)) : (null));

                // read handler != null ? handler::clearBelongProject : null
                handlerClearBelongProjectAndroidViewViewOnClickListener = ((handlerJavaLangObjectNull) ? (((mHandlerClearBelongProjectAndroidViewViewOnClickListener == null) ? (mHandlerClearBelongProjectAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mHandlerClearBelongProjectAndroidViewViewOnClickListener).setValue(handler)) : (null));

                // read handler != null ? handler::afterSharePercentChanged : null
                handlerAfterSharePercentChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = ((handlerJavaLangObjectNull) ? (((mHandlerAfterSharePercentChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mHandlerAfterSharePercentChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl()) : mHandlerAfterSharePercentChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(handler)) : (null));
        }
        // Applied before the share block below. On a pass that touches both groups, setting
        // percentText's text already reaches the new watcher, which calls
        // handler.afterSharePercentChanged and writes the text back through the inverse listener
        // whenever the content actually changes.
        if ((dirtyFlags & 0x6L) != 0) {

            this.clearDep.setOnClickListener(handlerClearBelongDepartmentAndroidViewViewOnClickListener);
            this.clearProject.setOnClickListener(handlerClearBelongProjectAndroidViewViewOnClickListener);
            this.employeeNameText.setOnClickListener(handlerChooseEmployeeAndroidViewViewOnClickListener);
            this.feeDepText.setOnClickListener(handlerChooseBelongDepartmentAndroidViewViewOnClickListener);
            this.feeProjectText.setOnClickListener(handlerChooseBelongProjectAndroidViewViewOnClickListener);
            // One watcher carries both the handler's text callback and the inverse listener, with
            // null before and after callbacks. The first pass is always a full one, so the inverse
            // listener is attached even if no handler is ever set.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.percentText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, handlerAfterSharePercentChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, percentTextandroidTextAttrChanged);
            this.removeSelf.setOnClickListener(handlerDeleteShareAndroidViewViewOnClickListener);
        }
        // Example: editable true, deletable false and feeDepartmentCleanable true give enabled
        // inputs with the resource hints, removeSelf GONE and clearDep VISIBLE. Texts go through
        // TextViewBindingAdapter.setText, which leaves a view alone when its text already matches.
        if ((dirtyFlags & 0x5L) != 0) {

            this.clearDep.setVisibility(shareFeeDepartmentCleanableViewVISIBLEViewGONE);
            this.clearProject.setVisibility(shareFeeProjectCleanableViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.employeeDepText, shareEmployeeDepartment);
            // All four inputs take their enabled state from the first editable() read.
            this.employeeNameText.setEnabled(shareEditable);
            this.employeeNameText.setHint(employeeNameTextHint);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.employeeNameText, shareEmployee);
            this.feeDepText.setEnabled(shareEditable);
            this.feeDepText.setHint(feeDepTextHint);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeDepText, shareCostBelongDepartment);
            this.feeProjectText.setEnabled(shareEditable);
            this.feeProjectText.setHint(feeProjectTextHint);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeProjectText, shareCostBelongProject);
            this.percentText.setEnabled(shareEditable);
            this.percentText.setHint(percentTextHint);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.percentText, shareSharePercent);
            this.removeSelf.setVisibility(shareDeletableViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sharePriceText, shareShareCost);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ShareItemHandler value;
        /**
         * Stores the handler and returns this, or null when the handler is null, so a null handler
         * yields no listener; the stub keeps the last handler set.
         */
        public OnClickListenerImpl setValue(ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards a click on feeProjectText to chooseBelongProject, passing the clicked view;
            // executeBindings installs the stub only after a non-null setValue.
            this.value.chooseBelongProject(view); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ShareItemHandler value;
        public OnClickListenerImpl1 setValue(ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards a click on removeSelf to deleteShare.
            this.value.deleteShare(view); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ShareItemHandler value;
        public OnClickListenerImpl2 setValue(ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards a click on clearDep to clearBelongDepartment.
            this.value.clearBelongDepartment(view); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private ShareItemHandler value;
        public OnClickListenerImpl3 setValue(ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards a click on employeeNameText to chooseEmployee.
            this.value.chooseEmployee(view); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private ShareItemHandler value;
        public OnClickListenerImpl4 setValue(ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards a click on feeDepText to chooseBelongDepartment.
            this.value.chooseBelongDepartment(view); 
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private ShareItemHandler value;
        public OnClickListenerImpl5 setValue(ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards a click on clearProject to clearBelongProject.
            this.value.clearBelongProject(view); 
        }
    }
    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private ShareItemHandler value;
        public OnTextChangedImpl setValue(ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence text, int start, int before, int count) {
            // Passes the onTextChanged arguments through unchanged; typing "5" after "2" gives
            // text "25", start 1, before 0, count 1.
            this.value.afterSharePercentChanged(text, start, before, count); 
        }
    }
}
