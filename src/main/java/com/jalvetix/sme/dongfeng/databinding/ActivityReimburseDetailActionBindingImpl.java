/*
 * Turns a ReimburseDetailAction model into button visibility and a Handler into click listeners
 * for the action bar. The setters record what changed in mDirtyFlags (0x1 for the model, 0x2 for
 * the handler, 0x4 for everything) and request a rebind. executeBindings later copies and clears
 * those bits, recomputes visibility when 0x1 or 0x4 is set, and rebuilds the listeners when 0x2 or
 * 0x4 is set. The model is registered as an observable in slot 0, so its whole-object change
 * notices come back through onFieldChange and set the same model bit. Seven small listener
 * classes, cached per binding, each forward a click to one Handler method.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction;

public class ActivityReimburseDetailActionBindingImpl extends ActivityReimburseDetailActionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both are null because the layout has no included layouts and no id-only views, so
        // mapBindings collects just the eight tagged views.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // cached click listeners, one per handler method
    private OnClickListenerImpl4 mHandleAgreeApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mHandleEditApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mHandleLockApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlePayApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl mHandleRejectApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandleRemarkApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandleRevokeApplyAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root and returns an array of eight views indexed by their tag numbers;
     * the private constructor unpacks that array.
     */
    public ActivityReimburseDetailActionBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityReimburseDetailActionBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the model registration. The array indices
        // follow the layout's tag numbering, not the parameter order, so agreeButton comes from
        // bindings[4] while editButton comes from bindings[1].
        super(bindingComponent, root, 1
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[3]
            );
        // Clears the tags mapBindings used to find each view, so those views' tags are free again
        // once binding is set up.
        this.action.setTag(null);
        this.agreeButton.setTag(null);
        this.editButton.setTag(null);
        this.lockButton.setTag(null);
        this.payButton.setTag(null);
        this.rejectButton.setTag(null);
        this.remarkButton.setTag(null);
        this.revertButton.setTag(null);
        // Stores this binding on the root view; this is how the library finds the binding again
        // for that view.
        setRootTag(root);
        // Replaces the all-ones starting mask with 0x4, so the first pass binds both visibility
        // and listeners even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because 0x4 alone satisfies both the 0x5
                // and the 0x6 tests in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a binding pass is still
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 11 is the model, 7 is the handle
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown id so the caller knows the variable does not belong to this
        // layout; a value of the wrong type fails its cast with ClassCastException.
        boolean variableSet = true;
        if (11 == variableId) {
            setModel((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction) variable);
        }
        else if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction Model) {
        // Moves the observable listener from the old model to the new one, or just drops it for
        // null, before the field changes; afterwards only the current model can mark this binding
        // dirty.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces property id 11, the id setVariable maps to the model, so observers of this
        // binding see the new value.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setHandle(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler Handle) {
        // The handler is not registered as an observable, so only replacing it triggers a rebind;
        // changes inside the handler do not.
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration, made in setModel, so change reports from any other slot
        // are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction) object, fieldId);
        }
        return false;
    }
    /**
     * Sets the model bit so the next pass recomputes visibility. A change reported with any other
     * field id returns false and sets no bit, so the buttons refresh only when the model reports a
     * whole-object change.
     */
    private boolean onChangeModel(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction Model, int fieldId) {
        switch (fieldId) {
            // 0: any property of the model changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once, so every check in this pass sees the same model and handler.
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction model = mModel;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler handle = mHandle;
        boolean modelRejectable = false;
        boolean modelEditable = false;
        int modelActionVISIBLEModelActionGONE = 0;
        boolean modelRemarkable = false;
        int modelRejectButtonVISIBLEModelRejectButtonGONE = 0;
        boolean modelPayable = false;
        int modelLockButtonVISIBLEModelLockButtonGONE = 0;
        int modelRemarkButtonVISIBLEModelRemarkButtonGONE = 0;
        int modelPayButtonVISIBLEModelPayButtonGONE = 0;
        int modelAgreeButtonVISIBLEModelAgreeButtonGONE = 0;
        boolean modelRevertable = false;
        int modelRevertButtonVISIBLEModelRevertButtonGONE = 0;
        boolean modelLockable = false;
        boolean modelActive = false;
        boolean modelAgreeable = false;

        // 0x5 matches a model change (0x1) or a full invalidation (0x4).
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null model all eight flags stay false, so the container and every button,
            // including edit, end up GONE.
            if (model != null) {
                // read model.rejectable
                modelRejectable = model.rejectable();
                // read model.editable
                modelEditable = model.editable();
                // read model.remarkable
                modelRemarkable = model.remarkable();
                // read model.payable
                modelPayable = model.payable();
                // read model.lockable
                modelLockable = model.lockable();
                // read model.active
                modelActive = model.active();
                // read model.revertable
                modelRevertable = model.revertable();
                // read model.agreeable
                modelAgreeable = model.agreeable();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelRejectable) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelEditable) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelRemarkable) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelPayable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelLockable) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelActive) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelRevertable) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelAgreeable) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read model.rejectable ? View.VISIBLE : View.GONE
                modelRejectButtonVISIBLEModelRejectButtonGONE = ((modelRejectable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.remarkable ? View.VISIBLE : View.GONE
                modelRemarkButtonVISIBLEModelRemarkButtonGONE = ((modelRemarkable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.payable ? View.VISIBLE : View.GONE
                modelPayButtonVISIBLEModelPayButtonGONE = ((modelPayable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.lockable ? View.VISIBLE : View.GONE
                modelLockButtonVISIBLEModelLockButtonGONE = ((modelLockable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.active ? View.VISIBLE : View.GONE
                modelActionVISIBLEModelActionGONE = ((modelActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.revertable ? View.VISIBLE : View.GONE
                modelRevertButtonVISIBLEModelRevertButtonGONE = ((modelRevertable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.agreeable ? View.VISIBLE : View.GONE
                modelAgreeButtonVISIBLEModelAgreeButtonGONE = ((modelAgreeable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The listeners start as null, so on a null handler the setOnClickListener calls below
        // clear any listener left by a previous handler.
        android.view.View.OnClickListener handleRejectApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlePayApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleEditApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleRemarkApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleAgreeApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleRevokeApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleLockApplyAndroidViewViewOnClickListener = null;
        // 0x6 matches a handler change (0x2) or a full invalidation (0x4); a change to the model
        // alone leaves the listeners as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            if (handle != null) {
                // read handle::rejectApply
                OnClickListenerImpl mHandleRejectApplyAndroidViewViewOnClickListenerNew = mHandleRejectApplyAndroidViewViewOnClickListener;
                // Each listener is created once and reused: when the handler changes from A to B,
                // setValue points the cached object at B and returns that same object.
                if (mHandleRejectApplyAndroidViewViewOnClickListenerNew == null) {
                    mHandleRejectApplyAndroidViewViewOnClickListener = mHandleRejectApplyAndroidViewViewOnClickListenerNew = new OnClickListenerImpl();
                }
                // setValue cannot return null here, because handle was checked for null above.
                handleRejectApplyAndroidViewViewOnClickListener = mHandleRejectApplyAndroidViewViewOnClickListenerNew.setValue(handle);
                // read handle::payApply
                OnClickListenerImpl1 mHandlePayApplyAndroidViewViewOnClickListenerNew = mHandlePayApplyAndroidViewViewOnClickListener;
                if (mHandlePayApplyAndroidViewViewOnClickListenerNew == null) {
                    mHandlePayApplyAndroidViewViewOnClickListener = mHandlePayApplyAndroidViewViewOnClickListenerNew = new OnClickListenerImpl1();
                }
                handlePayApplyAndroidViewViewOnClickListener = mHandlePayApplyAndroidViewViewOnClickListenerNew.setValue(handle);
                // read handle::editApply
                OnClickListenerImpl6 mHandleEditApplyAndroidViewViewOnClickListenerNew = mHandleEditApplyAndroidViewViewOnClickListener;
                if (mHandleEditApplyAndroidViewViewOnClickListenerNew == null) {
                    mHandleEditApplyAndroidViewViewOnClickListener = mHandleEditApplyAndroidViewViewOnClickListenerNew = new OnClickListenerImpl6();
                }
                handleEditApplyAndroidViewViewOnClickListener = mHandleEditApplyAndroidViewViewOnClickListenerNew.setValue(handle);
                // read handle::remarkApply
                OnClickListenerImpl3 mHandleRemarkApplyAndroidViewViewOnClickListenerNew = mHandleRemarkApplyAndroidViewViewOnClickListener;
                if (mHandleRemarkApplyAndroidViewViewOnClickListenerNew == null) {
                    mHandleRemarkApplyAndroidViewViewOnClickListener = mHandleRemarkApplyAndroidViewViewOnClickListenerNew = new OnClickListenerImpl3();
                }
                handleRemarkApplyAndroidViewViewOnClickListener = mHandleRemarkApplyAndroidViewViewOnClickListenerNew.setValue(handle);
                // read handle::agreeApply
                OnClickListenerImpl4 mHandleAgreeApplyAndroidViewViewOnClickListenerNew = mHandleAgreeApplyAndroidViewViewOnClickListener;
                if (mHandleAgreeApplyAndroidViewViewOnClickListenerNew == null) {
                    mHandleAgreeApplyAndroidViewViewOnClickListener = mHandleAgreeApplyAndroidViewViewOnClickListenerNew = new OnClickListenerImpl4();
                }
                handleAgreeApplyAndroidViewViewOnClickListener = mHandleAgreeApplyAndroidViewViewOnClickListenerNew.setValue(handle);
                // read handle::revokeApply
                OnClickListenerImpl2 mHandleRevokeApplyAndroidViewViewOnClickListenerNew = mHandleRevokeApplyAndroidViewViewOnClickListener;
                if (mHandleRevokeApplyAndroidViewViewOnClickListenerNew == null) {
                    mHandleRevokeApplyAndroidViewViewOnClickListener = mHandleRevokeApplyAndroidViewViewOnClickListenerNew = new OnClickListenerImpl2();
                }
                handleRevokeApplyAndroidViewViewOnClickListener = mHandleRevokeApplyAndroidViewViewOnClickListenerNew.setValue(handle);
                // read handle::lockApply
                OnClickListenerImpl5 mHandleLockApplyAndroidViewViewOnClickListenerNew = mHandleLockApplyAndroidViewViewOnClickListener;
                if (mHandleLockApplyAndroidViewViewOnClickListenerNew == null) {
                    mHandleLockApplyAndroidViewViewOnClickListener = mHandleLockApplyAndroidViewViewOnClickListenerNew = new OnClickListenerImpl5();
                }
                handleLockApplyAndroidViewViewOnClickListener = mHandleLockApplyAndroidViewViewOnClickListenerNew.setValue(handle);
            }
        }
        int editButtonVISIBLEEditButtonGONE = 0;
        // Edit visibility depends on two flags, so it is derived only after both are read:
        // editable false with payable true gives VISIBLE, and both false gives GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            // the edit button shows when the model is editable or payable
            boolean modelEditableOrPayable = modelEditable || modelPayable;
            if(modelEditableOrPayable) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
            editButtonVISIBLEEditButtonGONE = (modelEditableOrPayable) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Visibility is written only in a model or full pass; a handler-only pass leaves it as it
        // was.
        if ((dirtyFlags & 0x5L) != 0) {
            // When active is false the whole container is GONE, which hides every button whatever
            // its own visibility.
            this.action.setVisibility(modelActionVISIBLEModelActionGONE);
            this.agreeButton.setVisibility(modelAgreeButtonVISIBLEModelAgreeButtonGONE);
            this.editButton.setVisibility(editButtonVISIBLEEditButtonGONE);
            this.lockButton.setVisibility(modelLockButtonVISIBLEModelLockButtonGONE);
            this.payButton.setVisibility(modelPayButtonVISIBLEModelPayButtonGONE);
            this.rejectButton.setVisibility(modelRejectButtonVISIBLEModelRejectButtonGONE);
            this.remarkButton.setVisibility(modelRemarkButtonVISIBLEModelRemarkButtonGONE);
            this.revertButton.setVisibility(modelRevertButtonVISIBLEModelRevertButtonGONE);
        }
        // All seven listeners are applied together, each button to its own handler method;
        // revertButton is wired to revokeApply.
        if ((dirtyFlags & 0x6L) != 0) {
            this.agreeButton.setOnClickListener(handleAgreeApplyAndroidViewViewOnClickListener);
            this.editButton.setOnClickListener(handleEditApplyAndroidViewViewOnClickListener);
            this.lockButton.setOnClickListener(handleLockApplyAndroidViewViewOnClickListener);
            this.payButton.setOnClickListener(handlePayApplyAndroidViewViewOnClickListener);
            this.rejectButton.setOnClickListener(handleRejectApplyAndroidViewViewOnClickListener);
            this.remarkButton.setOnClickListener(handleRemarkApplyAndroidViewViewOnClickListener);
            this.revertButton.setOnClickListener(handleRevokeApplyAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Forwards a click to rejectApply and is attached to rejectButton; it holds the handler
         * that clicks go to, replaced on each setValue call.
         */
        private ReimburseDetailAction.Handler value;
        /**
         * Returns null for a null handler, so the button gets no listener; otherwise it returns
         * this same instance.
         */
        public OnClickListenerImpl setValue(ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Would throw NullPointerException if clicked after setValue(null), but
            // executeBindings calls setValue only with a non-null handler.
            this.value.rejectApply(view);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Same pattern as above, forwarding to payApply; attached to payButton.
         */
        private ReimburseDetailAction.Handler value;
        public OnClickListenerImpl1 setValue(ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.payApply(view);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        /**
         * Forwards to revokeApply; attached to revertButton.
         */
        private ReimburseDetailAction.Handler value;
        public OnClickListenerImpl2 setValue(ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.revokeApply(view);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        /**
         * Forwards to remarkApply; attached to remarkButton.
         */
        private ReimburseDetailAction.Handler value;
        public OnClickListenerImpl3 setValue(ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.remarkApply(view);
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        /**
         * Forwards to agreeApply; attached to agreeButton.
         */
        private ReimburseDetailAction.Handler value;
        public OnClickListenerImpl4 setValue(ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.agreeApply(view);
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        /**
         * Forwards to lockApply; attached to lockButton.
         */
        private ReimburseDetailAction.Handler value;
        public OnClickListenerImpl5 setValue(ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.lockApply(view);
        }
    }
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        /**
         * Forwards to editApply; attached to editButton, which is visible when the model is
         * editable or payable.
         */
        private ReimburseDetailAction.Handler value;
        public OnClickListenerImpl6 setValue(ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.editApply(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
