/*
 * Binds a ReimburseBusinessOrderModel and a ReimburseBusinessHandler to the views of a
 * reimbursement business layout in both directions. Setting either variable ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under a lock
 * and refreshes only the views whose inputs changed. Text typed into the fields flows back through
 * the InverseBindingListener fields into the order's setters, and the handler also gets
 * text-change callbacks for the applyOrderId and days fields. The order is observed as local field
 * 0, so a change it reports with field id 0 marks it dirty again.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel;

/**
 * Dirty bits: 0x1 means the order changed, 0x2 means the handler changed, and 0x4 means full
 * invalidation. Bits 0x8 to 0x40 live only inside one executeBindings pass.
 */
public class ViewReimburseBusinessBindingImpl extends ViewReimburseBusinessBinding  {

    /**
     * Null because the layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // banner_reason has an id but no binding expression, so it is placed in slot 9 of the
        // bindings array that mapBindings fills.
        sViewsWithIds.put(R.id.banner_reason, 9);
    }
    // views
    private final android.widget.RelativeLayout mboundView2;
    private final android.widget.EditText mboundView8;
    // variables
    private OnClickListenerImpl mOrderChooseStartDateAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mOrderChooseEndDateAndroidViewViewOnClickListener;
    private OnTextChangedImpl mHandlerOnApplyCodeChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    private OnTextChangedImpl1 mHandlerOnTripDayChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    // Inverse Binding Event Handlers
    private InverseBindingListener applyOrderIdandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.code
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(applyOrderId);
            // mOrder is read when the event fires, so the text goes to whichever order is bound at
            // that moment. With no order bound, the typed text is not stored.
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;
            if (order != null) {
                order.setCode(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern as above: city text goes to setCity, and nothing is stored when no order is
     * bound.
     */
    private InverseBindingListener cityandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.city
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(city);
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;
            if (order != null) {
                order.setCity(callbackArg_0);
            }
        }
    };
    private InverseBindingListener costandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.cost
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(cost);
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;
            if (order != null) {
                order.setCost(callbackArg_0);
            }
        }
    };
    private InverseBindingListener daysandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.days
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(days);
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;
            if (order != null) {
                order.setDays(callbackArg_0);
            }
        }
    };
    private InverseBindingListener endTimeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.endDate
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(endTime);
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;
            if (order != null) {
                order.setEndDate(callbackArg_0);
            }
        }
    };
    /**
     * mboundView8 has no public field, so its edits reach the order only through this listener,
     * via setReason.
     */
    private InverseBindingListener mboundView8androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.reason
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView8);
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;
            if (order != null) {
                order.setReason(callbackArg_0);
            }
        }
    };
    private InverseBindingListener startTimeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.startDate
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(startTime);
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;
            if (order != null) {
                order.setStartDate(callbackArg_0);
            }
        }
    };

    /**
     * mapBindings walks the root and fills 10 slots (indices 0 to 9), using sViewsWithIds to place
     * id-only views.
     */
    public ViewReimburseBusinessBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ViewReimburseBusinessBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is only the order at index 0.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Tags are cleared once the views are mapped. setRootTag then attaches this binding to the
        // root view.
        this.applyOrderId.setTag(null);
        this.businessOrder.setTag(null);
        this.city.setTag(null);
        this.cost.setTag(null);
        this.days.setTag(null);
        this.endTime.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView8 = (android.widget.EditText) bindings[8];
        this.mboundView8.setTag(null);
        this.startTime.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so every view is populated and every text watcher is
        // attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the flags rather than ORing into them. 0x4 alone passes
                // the 0x5, 0x6 and 0x4 checks in executeBindings, so everything is rebound.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags is shared with the setters and executeBindings, so it is read under the same
        // lock.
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
        // The ids match those passed to notifyPropertyChanged in setHandler and setOrder. Any
        // other id returns false, so the caller knows this layout has no such variable.
        if (8 == variableId) {
            setHandler((ReimburseBusinessHandler) variable);
        }
        else if (12 == variableId) {
            setOrder((ReimburseBusinessOrderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable ReimburseBusinessHandler Handler) {
        // The handler is not registered for observation, so only assigning a new handler triggers
        // a rebind; changes inside it do not.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setOrder(@Nullable ReimburseBusinessOrderModel Order) {
        // This must come before the flag update. It stops observing the previous order and
        // observes the new one as local field 0, which routes its change events to onFieldChange.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so events for any other index are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((ReimburseBusinessOrderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrder(ReimburseBusinessOrderModel Order, int fieldId) {
        // Only a notification with field id 0 marks the order dirty. Any other field id returns
        // false and leaves the views untouched.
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
        // The flags are copied and zeroed under the lock. A change that arrives during binding
        // then sets fresh bits for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderEndDate = null;
        java.lang.String orderDays = null;
        java.lang.String orderReason = null;
        java.lang.String orderCost = null;
        // The variables are copied to locals once, so the whole pass uses one consistent handler
        // and order even if a setter runs meanwhile.
        com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessHandler handler = mHandler;
        java.lang.String orderCity = null;
        com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;
        OnClickListenerImpl1 orderChooseEndDateAndroidViewViewOnClickListener = null;
        boolean orderEditable = false;
        int orderEditableViewVISIBLEViewGONE = 0;
        OnClickListenerImpl orderChooseStartDateAndroidViewViewOnClickListener = null;
        java.lang.String orderStartDate = null;
        java.lang.String orderCode = null;
        OnTextChangedImpl handlerOnApplyCodeChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        OnTextChangedImpl1 handlerOnTripDayChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        boolean orderUpdateMode = false;
        boolean orderNotUpdateMode = false;
        boolean orderEditableOrderNotUpdateModeBooleanFalse = false;

        // This runs when the handler changed or on full invalidation. With a null handler the
        // callback locals stay null, and the watchers below are installed without an onTextChanged
        // callback.
        if ((dirtyFlags & 0x6L) != 0) {
                // setValue swaps the target inside the cached wrapper, so the same listener object
                // is reused across rebinds.
                if (handler != null) {
                    // read handler::onApplyCodeChange
                    handlerOnApplyCodeChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((mHandlerOnApplyCodeChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mHandlerOnApplyCodeChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl()) : mHandlerOnApplyCodeChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(handler));
                    // read handler::onTripDayChange
                    handlerOnTripDayChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((mHandlerOnTripDayChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mHandlerOnTripDayChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl1()) : mHandlerOnTripDayChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(handler));
                }
        }
        // This runs when the order changed or on full invalidation. With a null order every string
        // stays null and editable stays false, so the fields are cleared and disabled, their click
        // listeners are removed, and mboundView2 is hidden.
        if ((dirtyFlags & 0x5L) != 0) {



                if (order != null) {
                    // read order.days
                    orderDays = order.getDays();
                    // read order.reason
                    orderReason = order.getReason();
                    // read order::chooseStartDate
                    orderChooseStartDateAndroidViewViewOnClickListener = (((mOrderChooseStartDateAndroidViewViewOnClickListener == null) ? (mOrderChooseStartDateAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOrderChooseStartDateAndroidViewViewOnClickListener).setValue(order));
                    // read order.endDate
                    orderEndDate = order.getEndDate();
                    // read order.startDate
                    orderStartDate = order.getStartDate();
                    // read order.cost
                    orderCost = order.getCost();
                    // read order.city
                    orderCity = order.getCity();
                    // read order.code
                    orderCode = order.getCode();
                    // read order.editable()
                    orderEditable = order.editable();
                    // read order::chooseEndDate
                    orderChooseEndDateAndroidViewViewOnClickListener = (((mOrderChooseEndDateAndroidViewViewOnClickListener == null) ? (mOrderChooseEndDateAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mOrderChooseEndDateAndroidViewViewOnClickListener).setValue(order));
                }
            // These bits record which branch of editable() is taken. Only 0x40 (editable true) is
            // tested below, and it gates the isUpdateMode read. For example, editable true sets
            // 0x10 and 0x40, so isUpdateMode is read.
            if((dirtyFlags & 0x5L) != 0) {
                if(orderEditable) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read order.editable() ? View.VISIBLE : View.GONE
                orderEditableViewVISIBLEViewGONE = ((orderEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished

        if ((dirtyFlags & 0x40L) != 0) {

                // Bit 0x40 is set only when editable() returned true, which required a non-null
                // order. When editable is false, orderNotUpdateMode stays false, and it is never
                // used in that case.
                if (order != null) {
                    // read order.isUpdateMode()
                    orderUpdateMode = order.isUpdateMode();
                }


                // read !order.isUpdateMode()
                orderNotUpdateMode = !orderUpdateMode;
        }

        // applyOrderId is enabled only when the order is editable and not in update mode. Editable
        // true with isUpdateMode true gives false, and editable false gives false whatever the
        // mode is.
        if ((dirtyFlags & 0x5L) != 0) {

                // read order.editable() ? !order.isUpdateMode() : false
                orderEditableOrderNotUpdateModeBooleanFalse = ((orderEditable) ? (orderNotUpdateMode) : (false));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Only applyOrderId depends on update mode; cost, endTime, startTime and mboundView8
            // follow editable alone. city and days are never enabled or disabled here.
            this.applyOrderId.setEnabled(orderEditableOrderNotUpdateModeBooleanFalse);
            TextViewBindingAdapter.setText(this.applyOrderId, orderCode);
            TextViewBindingAdapter.setText(this.city, orderCity);
            this.cost.setEnabled(orderEditable);
            TextViewBindingAdapter.setText(this.cost, orderCost);
            TextViewBindingAdapter.setText(this.days, orderDays);
            this.endTime.setEnabled(orderEditable);
            this.endTime.setOnClickListener(orderChooseEndDateAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.endTime, orderEndDate);
            // GONE removes the container from the layout entirely when the order is not editable.
            this.mboundView2.setVisibility(orderEditableViewVISIBLEViewGONE);
            this.mboundView8.setEnabled(orderEditable);
            TextViewBindingAdapter.setText(this.mboundView8, orderReason);
            this.startTime.setEnabled(orderEditable);
            this.startTime.setOnClickListener(orderChooseStartDateAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.startTime, orderStartDate);
        }
        // The watchers are reinstalled so that their onTextChanged callbacks reach the current
        // handler. The inverse listeners are passed as well, so typing still writes back to the
        // order.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.applyOrderId, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)handlerOnApplyCodeChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, applyOrderIdandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.days, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)handlerOnTripDayChangeAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, daysandroidTextAttrChanged);
        }
        // These fields have no handler callback, so their watchers never change and are attached
        // only on full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.city, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cityandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cost, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, costandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.endTime, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, endTimeandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView8, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView8androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.startTime, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, startTimeandroidTextAttrChanged);
        }
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel value;
        /**
         * Returns null for a null order, so the binding installs no listener rather than one whose
         * target is null.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the order's chooseStartDate.
            this.value.chooseStartDate(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same as above, but for the end date via chooseEndDate.
            this.value.chooseEndDate(arg0); 
        }
    }
    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessHandler value;
        /**
         * Returns null for a null handler, so setTextWatcher receives no onTextChanged callback.
         */
        public OnTextChangedImpl setValue(com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int arg1, int arg2, int arg3) {
            // Forwards the changed text and the watcher's three int arguments unchanged to
            // onApplyCodeChange.
            this.value.onApplyCodeChange(s, arg1, arg2, arg3); 
        }
    }
    public static class OnTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessHandler value;
        public OnTextChangedImpl1 setValue(com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int arg1, int arg2, int arg3) {
            // Forwards every change in the days field to the handler's onTripDayChange.
            this.value.onTripDayChange(s, arg1, arg2, arg3); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
