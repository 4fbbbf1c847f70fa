/*
 * Connects the budget-center edit screen's views to a BudgetCenter model and a
 * BudgetCenterEditHandler. Setters and model change notifications only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and pushes
 * only the affected values into the views. Text fields and the type spinner write edits back into
 * the model through inverse listeners, and clickable views forward clicks to the handler through
 * small reusable listener objects. The model's belongDep() result decides which of two input modes
 * the name field and the belong field show.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.budget.vm.BudgetCenter;
import com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler;
import com.jalvetix.smeclient.widget.ClearableTextView;

import java.util.List;

/**
 * Bit 0x1 in mDirtyFlags means the model changed, 0x2 that the handler changed, and 0x4 that a
 * full rebind is due. The masks 0x5 and 0x6 select the work that depends on the model or on the
 * handler, and a full rebind sets off each of them.
 */
public class ActivityAddBudgetCenterBindingImpl extends ActivityAddBudgetCenterBinding  {

    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no bound expression. Their slots 12 to 19 sit above the bound
        // slots 0 to 11 in the bindings array that the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier, 12);
        sViewsWithIds.put(R.id.background, 13);
        sViewsWithIds.put(R.id.barrier_type, 14);
        sViewsWithIds.put(R.id.barrier_name, 15);
        sViewsWithIds.put(R.id.barrier_manager, 16);
        sViewsWithIds.put(R.id.barrier_mobile, 17);
        sViewsWithIds.put(R.id.barrier_threshold, 18);
        sViewsWithIds.put(R.id.barrier_initial, 19);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The mboundView fields hold bound views that have no named field in the base class. The
     * digits in each name match that view's slot in the bindings array, so mboundView10 is
     * bindings[10].
     */
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final ClearableTextView mboundView3;
    @NonNull
    private final AppCompatEditText mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final AppCompatEditText mboundView7;
    // listeners
    private OnClickListenerImpl mHandlerCreateBudgetItemAndroidViewViewOnClickListener;
    /**
     * Each listener object is created the first time it is needed and is then reused across
     * rebinds. A later rebind only points it at the current handler.
     */
    private OnClickListenerImpl1 mHandlerChooseManagerAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandlerAddAttachmentAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandlerChooseDepartmentAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandlerChooseBelongAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mHandlerViewAttachmentAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener initialandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the initial field's text changes. It reads the text as a String and stores it
        // as initialBudget, but only while a model is bound; with no model the edit is kept only
        // in the view.
        @Override
        public void onChange() {
            // Inverse of model.initialBudget
            //         is model.setInitialBudget((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(initial);
            // localize variables for thread safety
            // model
            BudgetCenter model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            // The null test uses the local snapshot, so the check and the setter call act on the
            // same object.
            if (modelJavaLangObjectNull) {
                model.setInitialBudget(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes the belong field's text back into model.belong, under the same null guard.
     */
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.belong
            //         is model.setBelong((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            BudgetCenter model = mModel;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setBelong(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes the name field's text into centerName. In department mode the field also carries a
     * click listener, but typed changes still reach the model through this listener.
     */
    private InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.centerName
            //         is model.setCenterName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            BudgetCenter model = mModel;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setCenterName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Threshold text is written back as a String. No numeric parsing happens here, so whatever the
     * field accepts reaches setThreshold.
     */
    private InverseBindingListener mboundView7androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.threshold
            //         is model.setThreshold((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView7);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            BudgetCenter model = mModel;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setThreshold(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * For the type spinner the position is written back, not the item text: choosing the third
     * entry calls setSelectedTypeIndex(2).
     */
    private InverseBindingListener typeandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.selectedTypeIndex
            //         is model.setSelectedTypeIndex((int) callbackArg_0)
            int callbackArg_0 = type.getSelectedItemPosition();
            // localize variables for thread safety
            // model
            BudgetCenter model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setSelectedTypeIndex(((int) (callbackArg_0)));
            }
        }
    };
    // Property setters

