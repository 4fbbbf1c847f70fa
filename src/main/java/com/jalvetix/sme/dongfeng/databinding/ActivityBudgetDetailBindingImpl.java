/*
 * Fills a budget detail screen from a BudgetDetail model. It shows the centre name, manager,
 * mobile and threshold, plus four current and four full budget amounts; each amount is read as a
 * Double, unboxed to a double (null becomes 0) and turned into text by
 * PriceDiscountFormat.getPrice. setModel and invalidateAll only raise dirty bits and ask for a
 * rebind, and executeBindings later takes those bits and, if any is set, reads every value and
 * pushes it to the views. The add view's visibility and click handler follow model.editable(), and
 * the click goes to model.editBudgetCenter. Changes made inside the model are not observed, so the
 * screen updates only when setModel or invalidateAll is called again.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityBudgetDetailBindingImpl extends ActivityBudgetDetailBinding {

    /**
     * No included layouts, so mapBindings has no include slots to fill.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no bound expression to slots 14 to 30 of the bindings array. Slots 0
     * to 13 hold the root and the views tagged for binding, which together make up the 31 slots
     * requested from mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.base_info_rect, 14);
        sViewsWithIds.put(R.id.barrier_name, 15);
        sViewsWithIds.put(R.id.barrier_manager, 16);
        sViewsWithIds.put(R.id.barrier_mobile, 17);
        sViewsWithIds.put(R.id.barrier_threshold, 18);
        sViewsWithIds.put(R.id.title_current_budget, 19);
        sViewsWithIds.put(R.id.current_budget_rect, 20);
        sViewsWithIds.put(R.id.barrier_current_total_budget, 21);
        sViewsWithIds.put(R.id.barrier_current_remain_budget, 22);
        sViewsWithIds.put(R.id.barrier_current_used_budget, 23);
        sViewsWithIds.put(R.id.barrier_current_other_used_budget, 24);
        sViewsWithIds.put(R.id.title_full_budget, 25);
        sViewsWithIds.put(R.id.full_budget_rect, 26);
        sViewsWithIds.put(R.id.barrier_full_total_budget, 27);
        sViewsWithIds.put(R.id.barrier_full_remain_budget, 28);
        sViewsWithIds.put(R.id.barrier_full_used_budget, 29);
        sViewsWithIds.put(R.id.barrier_full_other_used_budget, 30);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bound text views at slots 2, 3 and 4 that the base class does not expose, so only
     * executeBindings writes to them.
     */
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    // listeners
    private OnClickListenerImpl mModelEditBudgetCenterAndroidViewViewOnClickListener;

    /**
     * Entry point used when the layout is inflated: mapBindings walks root and collects the 31
     * views into an array, which the private constructor then hands to the base class.
     */
    public ActivityBudgetDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 as the local field count because no observable fields are registered. Every array
     * index here must match the slot numbers in sViewsWithIds and the layout's binding tags, or
     * the casts below fail.
     */
    private ActivityBudgetDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[26]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[25]
            );
        // Clears the tags that mapBindings used to find these views; the references must already
        // be stored by super for these calls to work.
        this.add.setTag(null);
        this.currentOtherUsedBudget.setTag(null);
        this.currentRemainBudget.setTag(null);
        this.currentTotalBudget.setTag(null);
        this.currentUsedBudget.setTag(null);
        this.fullOtherUserBudget.setTag(null);
        this.fullRemainBudget.setTag(null);
        this.fullTotalBudget.setTag(null);
        this.fullUsedBudget.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.name.setTag(null);
        // setRootTag lets root be mapped back to this binding. invalidateAll then replaces the
        // all-ones initial flags with 0x2 and schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags: 0x2 alone is enough, because executeBindings treats
     * any bit in 0x3 as a reason to refresh everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from a setModel or invalidateAll until the next executeBindings clears the flags. The
     * flags are read under the lock so that writes from other threads are seen.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 11 is the variable id this binding uses for its model, the same id setModel reports
     * through notifyPropertyChanged. Any other id returns false and leaves the binding untouched.
     * A non-null value for id 11 that is not a BudgetDetail throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setModel((com.jalvetix.smeclient.budget.vm.BudgetDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before raising bit 0x1, so the rebind it requests sees the new value. A
     * null model is accepted: it clears the name, manager and mobile, shows getPrice(0) in the
     * amount and threshold fields, and hides add.
     */
    @Override
    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetDetail Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Always false: no model fields are observed, so no field change can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Reads all model values into locals first and writes the views afterwards; when neither 0x1
     * nor 0x2 is set, nothing is touched. With a null model every getter is skipped and each
     * Double stays null. safeUnbox turns it into 0, add gets GONE with no click handler, and the
     * text views get the values described for setModel.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setModel that lands during the
        // bind sets a fresh bit for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelEditable = false;
        java.lang.Double modelCurrentUsedBudget = null;
        java.lang.String modelCurrentUsedBudgetF = null;
        java.lang.Double modelCurrentRemainBudget = null;
        // Reads mModel once, so every value below comes from the same model even if setModel runs
        // meanwhile.
        com.jalvetix.smeclient.budget.vm.BudgetDetail model = mModel;
        double stringBindingModelCurrentUsedBudgetF = 0;
        java.lang.String modelCurrentRemainBudgetF = null;
        double stringBindingModelCurrentRemainBudgetF = 0;
        java.lang.Double modelThreshold = null;
        java.lang.String modelThresholdF = null;
        double stringBindingModelThresholdF = 0;
        java.lang.Double modelCurrentTotalBudget = null;
        java.lang.String modelCurrentTotalBudgetF = null;
        java.lang.String modelCenterName = null;
        OnClickListenerImpl modelEditBudgetCenterAndroidViewView = null;
        int modelEditableViewGONEViewVISIBLE = 0;
        double stringBindingModelCurrentTotalBudgetF = 0;
        java.lang.String modelManagerMobile = null;
        java.lang.Double modelFullRemainBudget = null;
        java.lang.String modelFullRemainBudgetF = null;
        double stringBindingModelFullRemainBudgetF = 0;
        java.lang.Double modelFullOtherUsedBudget = null;
        java.lang.String modelFullOtherUsedBudgetF = null;
        double stringBindingModelFullOtherUsedBudgetF = 0;
        java.lang.Double modelCurrentOtherUsedBudget = null;
        java.lang.String modelCurrentOtherUsedBudgetF = null;
        double stringBindingModelCurrentOtherUsedBudgetF = 0;
        java.lang.Double modelFullTotalBudget = null;
        java.lang.String modelFullTotalBudgetF = null;
        java.lang.String modelCenterManager = null;
        double stringBindingModelFullTotalBudgetF = 0;
        java.lang.Double modelFullUsedBudget = null;
        java.lang.String modelFullUsedBudgetF = null;
        double stringBindingModelFullUsedBudgetF = 0;

        // 0x3 covers both the model bit and the invalidate-all bit, so either one causes a full
        // read.
        if ((dirtyFlags & 0x3L) != 0) {



                // Getters run only for a non-null model. The click listener is created on first
                // use, kept in the field and pointed at the current model on each pass.
                if (model != null) {
                    // read model.editable()
                    modelEditable = model.editable();
                    // read model.currentUsedBudget
                    modelCurrentUsedBudget = model.getCurrentUsedBudget();
                    // read model.currentRemainBudget
                    modelCurrentRemainBudget = model.getCurrentRemainBudget();
                    // read model.threshold
                    modelThreshold = model.getThreshold();
                    // read model.currentTotalBudget
                    modelCurrentTotalBudget = model.getCurrentTotalBudget();
                    // read model.centerName
                    modelCenterName = model.getCenterName();
                    // read model::editBudgetCenter(android.view.View)
                    modelEditBudgetCenterAndroidViewView = (((mModelEditBudgetCenterAndroidViewViewOnClickListener == null) ? (mModelEditBudgetCenterAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelEditBudgetCenterAndroidViewViewOnClickListener).setValue(model));
                    // read model.managerMobile
                    modelManagerMobile = model.getManagerMobile();
                    // read model.fullRemainBudget
                    modelFullRemainBudget = model.getFullRemainBudget();
                    // read model.fullOtherUsedBudget
                    modelFullOtherUsedBudget = model.getFullOtherUsedBudget();
                    // read model.currentOtherUsedBudget
                    modelCurrentOtherUsedBudget = model.getCurrentOtherUsedBudget();
                    // read model.fullTotalBudget
                    modelFullTotalBudget = model.getFullTotalBudget();
                    // read model.centerManager
                    modelCenterManager = model.getCenterManager();
                    // read model.fullUsedBudget
                    modelFullUsedBudget = model.getFullUsedBudget();
                }
            // Records the branch taken for editable() in bit 0x8 (true) or 0x4 (false); the view
            // writes further down test only the 0x3 bits.
            if((dirtyFlags & 0x3L) != 0) {
                if(modelEditable) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read safeUnbox(model.currentUsedBudget)
                stringBindingModelCurrentUsedBudgetF = android.databinding.ViewDataBinding.safeUnbox(modelCurrentUsedBudget);
                // read com.jalvetix.util.PriceDiscountFormat.getPrice(safeUnbox(model.currentUsedBudget))
                modelCurrentUsedBudgetF = com.jalvetix.util.PriceDiscountFormat.getPrice(stringBindingModelCurrentUsedBudgetF);
                // read safeUnbox(model.currentRemainBudget)
                stringBindingModelCurrentRemainBudgetF = android.databinding.ViewDataBinding.safeUnbox(modelCurrentRemainBudget);
                // read com.jalvetix.util.PriceDiscountFormat.getPrice(safeUnbox(model.currentRemainBudget))
                modelCurrentRemainBudgetF = com.jalvetix.util.PriceDiscountFormat.getPrice(stringBindingModelCurrentRemainBudgetF);
                // read safeUnbox(model.threshold)
                stringBindingModelThresholdF = android.databinding.ViewDataBinding.safeUnbox(modelThreshold);
                // read com.jalvetix.util.PriceDiscountFormat.getPrice(safeUnbox(model.threshold))
                modelThresholdF = com.jalvetix.util.PriceDiscountFormat.getPrice(stringBindingModelThresholdF);
                // read safeUnbox(model.currentTotalBudget)
                stringBindingModelCurrentTotalBudgetF = android.databinding.ViewDataBinding.safeUnbox(modelCurrentTotalBudget);
                // read com.jalvetix.util.PriceDiscountFormat.getPrice(safeUnbox(model.currentTotalBudget))
                modelCurrentTotalBudgetF = com.jalvetix.util.PriceDiscountFormat.getPrice(stringBindingModelCurrentTotalBudgetF);
                // read safeUnbox(model.fullRemainBudget)
                stringBindingModelFullRemainBudgetF = android.databinding.ViewDataBinding.safeUnbox(modelFullRemainBudget);
                // read com.jalvetix.util.PriceDiscountFormat.getPrice(safeUnbox(model.fullRemainBudget))
                modelFullRemainBudgetF = com.jalvetix.util.PriceDiscountFormat.getPrice(stringBindingModelFullRemainBudgetF);
                // read safeUnbox(model.fullOtherUsedBudget)
                stringBindingModelFullOtherUsedBudgetF = android.databinding.ViewDataBinding.safeUnbox(modelFullOtherUsedBudget);
                // read com.jalvetix.util.PriceDiscountFormat.getPrice(safeUnbox(model.fullOtherUsedBudget))
                modelFullOtherUsedBudgetF = com.jalvetix.util.PriceDiscountFormat.getPrice(stringBindingModelFullOtherUsedBudgetF);
                // read safeUnbox(model.currentOtherUsedBudget)
                stringBindingModelCurrentOtherUsedBudgetF = android.databinding.ViewDataBinding.safeUnbox(modelCurrentOtherUsedBudget);
                // read com.jalvetix.util.PriceDiscountFormat.getPrice(safeUnbox(model.currentOtherUsedBudget))
                modelCurrentOtherUsedBudgetF = com.jalvetix.util.PriceDiscountFormat.getPrice(stringBindingModelCurrentOtherUsedBudgetF);
                // read safeUnbox(model.fullTotalBudget)
                stringBindingModelFullTotalBudgetF = android.databinding.ViewDataBinding.safeUnbox(modelFullTotalBudget);
                // read com.jalvetix.util.PriceDiscountFormat.getPrice(safeUnbox(model.fullTotalBudget))
                modelFullTotalBudgetF = com.jalvetix.util.PriceDiscountFormat.getPrice(stringBindingModelFullTotalBudgetF);
                // read safeUnbox(model.fullUsedBudget)
                stringBindingModelFullUsedBudgetF = android.databinding.ViewDataBinding.safeUnbox(modelFullUsedBudget);
                // read com.jalvetix.util.PriceDiscountFormat.getPrice(safeUnbox(model.fullUsedBudget))
                modelFullUsedBudgetF = com.jalvetix.util.PriceDiscountFormat.getPrice(stringBindingModelFullUsedBudgetF);

                // read editable ? View.VISIBLE : View.GONE
                modelEditableViewGONEViewVISIBLE = ((modelEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // For a non-null model add always gets a listener that calls model.editBudgetCenter
            // with the clicked view. Its visibility is VISIBLE when editable() is true and GONE
            // otherwise.
            this.add.setOnClickListener(modelEditBudgetCenterAndroidViewView);
            this.add.setVisibility(modelEditableViewGONEViewVISIBLE);
            // Each current and full amount view gets the getPrice text of its matching model
            // field; a null amount shows as getPrice(0), not as empty text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.currentOtherUsedBudget, modelCurrentOtherUsedBudgetF);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.currentRemainBudget, modelCurrentRemainBudgetF);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.currentTotalBudget, modelCurrentTotalBudgetF);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.currentUsedBudget, modelCurrentUsedBudgetF);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fullOtherUserBudget, modelFullOtherUsedBudgetF);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fullRemainBudget, modelFullRemainBudgetF);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fullTotalBudget, modelFullTotalBudgetF);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fullUsedBudget, modelFullUsedBudgetF);
            // The centre manager, manager mobile and getPrice text of the threshold go to slots 2,
            // 3 and 4; the name view gets the centre name without formatting.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelCenterManager);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelManagerMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelThresholdF);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, modelCenterName);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.budget.vm.BudgetDetail value;
        /**
         * Returns null for a null model, so the view gets no click handler. Otherwise it returns
         * this, which lets one instance be reused across rebinds.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetDetail value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the click, with the clicked view, to the model passed in the last setValue
         * call.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.editBudgetCenter(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): model.editable() ? View.VISIBLE : View.GONE
        flag 3 (0x8L): model.editable() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
