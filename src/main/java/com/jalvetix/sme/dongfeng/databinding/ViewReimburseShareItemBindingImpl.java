/*
 * Fills the five texts of one share item from an observed ShareDetail. setShare and a change
 * notification from the share set bit 0x1, and invalidateAll sets 0x2. executeBindings masks with
 * 0x3, copies and clears these bits under the lock, then reads the five getters and writes each
 * value into its TextView.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.View;

public class ViewReimburseShareItemBindingImpl extends ViewReimburseShareItemBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no includes and no id-only views, so only tagged views are mapped.
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final android.widget.LinearLayout mboundView0;

    public ViewReimburseShareItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the root LinearLayout and 1 to 5 are the bound TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewReimburseShareItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order (dep, feeBelong, partner, percent,
        // total), so partner comes from slot 1 and dep from slot 2; one local field holds the
        // observed share.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags mapBindings used to find these views.
        this.dep.setTag(null);
        this.feeBelong.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.partner.setTag(null);
        this.percent.setTag(null);
        this.total.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit; it falls inside the 0x3 mask, so the next pass
                // rewrites all five texts even if no share was set.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 is accepted and routed to setShare; any other id returns false.
        if (14 == variableId) {
            setShare((com.jalvetix.smeclient.reimburse.book.vm.ShareDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShare(com.jalvetix.smeclient.reimburse.book.vm.ShareDetail Share) {
        // Observing the share in slot 0 replaces any earlier registration, so later notifications
        // come from the new share only.
        updateRegistration(0, Share);
        this.mShare = Share;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShare((com.jalvetix.smeclient.reimburse.book.vm.ShareDetail) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShare(com.jalvetix.smeclient.reimburse.book.vm.ShareDetail Share, int fieldId) {
        // Only field id 0 marks the share dirty; other ids return false and schedule nothing.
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
        // Copying and clearing under the lock lets a setter that runs mid-pass raise a new bit and
        // trigger a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        final com.jalvetix.smeclient.reimburse.book.vm.ShareDetail share = mShare;
        java.lang.String shareSharePercent = null;
        java.lang.String shareEmployeeName = null;
        java.lang.String shareFeeBelongDetail = null;
        java.lang.String shareShareCost = null;
        java.lang.String shareEmployeeDepartment = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null share the five strings stay null and are still written, because the
                // mask check below does not depend on the share.
                if (share != null) {
                    // read share::sharePercent
                    shareSharePercent = share.getSharePercent();
                    // read share::employeeName
                    shareEmployeeName = share.getEmployeeName();
                    // read share::feeBelongDetail
                    shareFeeBelongDetail = share.getFeeBelongDetail();
                    // read share::shareCost
                    shareShareCost = share.getShareCost();
                    // read share::employeeDepartment
                    shareEmployeeDepartment = share.getEmployeeDepartment();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dep, shareEmployeeDepartment);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeBelong, shareFeeBelongDetail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.partner, shareEmployeeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.percent, shareSharePercent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.total, shareShareCost);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
