/*
 * Implements the hotel resign binding: it maps the inflated view tree into an array, records
 * changed inputs in a bit mask, and updates only the affected views when executeBindings runs.
 * Setters and model change callbacks set dirty bits and request a rebind. executeBindings then
 * takes and clears the mask under lock, derives the formatted dates, a room count label and click
 * listeners from model, handle and df, and writes them to the views. Bits are 0x1 model, 0x2
 * handle, 0x4 df and 0x8 invalidate all; 0x10 and 0x20 are set only locally to pick the room label
 * branch.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.order.vm.HotelResignRequestHandler;
import com.jalvetix.smeclient.order.vm.HotelResignRequestModel;

public class FragmentHotelResignBindingImpl extends FragmentHotelResignBinding  {

    /**
     * The layout has no included layouts, so there is nothing to map for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 to 5 hold the tagged views (root,
        // startDate, endDate, roomNum, cancel, ok), and these six entries put id-only views in
        // slots 6 to 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.barrier_start_date, 7);
        sViewsWithIds.put(R.id.barrier_end_date, 8);
        sViewsWithIds.put(R.id.barrier_room_num, 9);
        sViewsWithIds.put(R.id.barrier_guests, 10);
        sViewsWithIds.put(R.id.guests, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHandleCancelAndroidViewViewOnClickListener;
    /**
     * Each cached listener is created on the first bind that has a non-null handle and is reused
     * afterwards; only its target handler changes.
     */
    private OnClickListenerImpl1 mHandleChooseRoomNumAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandleChooseEndDateAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandleConfirmAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandleChooseBeginDateAndroidViewViewOnClickListener;

    public FragmentHotelResignBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 12-slot array, indexes 0 to 11, from the view tags
        // and the sViewsWithIds table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentHotelResignBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only the model, local field 0, is watched
        // for property changes.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // Clearing the tags removes the binding markers from views that have now been mapped into
        // fields.
        this.cancel.setTag(null);
        this.endDate.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ok.setTag(null);
        this.roomNum.setTag(null);
        this.startDate.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is set by no setter, but it is part of every mask checked in executeBindings
                // (0xd, 0xa, 0x9), so a full invalidate runs every branch.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own mask is checked, because the layout has no child bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 11 = model, 7 = handle, 6 = df
        if (11 == variableId) {
            setModel((HotelResignRequestModel) variable);
        }
        else if (7 == variableId) {
            setHandle((HotelResignRequestHandler) variable);
        }
        else if (6 == variableId) {
            setDf((java.text.DateFormat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable HotelResignRequestModel Model) {
        // Registers for change callbacks on the new model as local field 0, replacing any
        // registration on the previous model.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the model variable changed; 11 matches the model
        // id used in setVariable.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setHandle(@Nullable HotelResignRequestHandler Handle) {
        // The handle is stored but not observed, so changes inside a handler object do not trigger
        // a rebind; only setting a new one sets 0x2.
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setDf(@Nullable java.text.DateFormat Df) {
        // Only the two date texts depend on df, so bit 0x4 reaches only the 0xd branch.
        this.mDf = Df;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, so any other id returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((HotelResignRequestModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(HotelResignRequestModel Model, int fieldId) {
        // field id 0 stands for any property of the model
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
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // bits in the fresh mask and gets another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read once into locals so every branch works from the same snapshot.
        HotelResignRequestModel model = mModel;
        HotelResignRequestHandler handle = mHandle;
        java.util.Date modelBeginDate = null;
        boolean modelRoomNumInt0 = false;
        boolean roomNumBoolean = false;
        int modelRoomNum = 0;
        boolean modelCheckIn = false;
        java.util.Date modelEndDate = null;
        java.lang.String dfFormatModelBeginDate = null;
        java.lang.String roomNumJavaLangStringEmpty = null;
        java.lang.String dfFormatModelEndDate = null;
        java.lang.String modelRoomNumJavaLangStringEmpty = null;
        java.lang.String modelRoomNumJavaLangStringEmptyJavaLangStringEmpty = null;
        java.lang.String roomNumText = null;
        OnClickListenerImpl handleCancelAndroidViewViewOnClickListenerInt0 = null;
        OnClickListenerImpl1 handleChooseRoomNumAndroidViewViewOnClickListenerInt0 = null;
        OnClickListenerImpl2 handleChooseEndDateAndroidViewViewOnClickListenerInt0 = null;
        OnClickListenerImpl3 handleConfirmAndroidViewViewOnClickListenerInt0 = null;
        OnClickListenerImpl4 handleChooseBeginDateAndroidViewViewOnClickListenerInt0 = null;
        java.text.DateFormat df = mDf;

        // 0xd means the model, df or everything changed, so both dates are formatted again. A null
        // model, df or date leaves that string null, which clears its text.
        if ((dirtyFlags & 0xdL) != 0) {


                if (model != null) {
                    // read model.beginDate
                    modelBeginDate = model.getBeginDate();
                    // read model.endDate
                    modelEndDate = model.getEndDate();
                }


                if (df != null) {
                    // read df.format(model.beginDate)
                    if (modelBeginDate != null) {
                        dfFormatModelBeginDate = df.format(modelBeginDate);
                    }
                    // read df.format(model.endDate)
                    if (modelEndDate != null) {
                        dfFormatModelEndDate = df.format(modelEndDate);
                    }
                }
            // 0x9 means the model or everything changed: check-in state and room number drive the
            // end date enabled state and the room label.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (model != null) {
                        // read model.checkIn
                        modelCheckIn = model.isCheckIn();
                        // read model.roomNum
                        modelRoomNum = model.getRoomNum();
                    }


                    // read !model.checkIn
                    roomNumBoolean = !modelCheckIn;
                    // read model.roomNum == 0
                    modelRoomNumInt0 = (modelRoomNum) == (0);
                // The chosen branch is recorded as local bits 0x20 or 0x10, and only 0x10 builds
                // the label below. Example: roomNum 2 sets 0x10, while roomNum 0, or a null model
                // that leaves it at 0, sets 0x20.
                if(modelRoomNumInt0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // For roomNum 2 this builds "2", then a space, then the R.string.jian text, read through
        // the roomNum view's Resources.
        if ((dirtyFlags & 0x10L) != 0) {

                // read "" + model.roomNum
                modelRoomNumJavaLangStringEmpty = modelRoomNum + "";


                // read ("" + model.roomNum) + (" ")
                modelRoomNumJavaLangStringEmptyJavaLangStringEmpty = (modelRoomNumJavaLangStringEmpty) + (" ");


                // read (("" + model.roomNum) + (" ")) + (roomNum.getResources().getString(R.string.jian))
                roomNumJavaLangStringEmpty = (modelRoomNumJavaLangStringEmptyJavaLangStringEmpty) + (roomNum.getResources().getString(R.string.jian));
        }

        // 0xa means the handle or everything changed. With a null handle all five listener locals
        // stay null, so the views get null listeners and their clicks reach no handler.
        if ((dirtyFlags & 0xaL) != 0) {
                if (handle != null) {
                    // reuse each cached listener or create it, then point it at the current handler
                    OnClickListenerImpl1 handleChooseRoomNumAndroidViewViewOnClickListener = this.mHandleChooseRoomNumAndroidViewViewOnClickListener;
                    boolean handleChooseRoomNumAndroidViewViewOnClickListenerJavaLangObjectNull = (handleChooseRoomNumAndroidViewViewOnClickListener) != (null);
                    OnClickListenerImpl handleCancelAndroidViewViewOnClickListener = this.mHandleCancelAndroidViewViewOnClickListener;
                    boolean handleCancelAndroidViewViewOnClickListenerJavaLangObjectNull = (handleCancelAndroidViewViewOnClickListener) != (null);
                    OnClickListenerImpl2 handleChooseEndDateAndroidViewViewOnClickListener = this.mHandleChooseEndDateAndroidViewViewOnClickListener;
                    boolean handleChooseEndDateAndroidViewViewOnClickListenerJavaLangObjectNull = (handleChooseEndDateAndroidViewViewOnClickListener) != (null);
                    OnClickListenerImpl3 handleConfirmAndroidViewViewOnClickListener = this.mHandleConfirmAndroidViewViewOnClickListener;
                    boolean handleConfirmAndroidViewViewOnClickListenerJavaLangObjectNull = (handleConfirmAndroidViewViewOnClickListener) != (null);
                    OnClickListenerImpl4 handleChooseBeginDateAndroidViewViewOnClickListener = this.mHandleChooseBeginDateAndroidViewViewOnClickListener;
                    boolean handleChooseBeginDateAndroidViewViewOnClickListenerJavaLangObjectNull = (handleChooseBeginDateAndroidViewViewOnClickListener) != (null);


                    // setValue returns null only for a null handler, and handle is non-null here,
                    // so each result is the cached listener itself.
                    handleChooseRoomNumAndroidViewViewOnClickListenerInt0 = ((handleChooseRoomNumAndroidViewViewOnClickListenerJavaLangObjectNull) ? (handleChooseRoomNumAndroidViewViewOnClickListener.setValue(handle)) : (this.mHandleChooseRoomNumAndroidViewViewOnClickListener = new OnClickListenerImpl1().setValue(handle)));


                    handleCancelAndroidViewViewOnClickListenerInt0 = ((handleCancelAndroidViewViewOnClickListenerJavaLangObjectNull) ? (handleCancelAndroidViewViewOnClickListener.setValue(handle)) : (this.mHandleCancelAndroidViewViewOnClickListener = new OnClickListenerImpl().setValue(handle)));


                    handleChooseEndDateAndroidViewViewOnClickListenerInt0 = ((handleChooseEndDateAndroidViewViewOnClickListenerJavaLangObjectNull) ? (handleChooseEndDateAndroidViewViewOnClickListener.setValue(handle)) : (this.mHandleChooseEndDateAndroidViewViewOnClickListener = new OnClickListenerImpl2().setValue(handle)));


                    handleConfirmAndroidViewViewOnClickListenerInt0 = ((handleConfirmAndroidViewViewOnClickListenerJavaLangObjectNull) ? (handleConfirmAndroidViewViewOnClickListener.setValue(handle)) : (this.mHandleConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl3().setValue(handle)));


                    handleChooseBeginDateAndroidViewViewOnClickListenerInt0 = ((handleChooseBeginDateAndroidViewViewOnClickListenerJavaLangObjectNull) ? (handleChooseBeginDateAndroidViewViewOnClickListener.setValue(handle)) : (this.mHandleChooseBeginDateAndroidViewViewOnClickListener = new OnClickListenerImpl4().setValue(handle)));
                }
        }

        // A null model also leaves modelRoomNum at 0, so the label is cleared in that case too.
        if ((dirtyFlags & 0x9L) != 0) {
            // no room count text when the room number is 0

            if (modelRoomNumInt0) {
                roomNumText = null;
            } else {
                roomNumText = roomNumJavaLangStringEmpty;
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.cancel.setOnClickListener(handleCancelAndroidViewViewOnClickListenerInt0);
            this.endDate.setOnClickListener(handleChooseEndDateAndroidViewViewOnClickListenerInt0);
            this.ok.setOnClickListener(handleConfirmAndroidViewViewOnClickListenerInt0);
            this.roomNum.setOnClickListener(handleChooseRoomNumAndroidViewViewOnClickListenerInt0);
            this.startDate.setOnClickListener(handleChooseBeginDateAndroidViewViewOnClickListenerInt0);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The end date can be picked only while model.checkIn is false; a null model counts as
            // not checked in, so the view stays enabled.
            this.endDate.setEnabled(roomNumBoolean);
            // The adapter compares the new text with the current one before setting it, so an
            // unchanged label does not reset the view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.roomNum, roomNumText);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Null strings, from a missing model, df or date, clear these texts.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.endDate, dfFormatModelEndDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startDate, dfFormatModelBeginDate);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * This is the handler the click is forwarded to; it is replaced on each rebind through
         * setValue.
         */
        private HotelResignRequestHandler value;
        public OnClickListenerImpl setValue(HotelResignRequestHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller install no listener at all, rather
            // than one whose onClick would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // value is non-null whenever this listener is installed, because executeBindings calls
            // setValue only with a non-null handle.
            this.value.cancel(view); 
        }
    }
    /**
     * Follows the same pattern as OnClickListenerImpl but calls another handler method. Having one
     * class per method lets each view keep its own cached listener.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private HotelResignRequestHandler value;
        public OnClickListenerImpl1 setValue(HotelResignRequestHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.chooseRoomNum(view); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private HotelResignRequestHandler value;
        public OnClickListenerImpl2 setValue(HotelResignRequestHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.chooseEndDate(view); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private HotelResignRequestHandler value;
        public OnClickListenerImpl3 setValue(HotelResignRequestHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.confirm(view); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private HotelResignRequestHandler value;
        public OnClickListenerImpl4 setValue(HotelResignRequestHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.chooseBeginDate(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
