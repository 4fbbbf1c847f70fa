/*
 * Concrete binding that writes a HotelRoomItem, a SimpleDateFormat and a HotelRoomItemHandler into
 * the room item layout. Each setter stores its value, ORs one bit into mDirtyFlags (model 0x1,
 * handler 0x2, format 0x4) and requests a rebind. invalidateAll sets 0x8 to force a full refresh.
 * executeBindings later takes and clears the flags under the object's lock and rewrites only the
 * views whose inputs changed. The leave button's click listener is one reused OnClickListenerImpl
 * that forwards clicks to the handler's leaveRoom.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.hotel.domain.HotelRoomItem;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.order.vm.HotelRoomItemHandler;
import com.jalvetix.util.PriceDiscountFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings({"unchecked","deprecation"})
public class HotelOrderDetailRoomItemBindingImpl extends HotelOrderDetailRoomItemBinding {

    // There are no included layouts. sViewsWithIds gives the five barrier views, which have ids
    // but no binding expressions, slots 8 to 12 so mapBindings can place them after the tagged
    // views in slots 0 to 7.
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_begin_date, 8);
        sViewsWithIds.put(R.id.barrier_end_date, 9);
        sViewsWithIds.put(R.id.barrier_guest, 10);
        sViewsWithIds.put(R.id.barrier_room_num, 11);
        sViewsWithIds.put(R.id.barrier_nightly_price, 12);
    }
    // views
    private final ConstraintLayout mboundView0;
    // The status text view sits in slot 7 and has no public field; only executeBindings writes to
    // it.
    private final TextView mboundView7;
    // variables
    private OnClickListenerImpl mHandleLeaveRoomAndroidViewViewOnClickListener;

    public HotelOrderDetailRoomItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 is the size of the bindings array, slots 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    // The slot order is not the field order: barrierNightlyPrice is slot 12 and barrierRoomNum is
    // slot 11, matching the put calls in the static block.
    private HotelOrderDetailRoomItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (Button) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        // The bound views' tags are cleared once mapBindings has found them, so the tags no longer
        // hold their layout values.
        this.beginDate.setTag(null);
        this.endDate.setTag(null);
        this.guest.setTag(null);
        this.leave.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.nightlyPrice.setTag(null);
        this.roomNum.setTag(null);
        // Links the root view to this binding, so a later bind call on the same view can find it
        // again.
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first executeBindings can fill all
        // views even if no setter is ever called.
        invalidateAll();
    }

    // Replaces rather than ORs the flags with 0x8. Every mask tested in executeBindings (0xd, 0x9,
    // 0xa) contains 0x8, so the next pass rewrites every view.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    // True from any setter or invalidateAll until the next executeBindings clears the flags.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Maps a numeric variable id to its typed setter: 11 is the model, 7 the handle and 6 the date
    // format. Any other id is ignored and reported with false. A value of the wrong type fails at
    // the cast with ClassCastException.
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setModel((HotelRoomItem) variable);
        }
        else if (7 == variableId) {
            setHandle((HotelRoomItemHandler) variable);
        }
        else if (6 == variableId) {
            setDf((SimpleDateFormat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // notifyPropertyChanged uses id 11, the same id setVariable accepts for the model, so
    // observers and setVariable agree on which property changed.
    @Override
    public void setModel(HotelRoomItem Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setHandle(HotelRoomItemHandler Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setDf(SimpleDateFormat Df) {
        this.mDf = Df;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    // The local field count is 0, so no observable fields are tracked and a field change never
    // triggers a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the flags and clearing them under one lock means a setter running during this
        // pass sets bits for the next pass, and no change is lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String ModelGuest = null;
        String ModelStatus = null;
        String ModelRoomNumText = null;
        String ModelNightlyPriceText = null;
        String DfFormatBeginDate = null;
        String DfFormatEndDate = null;
        int ModelEnableVisibility = 0;
        int ModelStatusShownVisibility = 0;
        OnClickListenerImpl HandleLeaveRoomListener = null;
        // The variables are read into locals once, so the whole pass works from one consistent set
        // even if a setter runs meanwhile.
        HotelRoomItem Model = mModel;
        HotelRoomItemHandler Handle = mHandle;
        SimpleDateFormat Df = mDf;

        // 0xd covers a model change, a format change or a full refresh; the date texts depend on
        // both the model and the format.
        if ((dirtyFlags & 0xdL) != 0) {
            // 0x9 covers a model change or a full refresh; every other text and visibility depends
            // on the model alone.
            if ((dirtyFlags & 0x9L) != 0) {
                boolean ModelEnable = false;
                boolean ModelStatusShown = false;
                double ModelNightlyPrice = 0d;
                int ModelRoomNum = 0;

                // With a null model the defaults stay in place: both visibilities become GONE,
                // guest and status text are null, and the room text becomes "0 " followed by the
                // R.string.jian string.
                if (Model != null) {
                    // read Model.enable
                    ModelEnable = Model.enable();
                    // read Model.statusShown
                    ModelStatusShown = Model.statusShown();
                    // read Model.nightlyPrice
                    ModelNightlyPrice = Model.getNightlyPrice();
                    // read Model.status
                    ModelStatus = Model.getStatus();
                    // read Model.roomNum
                    ModelRoomNum = Model.getRoomNum();
                    // read Model.guest
                    ModelGuest = Model.getGuest();
                }
                // The 0x80/0x40 and 0x20/0x10 bits record which branch each visibility choice
                // took. They are set only on the local copy, and nothing later in this method
                // reads them.
                if ((dirtyFlags & 0x9L) != 0) {
                    if (ModelEnable) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (ModelStatusShown) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read Model.enable ? View.VISIBLE : View.GONE
                ModelEnableVisibility = ModelEnable ? View.VISIBLE : View.GONE;
                // read Model.statusShown ? View.VISIBLE : View.GONE
                ModelStatusShownVisibility = ModelStatusShown ? View.VISIBLE : View.GONE;
                // read (Model.roomNum + " ") + (@string/jian)
                ModelRoomNumText = ModelRoomNum + " " + this.roomNum.getResources().getString(R.string.jian);
                // read (@string/yuan) + PriceDiscountFormat.getPrice(Model.nightlyPrice) + "/" + (@string/jian_ye)
                ModelNightlyPriceText = this.nightlyPrice.getResources().getString(R.string.yuan) + PriceDiscountFormat.getPrice(ModelNightlyPrice) + "/" + this.nightlyPrice.getResources().getString(R.string.jian_ye);
            }

            // The dates are read outside the 0x9 block because a format-only change (0x4) skips
            // that block but still has to reformat both dates.
            Date ModelBeginDate = null;
            Date ModelEndDate = null;
            if (Model != null) {
                // read Model.beginDate
                ModelBeginDate = Model.getBeginDate();
                // read Model.endDate
                ModelEndDate = Model.getEndDate();
            }
            // With no format set, both date texts stay null and the date views are written with
            // null.
            if (Df != null) {
                // read Df.format(Model.beginDate)
                DfFormatBeginDate = Df.format(ModelBeginDate);
                // read Df.format(Model.endDate)
                DfFormatEndDate = Df.format(ModelEndDate);
            }
        }
        // 0xa covers a handler change or a full refresh.
        if ((dirtyFlags & 0xaL) != 0) {
            if (Handle != null) {
                // read Handle::leaveRoom
                if (mHandleLeaveRoomAndroidViewViewOnClickListener == null) {
                    mHandleLeaveRoomAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // Inside this branch the handler is non-null, so setValue returns the cached
                // listener itself. With a null handler the listener variable stays null.
                HandleLeaveRoomListener = mHandleLeaveRoomAndroidViewViewOnClickListener.setValue(Handle);
            }
        }

        // The views are written only after every value is computed, and each group is gated by the
        // same mask as its inputs.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.beginDate, DfFormatBeginDate);
            TextViewBindingAdapter.setText(this.endDate, DfFormatEndDate);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.guest, ModelGuest);
            this.leave.setVisibility(ModelEnableVisibility);
            TextViewBindingAdapter.setText(this.mboundView7, ModelStatus);
            this.mboundView7.setVisibility(ModelStatusShownVisibility);
            TextViewBindingAdapter.setText(this.nightlyPrice, ModelNightlyPriceText);
            TextViewBindingAdapter.setText(this.roomNum, ModelRoomNumText);
        }
        // A null listener here removes any click listener that an earlier handler installed.
        if ((dirtyFlags & 0xaL) != 0) {
            this.leave.setOnClickListener(HandleLeaveRoomListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private HotelRoomItemHandler value;
        public OnClickListenerImpl setValue(HotelRoomItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            value.leaveRoom(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): Handle
        flag 2 (0x4L): Df
        flag 3 (0x8L): null
        flag 4 (0x10L): Model.statusShown ? View.VISIBLE : View.GONE
        flag 5 (0x20L): Model.statusShown ? View.VISIBLE : View.GONE
        flag 6 (0x40L): Model.enable ? View.VISIBLE : View.GONE
        flag 7 (0x80L): Model.enable ? View.VISIBLE : View.GONE
    flag mapping end*/
}
