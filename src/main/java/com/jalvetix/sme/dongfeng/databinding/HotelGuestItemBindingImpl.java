/*
 * Implements HotelGuestItemBinding for a layout whose root is a single CheckBox. The guest name
 * becomes its text, the checked and available flags set its checked and enabled state, and the
 * handler receives its check changes. Each setter sets one bit (model 0x1, handler 0x2, available
 * 0x4, checked 0x8) and requests a rebind, while invalidateAll sets 0x10, which is part of every
 * mask. executeBindings clears the flags and updates only the properties whose bit is set. No
 * input is observed, so changes inside the model reach the view only when a setter is called
 * again.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class HotelGuestItemBindingImpl extends HotelGuestItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no views that need to be looked up by id, so there is no id map.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.CheckBox mboundView0;
    // cached listener
    private OnCheckedChangeListenerImpl mHandlerOnGuestCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HotelGuestItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, because the CheckBox root is the only view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private HotelGuestItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange below has nothing to handle.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.CheckBox) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit 0x10 is set. Every mask in executeBindings includes
                // it, so all four CheckBox properties are rewritten.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones each setter passes to notifyPropertyChanged; an unknown id
        // returns false.
        if (11 == variableId) {
            setModel((com.jalvetix.hotel.domain.HotelOrderGuestItem) variable);
        }
        else if (8 == variableId) {
            setHandler((com.jalvetix.smeclient.order.vm.HotelGuestItemHandler) variable);
        }
        else if (3 == variableId) {
            setAvailable((java.lang.Boolean) variable);
        }
        else if (4 == variableId) {
            setChecked((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.jalvetix.hotel.domain.HotelOrderGuestItem Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.jalvetix.smeclient.order.vm.HotelGuestItemHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setAvailable(@Nullable java.lang.Boolean Available) {
        this.mAvailable = Available;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setChecked(@Nullable java.lang.Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no variable is registered for observation.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied once so the whole pass uses consistent values even if a setter runs concurrently.
        com.jalvetix.hotel.domain.HotelOrderGuestItem model = mModel;
        com.jalvetix.smeclient.order.vm.HotelGuestItemHandler handler = mHandler;
        java.lang.String modelGuestName = null;
        android.widget.CompoundButton.OnCheckedChangeListener handlerOnGuestCheckedListener = null;
        java.lang.Boolean available = mAvailable;
        java.lang.Boolean checked = mChecked;
        boolean availableBoolean = false;
        boolean checkedBoolean = false;

        // Example: after setModel alone the flags are 0x1, and 0x1 & 0x11 is nonzero, so only the
        // text is refreshed. A null model leaves the name null and clears the text.
        if ((dirtyFlags & 0x11L) != 0) {



                if (model != null) {
                    // read model.guestName
                    modelGuestName = model.getGuestName();
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {



                // A null handler leaves the listener null, and setListeners then removes the
                // previous one from the CheckBox.
                if (handler != null) {
                    // reuse the cached listener, creating it on first use
                    handlerOnGuestCheckedListener = ((((mHandlerOnGuestCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener == null) ? (mHandlerOnGuestCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mHandlerOnGuestCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener).setValue(handler)));
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // read available
            availableBoolean = android.databinding.ViewDataBinding.safeUnbox(available);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // read checked
            checkedBoolean = android.databinding.ViewDataBinding.safeUnbox(checked);
        }
        // The checked state is written before the listener is replaced further down. If a listener
        // from an earlier pass is still attached, this change can reach the handler's
        // onGuestChecked.
        if ((dirtyFlags & 0x18L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView0, checkedBoolean);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.mboundView0.setEnabled(availableBoolean);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, modelGuestName);
        }
        // No inverse listener is passed, so user clicks do not write back into mChecked; they only
        // reach the handler.
        if ((dirtyFlags & 0x12L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView0, (android.widget.CompoundButton.OnCheckedChangeListener)handlerOnGuestCheckedListener, (android.databinding.InverseBindingListener)null);
        }
    }
    // Listener Stub Implementations
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        private com.jalvetix.smeclient.order.vm.HotelGuestItemHandler value;
        public OnCheckedChangeListenerImpl setValue(com.jalvetix.smeclient.order.vm.HotelGuestItemHandler value) {
            this.value = value;
            // Returns null for a null handler, so the caller installs no listener; otherwise it
            // returns itself.
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            // Passes the CheckBox and its new checked state to the handler.
            this.value.onGuestChecked(arg0, arg1);
        }
    }
}
