/*
 * Connects three clickable views to a ReimburseMenuHandler and hosts three included sub-bindings
 * for the applicant, business and summary sections. The constructor maps ten slots, registers the
 * included bindings as children and forces a first bind. invalidateAll, hasPendingBindings and
 * setLifecycleOwner forward to those children, and executeBindings runs them after its own work,
 * so one rebind here refreshes all four bindings. Click listeners are cached objects that are
 * repointed at the current handler on each pass that sees a dirty bit.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler;

public class ActivityReimburseBookBindingImpl extends ActivityReimburseBookBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 10 is the slot count. The three includes sit inside the view in slot 2 and take slots 5,
        // 6 and 7, in the same order as their names and layout ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(2, 
            new String[] {"view_reimburse_applicant", "view_reimburse_business", "view_reimburse_summary"},
            new int[] {5, 6, 7},
            new int[] {com.jalvetix.sme.dongfeng.R.layout.view_reimburse_applicant,
                com.jalvetix.sme.dongfeng.R.layout.view_reimburse_business,
                com.jalvetix.sme.dongfeng.R.layout.view_reimburse_summary});
        sViewsWithIds = new SparseIntArray();
        // The toolbar and its title have ids but no expressions. They take slots 8 and 9, the last
        // two of the ten.
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.toolbar_title, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.support.v7.widget.AppCompatImageView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Child bindings for the included layouts. setContainedBinding makes this binding their
     * container, so their rebind requests go through it.
     */
    private final com.jalvetix.sme.dongfeng.databinding.ViewReimburseApplicantBinding mboundView21;
    private final com.jalvetix.sme.dongfeng.databinding.ViewReimburseBusinessBinding mboundView22;
    private final com.jalvetix.sme.dongfeng.databinding.ViewReimburseSummaryBinding mboundView23;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    // cached click listeners, reused across rebinds
    private OnClickListenerImpl mMenuHandleSaveAndroidViewViewOnClickListener;
    /**
     * Created on the first pass that has a non-null handler, then reused, each one pointing at the
     * most recent handler.
     */
    private OnClickListenerImpl1 mMenuHandleAddAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mMenuHandleSubmitAndroidViewViewOnClickListener;

    public ActivityReimburseBookBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * The toolbar and title casts must follow the superclass parameter order. The local field
     * count is 0 because nothing is observed field by field.
     */
    private ActivityReimburseBookBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.Toolbar) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.v7.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (com.jalvetix.sme.dongfeng.databinding.ViewReimburseApplicantBinding) bindings[5];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.jalvetix.sme.dongfeng.databinding.ViewReimburseBusinessBinding) bindings[6];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (com.jalvetix.sme.dongfeng.databinding.ViewReimburseSummaryBinding) bindings[7];
        setContainedBinding(this.mboundView23);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The children are invalidated as well; otherwise their views would keep stale values after a
     * full refresh of this binding.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        mboundView21.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or any included child has unflushed changes. The children are
     * checked only once this binding's own flags are clear.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        if (mboundView23.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 10 belongs to this layout, and other ids return false. The cast throws if
     * id 10 is given another type.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setMenuHandle((com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 and schedules a rebind. The cached listeners are repointed on that pass, not
     * here, so clicks before it still reach the previous handler.
     */
    public void setMenuHandle(@Nullable ReimburseMenuHandler MenuHandle) {
        this.mMenuHandle = MenuHandle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Forwarded so the included layouts use the same lifecycle owner as this binding.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
        mboundView23.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and cleared under the lock. A setMenuHandle call during this
        // pass then marks a new bit and triggers another rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl menuHandleSaveAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 menuHandleAddAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 menuHandleSubmitAndroidViewViewOnClickListener = null;
        com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler menuHandle = mMenuHandle;

        if ((dirtyFlags & 0x3L) != 0) {






                // With a null handler, all three listener locals stay null, and the views below
                // get their listeners removed. Otherwise each cached listener is created once, its
                // handler replaced, and it is returned by setValue.
                if (menuHandle != null) {
                    // read menuHandle::save
                    menuHandleSaveAndroidViewViewOnClickListener = (((mMenuHandleSaveAndroidViewViewOnClickListener == null) ? (mMenuHandleSaveAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMenuHandleSaveAndroidViewViewOnClickListener).setValue(menuHandle));
                    // read menuHandle::add
                    menuHandleAddAndroidViewViewOnClickListener = (((mMenuHandleAddAndroidViewViewOnClickListener == null) ? (mMenuHandleAddAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mMenuHandleAddAndroidViewViewOnClickListener).setValue(menuHandle));
                    // read menuHandle::submit
                    menuHandleSubmitAndroidViewViewOnClickListener = (((mMenuHandleSubmitAndroidViewViewOnClickListener == null) ? (mMenuHandleSubmitAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mMenuHandleSubmitAndroidViewViewOnClickListener).setValue(menuHandle));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The image in slot 1 triggers add, the button in slot 3 triggers submit, and the
            // button in slot 4 triggers save.
            this.mboundView1.setOnClickListener(menuHandleAddAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(menuHandleSubmitAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(menuHandleSaveAndroidViewViewOnClickListener);
        }
        // Children are bound on every pass, even when this binding's own flags were clear, so
        // their pending changes flush together with the parent.
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler value;
        /**
         * Returns null for a null handler, so the view's listener is cleared. Otherwise it returns
         * this, which allows the chained assignment in executeBindings.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is read at click time, so the click goes to whichever handler the last pass
            // set.
            this.value.save(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler value;
        /**
         * Works the same way as OnClickListenerImpl.setValue: null for a null handler, this
         * otherwise.
         */
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.add(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler value;
        /**
         * Works the same way as the other two stubs; only the handler method called on click
         * differs.
         */
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.submit(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuHandle
        flag 1 (0x2L): null
    flag mapping end*/
}
