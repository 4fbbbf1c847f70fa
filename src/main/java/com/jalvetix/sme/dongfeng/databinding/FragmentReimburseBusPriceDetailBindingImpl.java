/*
 * Connects the bus price detail layout to a BusPriceDetailItem and a PriceDetailItemHandle.
 * Setting either variable, or a property change reported by the observed detail, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later copies and clears those bits and
 * refreshes only the views tied to them. Bit 0x1 marks the detail, 0x2 the handle and 0x4 a full
 * refresh, so a full refresh falls inside both the 0x5 and 0x6 masks. Clicks on the close icon and
 * confirm button reach the handle through two reusable listener objects.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class FragmentReimburseBusPriceDetailBindingImpl extends FragmentReimburseBusPriceDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These four views carry no binding expression, so they are looked up by id and placed in
        // slots 6 to 9 of the bindings array; slot 0 holds the root and slots 1 to 5 hold the
        // bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_label, 6);
        sViewsWithIds.put(R.id.title_divider, 7);
        sViewsWithIds.put(R.id.d2, 8);
        sViewsWithIds.put(R.id.total_cost_label, 9);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl1 mHandleCloseAndroidViewViewOnClickListener;
    /**
     * Both listeners are created once and kept; a later handle only swaps the value inside them
     * through setValue.
     */
    private OnClickListenerImpl mHandleConfirmAndroidViewViewOnClickListener;

    public FragmentReimburseBusPriceDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the size of the bindings array: slot 0 for the root ConstraintLayout plus
        // slots 1 to 9 for the child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentReimburseBusPriceDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is the one setDetail registers and
        // onFieldChange checks.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Tags used to locate the bound views are cleared once the views are held in fields.
        this.close.setTag(null);
        this.confirmButton.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeText.setTag(null);
        this.totalCostText.setTag(null);
        this.tripText.setTag(null);
        setRootTag(root);
        // The field initializer sets every flag bit, and invalidateAll then replaces that with
        // 0x4, so the first bind refreshes both the detail and the handle views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: pending 0x1 or 0x2 bits are dropped because
                // 0x4 already falls inside both masks in executeBindings.
                mDirtyFlags = 0x4L;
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
        // Any id other than 7 or 5 returns false and leaves both variables unchanged.
        boolean variableSet = true;
        // 7: handle, 5: detail
        if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle) variable);
        }
        else if (5 == variableId) {
            setDetail((com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandle(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setDetail(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem Detail) {
        // Registering detail in local field slot 0 makes its property changes reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDetail((com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetail(com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem Detail, int fieldId) {
        // Only fieldId 0 marks the detail dirty; any other property id is reported as not handled
        // and causes no rebind.
        switch (fieldId) {
            // any property of the detail changed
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
        // Flags are copied and cleared under the lock, so a change arriving while the views update
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle handle = mHandle;
        java.lang.String tripTime = null;
        int detailEditableVISIBLEGONE = 0;
        OnClickListenerImpl1 handleCloseAndroidViewViewOnClickListener = null;
        java.lang.String detailTotalCost = null;
        OnClickListenerImpl handleConfirmAndroidViewViewOnClickListener = null;
        com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem detail = mDetail;
        java.lang.String detailTrip = null;
        boolean detailEditable = false;

        // Example: after setHandle alone, dirtyFlags is 0x2; 0x2 & 0x6 is nonzero but 0x2 & 0x5 is
        // zero, so only the listeners are rebound and the texts keep their values.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null handle both listener locals stay null, so the setOnClickListener
                // calls below remove the click handlers.
                if (handle != null) {
                    // read handle::close
                    handleCloseAndroidViewViewOnClickListener = (((mHandleCloseAndroidViewViewOnClickListener == null) ? (mHandleCloseAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleCloseAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::confirm
                    handleConfirmAndroidViewViewOnClickListener = (((mHandleConfirmAndroidViewViewOnClickListener == null) ? (mHandleConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleConfirmAndroidViewViewOnClickListener).setValue(handle));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {



                // A null detail leaves all three texts null and editable false, so the texts are
                // cleared and the confirm button is hidden.
                if (detail != null) {
                    // read detail::totalCost
                    detailTotalCost = detail.getTotalCost();
                    // read detail::tripDate
                    tripTime = detail.getTripDate();
                    // read detail::editable
                    detailEditable = detail.editable();
                    // read detail::trip
                    detailTrip = detail.getTrip();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(detailEditable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read detail.editable ? View.VISIBLE : View.GONE
                detailEditableVISIBLEGONE = ((detailEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.close.setOnClickListener(handleCloseAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(handleConfirmAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The confirm button is shown only for an editable detail; GONE also removes its space
            // from the layout.
            this.confirmButton.setVisibility(detailEditableVISIBLEGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, tripTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalCostText, detailTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripText, detailTrip);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle value) {
            this.value = value;
            // Returning null for a null value means a listener is installed only when it has a
            // handle to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the confirm button's click to the handle's confirm with the clicked view.
            this.value.confirm(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the close icon's click to the handle's close with the clicked view.
            this.value.close(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
