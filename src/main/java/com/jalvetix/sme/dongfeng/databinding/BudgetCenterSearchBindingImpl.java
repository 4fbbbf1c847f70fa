/*
 * Keeps the budget search form and a BudgetSearch model in step in both directions.
 * executeBindings copies the model's five strings into the fields, and five inverse listeners copy
 * user edits back through the matching setters. Three reusable click-listener objects forward
 * clicks on the department field, the year field and the search button to the BudgetSearchHandler.
 * A long bit mask guarded by synchronized(this) records what must be refreshed: 0x1 for the model,
 * 0x2 for the handler and 0x4 for a full refresh. executeBindings reads and clears the mask in one
 * step.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class BudgetCenterSearchBindingImpl extends BudgetCenterSearchBinding  {

    /**
     * No included layouts are declared. Only the title is found by id, in slot 7 of the bindings
     * array, while mapBindings fills slots 0 to 6 from the layout itself.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 7);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private OnClickListenerImpl mHandlerChooseBelongAndroidViewViewOnClickListener;
    /**
     * Created lazily on the first non-null handler and then kept. setValue re-points the object at
     * the current handler, so a new handler does not allocate new listener objects.
     */
    private OnClickListenerImpl1 mHandlerSearchAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandlerChooseYearAndroidViewViewOnClickListener;
    // listeners
    private android.databinding.InverseBindingListener departmentTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when departmentText's text changes. It reads the text as a String and writes it
        // through setDepartmentName. The model is copied to a local first, and a null model drops
        // the edit without error.
        @Override
        public void onChange() {
            // Inverse of model.departmentName
            //         is model.setDepartmentName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(departmentText);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setDepartmentName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes expensesAccountNumberEdit's text into model.setManagerMobile, with the same
     * null-model rule as the department listener.
     */
    private android.databinding.InverseBindingListener expensesAccountNumberEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.managerMobile
            //         is model.setManagerMobile((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(expensesAccountNumberEdit);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setManagerMobile(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes keywordEdit's text into model.setKeyword; edits made while no model is set are
     * discarded.
     */
    private android.databinding.InverseBindingListener keywordEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.keyword
            //         is model.setKeyword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(keywordEdit);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setKeyword(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes personNameEdit's text into model.setManagerName, skipping a null model.
     */
    private android.databinding.InverseBindingListener personNameEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.managerName
            //         is model.setManagerName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(personNameEdit);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setManagerName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes reasonEdit's text into model.setYear, skipping a null model.
     */
    private android.databinding.InverseBindingListener reasonEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.year
            //         is model.setYear((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(reasonEdit);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setYear(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's invalidateAll at once replaces it with 0x4,
     * so the first bind takes the full-refresh path.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BudgetCenterSearchBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and fills an 8-slot array, indices 0 to 7, which the private
        // constructor below casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BudgetCenterSearchBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, slot 0, which setModel registers and
        // onFieldChange checks. The slots map as 1 person name, 2 expenses account, 3 department,
        // 4 reason, 5 keyword, 6 search button and 7 title, with the root LinearLayout in slot 0.
        super(bindingComponent, root, 1
            , (com.jalvetix.smeclient.widget.ClearableTextView) bindings[3]
            , (com.jalvetix.smeclient.widget.ClearableEditText) bindings[2]
            , (com.jalvetix.smeclient.widget.ClearableEditText) bindings[5]
            , (com.jalvetix.smeclient.widget.ClearableEditText) bindings[1]
            , (com.jalvetix.smeclient.widget.ClearableTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Each bound view's tag is reset to null, and then setRootTag stores this binding on the
        // root view.
        this.departmentText.setTag(null);
        this.expensesAccountNumberEdit.setTag(null);
        this.keywordEdit.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.personNameEdit.setTag(null);
        this.reasonEdit.setTag(null);
        this.searchButton.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit and requests a rebind, so the text watchers and initial values
        // are applied on the next binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending 0x1 or 0x2 bit is dropped. That is
                // harmless because 0x4 alone satisfies both the 0x5 and 0x6 masks in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Dispatches by variable id: 11 is the id setModel announces through
        // notifyPropertyChanged, and 8 is the one setHandler announces. Any other id returns
        // false, and a value of the wrong type fails its cast with ClassCastException.
        if (11 == variableId) {
            setModel((com.jalvetix.smeclient.budget.vm.BudgetSearch) variable);
        }
        else if (8 == variableId) {
            setHandler((com.jalvetix.smeclient.budget.vm.BudgetSearchHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetSearch Model) {
        // Moves observation slot 0 from the previous model to the new one, so change events from a
        // replaced model stop reaching this binding. It then stores the model, sets bit 0x1,
        // announces id 11 and requests a rebind.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setHandler(com.jalvetix.smeclient.budget.vm.BudgetSearchHandler Handler) {
        // There is no updateRegistration here: the handler is not observed, so only another
        // setHandler call sets bit 0x2.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the model, is registered, so any other local field id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.jalvetix.smeclient.budget.vm.BudgetSearch) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.jalvetix.smeclient.budget.vm.BudgetSearch Model, int fieldId) {
        // Only field id 0 sets the model bit and returns true, which lets the caller schedule a
        // rebind. A change reported under any other property id returns false and leaves the views
        // as they are until the model is set again or reported with id 0.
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
            // Snapshot and clear under the lock, so a setter running during this bind sets its bit
            // for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model.departmentName
        java.lang.String modelDepartmentName = null;
        // model.managerName
        java.lang.String modelManagerName = null;
        // model.keyword
        java.lang.String modelKeyword = null;
        // model
        com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;
        // model.managerMobile
        java.lang.String modelManagerMobile = null;
        // handler
        com.jalvetix.smeclient.budget.vm.BudgetSearchHandler handler = mHandler;
        // model.year
        java.lang.String modelYear = null;
        OnClickListenerImpl handlerChooseBelongAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 handlerSearchAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 handlerChooseYearAndroidViewViewOnClickListener = null;
        // model != null
        boolean modelJavaLangObjectNull = false;

        // 0x5 matches a new model (0x1) or a full refresh (0x4). With a null model all five
        // strings stay null and the fields receive null text.
        if ((dirtyFlags & 0x5L) != 0) {
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelDepartmentName = model.getDepartmentName();
                modelManagerName = model.getManagerName();
                modelKeyword = model.getKeyword();
                modelManagerMobile = model.getManagerMobile();
                modelYear = model.getYear();
            }
        }

        // 0x6 matches a new handler (0x2) or a full refresh. For example, invalidateAll (0x4)
        // followed by setModel (0x1) gives 0x5, and 0x5 & 0x6 is 0x4, so the listeners are rebuilt
        // as well.
        if ((dirtyFlags & 0x6L) != 0) {



                // When the handler is null, all three listener locals stay null, and the views'
                // click listeners are cleared below.
                if (handler != null) {
                    // read handler::chooseBelong
                    handlerChooseBelongAndroidViewViewOnClickListener = (((mHandlerChooseBelongAndroidViewViewOnClickListener == null) ? (mHandlerChooseBelongAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerChooseBelongAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::search
                    handlerSearchAndroidViewViewOnClickListener = (((mHandlerSearchAndroidViewViewOnClickListener == null) ? (mHandlerSearchAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerSearchAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::chooseYear
                    handlerChooseYearAndroidViewViewOnClickListener = (((mHandlerChooseYearAndroidViewViewOnClickListener == null) ? (mHandlerChooseYearAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlerChooseYearAndroidViewViewOnClickListener).setValue(handler));
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {

                // Applied on the same 0x6 condition as above, so the views always get the
                // listeners that match the current handler, or null.
                this.departmentText.setOnClickListener(handlerChooseBelongAndroidViewViewOnClickListener);
                this.reasonEdit.setOnClickListener(handlerChooseYearAndroidViewViewOnClickListener);
                this.searchButton.setOnClickListener(handlerSearchAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // The expenses account field shows managerMobile and the reason field shows year,
                // the same properties their inverse listeners write back.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.departmentText, modelDepartmentName);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.expensesAccountNumberEdit, modelManagerMobile);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.keywordEdit, modelKeyword);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.personNameEdit, modelManagerName);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.reasonEdit, modelYear);
        }
        // Runs only on a full refresh. The listener fields never change, so the watchers that feed
        // the inverse listeners are attached after construction and again only after
        // invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.departmentText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, departmentTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.expensesAccountNumberEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, expensesAccountNumberEditandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.keywordEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, keywordEditandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.personNameEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, personNameEditandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.reasonEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, reasonEditandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetSearchHandler value;
        /**
         * Returns null for a null handler, so the caller clears the view's listener instead of
         * installing one with nothing to forward to; otherwise it returns this for reuse.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetSearchHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to chooseBelong on the handler that setValue last stored.
            this.value.chooseBelong(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetSearchHandler value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.budget.vm.BudgetSearchHandler value) {
            // Same rule as the chooseBelong listener: a null handler yields a null listener.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked search button to the handler's search method.
            this.value.search(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetSearchHandler value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.budget.vm.BudgetSearchHandler value) {
            // Null handler gives null, otherwise this listener, re-pointed at the handler.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked reason field to the handler's chooseYear method.
            this.value.chooseYear(arg0);
        }
    }
}