    @Override
    public void setModel(@Nullable BudgetCenter Model) {
        // Registers the model as local field 0 so that its change notifications arrive in
        // onFieldChange. Passing null removes the earlier registration.
        updateRegistration(0, Model);
        this.mModel = Model;
        // This lock guards mDirtyFlags, which executeBindings reads and clears under the same
        // lock.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 11 is the id that setVariable routes to setModel.
        notifyPropertyChanged(11);
        // This only asks for a rebind and does not run one, so several setter calls made close
        // together can be handled in one executeBindings pass.
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable BudgetCenterEditHandler Handler) {
        // The handler is not registered for change notifications. Changes made inside the handler
        // therefore cause no rebind; only a new setHandler call does.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Fills a 20-slot array from the inflated root. Slots 0 to 11 are the bound views and slots 12
     * to 19 are the id-only views listed in sViewsWithIds.
     */
    public ActivityAddBudgetCenterBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityAddBudgetCenterBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observed object, which is the model
        // registered at index 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.support.v7.widget.AppCompatEditText) bindings[8]
            , (android.widget.Button) bindings[11]
            , (android.support.v7.widget.AppCompatSpinner) bindings[1]
            );
        this.attach.setTag(null);
        this.barrierBelong.setTag(null);
        this.initial.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (com.jalvetix.smeclient.widget.ClearableTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.support.v7.widget.AppCompatEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.support.v7.widget.AppCompatEditText) bindings[7];
        this.mboundView7.setTag(null);
        this.submit.setTag(null);
        this.type.setTag(null);
        // Tags the root with this binding so that a later bind on the same view can find it.
        setRootTag(root);
        // Replaces the all-ones starting value with the single bit 0x4. The first executeBindings
        // then fills every view and attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR. Any pending 0x1 or 0x2 bits are dropped
                // because 0x4 passes every mask those bits would pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, and again after any
            // setter call or model change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 11 or 8 returns false and leaves both fields unchanged.
        if (11 == variableId) {
            // The cast throws ClassCastException if an object of another type is passed for id 11.
            setModel((BudgetCenter) variable);
        }
        else if (8 == variableId) {
            setHandler((BudgetCenterEditHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only index 0 is registered, so any other index returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((BudgetCenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(BudgetCenter Model, int fieldId) {
        // Only field id 0 from the model marks it dirty. Notifications carrying any other id
        // return false and leave the views as they are.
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
        // Copies and clears the flags under the lock. A change that arrives during this pass then
        // sets fresh bits and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelThreshold = null;
        int modelSelectedTypeIndex = 0;
        boolean modelBelongDep = false;
        java.lang.String modelCenterName = null;
        int mboundView10Visibility = 0;
        java.lang.String modelInitialBudget = null;
        java.lang.String modelBelong = null;
        java.lang.String modelManager = null;
        int barrierBelongAndroidEmptyModelBelongDep = 0;
        OnClickListenerImpl5 handlerViewAttachmentAndroidViewViewOnClickListener = null;
        java.lang.String modelManagerMobile = null;
        com.jalvetix.smeclient.budget.vm.BudgetCenter model = mModel;
        boolean androidBooleanTrueModelBelongDepAndroidBooleanFalse = false;
        List<java.lang.String> modelTypes = null;
        boolean modelAttachmentJavaLangObjectNull = false;
        OnClickListenerImpl handlerCreateBudgetItemAndroidViewViewOnClickListener = null;
        com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler handler = mHandler;
        OnClickListenerImpl1 handlerChooseManagerAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 handlerAddAttachmentAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 handlerChooseBelongAndroidViewViewOnClickListener = null;
        java.lang.String modelAttachment = null;
        java.lang.String mboundView4AndroidStringResourceOutModelBelongDepAndroidStringChooseDepartModelBelongDepAndroidStringFillBudgetCenterName = null;
        // Model-derived values are computed when the model changed, the handler changed, or a full
        // rebind is due.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {

                // With a null model every value keeps its default: null strings, index 0, a null
                // type list, and belongDep false.
                if (model != null) {
                    // read model.threshold
                    modelThreshold = model.getThreshold();
                    // read model.selectedTypeIndex
                    modelSelectedTypeIndex = model.getSelectedTypeIndex();
                    // read model.centerName
                    modelCenterName = model.getCenterName();
                    // read model.managerMobile
                    modelManagerMobile = model.getManagerMobile();
                    // read model.initialBudget
                    modelInitialBudget = model.getInitialBudget();
                    // read model.belong
                    modelBelong = model.getBelong();
                    // read model.manager
                    modelManager = model.getManager();
                    // read model.attachment
                    modelAttachment = model.getAttachment();
                    // read model.types
                    modelTypes = model.getTypes();
                }

                // read model.attachment == null
                modelAttachmentJavaLangObjectNull = (modelAttachment) == (null);
                // This bit and the other bits set on the local copy below only record which branch
                // this pass took; none of them is written back to mDirtyFlags.
                if(modelAttachmentJavaLangObjectNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }

                // read model.attachment == null ? View.GONE : View.VISIBLE
                mboundView10Visibility = ((modelAttachmentJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            // belongDep() is read even when only the handler changed, because the name field's
            // click listener, set at the end, depends on both the model and the handler.
            if (model != null) {
                // read model.belongDep()
                modelBelongDep = model.belongDep();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(modelBelongDep) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                }
            }
            // 0x100 marks that the chooseDepartment listener is needed
            if((dirtyFlags & 0x7L) != 0) {
                if(modelBelongDep) {
                        // Example: a bound model whose belongDep() is true, with only setHandler
                        // called, gives dirty 0x2. The 0x7 test passes, 0x100 is set, and the
                        // block below builds the chooseDepartment listener.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // When belongDep() is true, the belong row is hidden and the name field becomes a tap
            // target: it cannot take focus by touch and shows the choose_depart hint. Otherwise
            // the belong row is shown and the user types into the name field.
            if ((dirtyFlags & 0x5L) != 0) {

                // read model.belongDep() ? View.GONE : View.VISIBLE
                barrierBelongAndroidEmptyModelBelongDep = ((modelBelongDep) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                // read !model.belongDep()
                androidBooleanTrueModelBelongDepAndroidBooleanFalse = (!(modelBelongDep));

                // read model.belongDep() ? @string/choose_depart : @string/fill_budget_center_name
                mboundView4AndroidStringResourceOutModelBelongDepAndroidStringChooseDepartModelBelongDepAndroidStringFillBudgetCenterName = ((modelBelongDep) ? (mboundView4.getResources().getString(R.string.choose_depart)) : (mboundView4.getResources().getString(R.string.fill_budget_center_name)));
            }
        }
        // Listeners are refreshed only when the handler changes or a full rebind is due. A null
        // handler leaves every listener null, which removes click handling from those views below.
        if ((dirtyFlags & 0x6L) != 0) {

                if (handler != null) {
                    // read handler::createBudgetItem
                    handlerCreateBudgetItemAndroidViewViewOnClickListener = (((mHandlerCreateBudgetItemAndroidViewViewOnClickListener == null) ? (mHandlerCreateBudgetItemAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerCreateBudgetItemAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::chooseManager
                    handlerChooseManagerAndroidViewViewOnClickListener = (((mHandlerChooseManagerAndroidViewViewOnClickListener == null) ? (mHandlerChooseManagerAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerChooseManagerAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::addAttachment
                    handlerAddAttachmentAndroidViewViewOnClickListener = (((mHandlerAddAttachmentAndroidViewViewOnClickListener == null) ? (mHandlerAddAttachmentAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlerAddAttachmentAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::chooseBelong
                    handlerChooseBelongAndroidViewViewOnClickListener = (((mHandlerChooseBelongAndroidViewViewOnClickListener == null) ? (mHandlerChooseBelongAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mHandlerChooseBelongAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::viewAttachment
                    handlerViewAttachmentAndroidViewViewOnClickListener = (((mHandlerViewAttachmentAndroidViewViewOnClickListener == null) ? (mHandlerViewAttachmentAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mHandlerViewAttachmentAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        OnClickListenerImpl3 handlerChooseDepartmentAndroidViewViewOnClickListener = null;
        // This listener is built only in department mode, so its object can stay unallocated while
        // the name field is being typed into.
        if (((dirtyFlags & 0x100L) != 0) && ((handler) != (null))) {
            // read handler::chooseDepartment
            handlerChooseDepartmentAndroidViewViewOnClickListener = (((mHandlerChooseDepartmentAndroidViewViewOnClickListener == null) ? (mHandlerChooseDepartmentAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandlerChooseDepartmentAndroidViewViewOnClickListener).setValue(handler));
        }

        if ((dirtyFlags & 0x6L) != 0) {
            this.attach.setOnClickListener(handlerAddAttachmentAndroidViewViewOnClickListener);
            this.mboundView10.setOnClickListener(handlerViewAttachmentAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(handlerChooseBelongAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(handlerChooseManagerAndroidViewViewOnClickListener);
            this.submit.setOnClickListener(handlerCreateBudgetItemAndroidViewViewOnClickListener);
        }
        // Views follow the model only on model changes or full rebinds. Passes caused only by the
        // handler leave texts, visibility and the spinner untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            this.barrierBelong.setVisibility(barrierBelongAndroidEmptyModelBelongDep);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.initial, modelInitialBudget);
            this.mboundView10.setVisibility(mboundView10Visibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelBelong);
            this.mboundView3.setVisibility(barrierBelongAndroidEmptyModelBelongDep);
            this.mboundView4.setFocusableInTouchMode(androidBooleanTrueModelBelongDepAndroidBooleanFalse);
            this.mboundView4.setHint(mboundView4AndroidStringResourceOutModelBelongDepAndroidStringChooseDepartModelBelongDepAndroidStringFillBudgetCenterName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelCenterName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelManager);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelManagerMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, modelThreshold);
            // The entries are set before the selected position, so the index is applied to the
            // newly set list.
            android.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.type, modelTypes);
            android.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.type, modelSelectedTypeIndex);
        }
        // Watchers are attached only on a full rebind, which happens once after construction and
        // on each invalidateAll call. They remain across later model changes and read mModel at
        // the moment of each edit.
        if ((dirtyFlags & 0x4L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.initial, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, initialandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.type, (android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, typeandroidSelectedItemPositionAttrChanged);
        }
        // Outside department mode the name field gets a null listener, which removes any
        // chooseDepartment listener set earlier.
        if ((dirtyFlags & 0x7L) != 0) {
            // read model.belongDep() ? handler::chooseDepartment : null
            this.mboundView4.setOnClickListener(((modelBelongDep) ? (handlerChooseDepartmentAndroidViewViewOnClickListener) : ((OnClickListenerImpl3)(null))));
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BudgetCenterEditHandler value;
        /**
         * Returns null for a null handler, so the caller attaches no listener. onClick assumes a
         * non-null value, and that holds because executeBindings calls setValue only with a
         * non-null handler.
         */
        public OnClickListenerImpl setValue(BudgetCenterEditHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view to createBudgetItem on the handler set by the latest rebind.
            this.value.createBudgetItem(view);
        }
    }
    /**
     * Same pattern for chooseManager; this listener is attached to mboundView5.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private BudgetCenterEditHandler value;
        public OnClickListenerImpl1 setValue(BudgetCenterEditHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.chooseManager(view);
        }
    }
    /**
     * Same pattern for addAttachment; this listener is attached to the attach view.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private BudgetCenterEditHandler value;
        public OnClickListenerImpl2 setValue(BudgetCenterEditHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.addAttachment(view);
        }
    }
    /**
     * Same pattern for chooseDepartment; this listener is attached to the name field only in
     * department mode.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private BudgetCenterEditHandler value;
        public OnClickListenerImpl3 setValue(BudgetCenterEditHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.chooseDepartment(view);
        }
    }
    /**
     * Same pattern for chooseBelong; this listener is attached to the belong field mboundView3.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private BudgetCenterEditHandler value;
        public OnClickListenerImpl4 setValue(BudgetCenterEditHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.chooseBelong(view);
        }
    }
    /**
     * Same pattern for viewAttachment; this listener is attached to mboundView10, which is hidden
     * while the model has no attachment.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private BudgetCenterEditHandler value;
        public OnClickListenerImpl5 setValue(BudgetCenterEditHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.viewAttachment(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
