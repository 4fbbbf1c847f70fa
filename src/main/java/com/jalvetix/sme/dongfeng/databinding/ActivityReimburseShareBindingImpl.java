/*
 * Shows a Share's amounts on a LinearLayout screen and sends clicks on three views to a
 * ShareHandler. setShare and setHandler store their value, set a bit in mDirtyFlags (0x1 for
 * share, 0x2 for handler) and request a rebind. executeBindings later takes and clears those bits
 * under the lock and updates only the views that depend on them. The share is observed through
 * local field slot 0, so a whole-object change notification from it sets 0x1 again and leads to
 * another pass. Listener objects are created once and then pointed at whichever handler was set
 * last.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.Share;
import com.jalvetix.smeclient.reimburse.book.vm.ShareHandler;

public class ActivityReimburseShareBindingImpl extends ActivityReimburseShareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry no binding expression but are still exposed as fields are found by id; each
     * put stores the slot in the bindings array (7 to 11) that the parent constructor reads.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.header, 7);
        sViewsWithIds.put(R.id.scroll_view, 8);
        sViewsWithIds.put(R.id.share_info_list, 9);
        sViewsWithIds.put(R.id.details_title, 10);
        sViewsWithIds.put(R.id.details, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHandlerSubmitShareAndroidViewViewOnClickListener;
    /**
     * These listener fields start null, are created on the first pass that sees a non-null
     * handler, and are reused afterwards with only their handler replaced.
     */
    private OnClickListenerImpl1 mHandlerCreateShareAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandlerCloseShareAndroidViewViewOnClickListener;

    /**
     * mapBindings fills a 12-slot array from the view tree: slots 0 to 6 come from the tagged
     * views and slots 7 to 11 from the ids above.
     */
    public ActivityReimburseShareBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityReimburseShareBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single slot used for share.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags that mapBindings used to locate each bound view.
        this.addShareText.setTag(null);
        this.apportionedText.setTag(null);
        this.closeImage.setTag(null);
        this.confirm.setTag(null);
        this.feeTotalText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.unapportionedText.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view even if no
        // variable has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit. It lies in both the 0x5 share mask and the 0x6
                // handler mask, so this one bit makes both halves of executeBindings run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including one set by a setter whose rebind has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 14 goes to setShare and id 8 to setHandler, the same ids the setters pass to
        // notifyPropertyChanged. Any other id leaves the binding unchanged and returns false, and
        // a value of the wrong type fails with a ClassCastException.
        if (14 == variableId) {
            setShare((Share) variable);
        }
        else if (8 == variableId) {
            setHandler((ShareHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShare(@Nullable Share Share) {
        // Moves observation in slot 0 to the new share so its change notifications reach
        // onFieldChange; the handler gets no such registration.
        updateRegistration(0, Share);
        this.mShare = Share;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setHandler(@Nullable ShareHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so every other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeShare((Share) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShare(Share ShareObj, int fieldId) {
        // Only fieldId 0, the id a whole-object change is reported with, marks share dirty; a
        // notification naming one property returns false and causes no rebind.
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
        // Reading and clearing in one locked step means a setter that runs during this pass sets
        // its bit for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sharedShare = null;
        com.jalvetix.smeclient.reimburse.book.vm.Share share = mShare;
        com.jalvetix.smeclient.reimburse.book.vm.ShareHandler handler = mHandler;
        java.lang.String unsharedShare = null;
        java.lang.String feeTotalShare = null;
        int confirmEditableViewVISIBLEViewGONE = 0;
        boolean shareEditable = false;
        int addShareEditableViewVISIBLEViewGONE = 0;
        boolean shareEditableForAddShare = false;
        android.view.View.OnClickListener handlerSubmitShareAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerCreateShareAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerCloseShareAndroidViewViewOnClickListener = null;

        // 0x5 matches the share bit 0x1 or the invalidate-all bit 0x4. For example, after
        // setHandler alone the flags are 0x2, this test fails, and the texts and visibilities keep
        // their previous values.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null share the three texts stay null and editable stays false, so the
                // confirm button and the add-share text are both set to GONE.
                if (share != null) {
                    // read share.shared
                    sharedShare = share.getShared();
                    // read share.unShared
                    unsharedShare = share.getUnShared();
                    // read share.editable, for the confirm button
                    shareEditable = share.editable();
                    // read share.editable, for the add share text
                    shareEditableForAddShare = share.editable();
                    // read share.totalCost
                    feeTotalShare = share.getTotalCost();
                }
            if ((dirtyFlags & 0x5L) != 0) {
                if (shareEditable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            if ((dirtyFlags & 0x5L) != 0) {
                if (shareEditableForAddShare) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read (share.editable) ? (View.VISIBLE):(View.GONE)
                confirmEditableViewVISIBLEViewGONE = ((shareEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (share.editable) ? (View.VISIBLE):(View.GONE)
                addShareEditableViewVISIBLEViewGONE = ((shareEditableForAddShare) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x6 matches the handler bit 0x2 or the invalidate-all bit 0x4.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null handler all three listeners stay null and are installed as null
                // below, so the three views lose their click handling.
                if (handler != null) {
                    // read handler::submitShare
                    handlerSubmitShareAndroidViewViewOnClickListener = (((mHandlerSubmitShareAndroidViewViewOnClickListener == null) ? (mHandlerSubmitShareAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerSubmitShareAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::createShare
                    handlerCreateShareAndroidViewViewOnClickListener = (((mHandlerCreateShareAndroidViewViewOnClickListener == null) ? (mHandlerCreateShareAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerCreateShareAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::closeShare
                    handlerCloseShareAndroidViewViewOnClickListener = (((mHandlerCloseShareAndroidViewViewOnClickListener == null) ? (mHandlerCloseShareAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlerCloseShareAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // Listeners are replaced only when the handler part is dirty; a change to share alone
        // leaves them as they are.
        if ((dirtyFlags & 0x6L) != 0) {

            this.addShareText.setOnClickListener(handlerCreateShareAndroidViewViewOnClickListener);
            this.closeImage.setOnClickListener(handlerCloseShareAndroidViewViewOnClickListener);
            this.confirm.setOnClickListener(handlerSubmitShareAndroidViewViewOnClickListener);
        }
        // Example: setting an editable share alone gives flags 0x1, so this block shows the
        // confirm button and the add-share text and writes the three amounts, while the listener
        // block above is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

            this.addShareText.setVisibility(addShareEditableViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.apportionedText, sharedShare);
            this.confirm.setVisibility(confirmEditableViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeTotalText, feeTotalShare);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.unapportionedText, unsharedShare);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ShareHandler value;
        /**
         * Returns null for a null handler, so the caller installs no listener; otherwise it
         * returns this so the call can be used inline.
         */
        public OnClickListenerImpl setValue(ShareHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Runs for clicks on confirm and passes the clicked view to the handler's submitShare.
            this.value.submitShare(view); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ShareHandler value;
        public OnClickListenerImpl1 setValue(ShareHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Runs for clicks on the add-share text and passes the view to createShare.
            this.value.createShare(view); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ShareHandler value;
        public OnClickListenerImpl2 setValue(ShareHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Runs for clicks on the close image and passes the view to closeShare.
            this.value.closeShare(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
