/*
 * Declares the four text views and the model field for one operation-log row, plus static ways to
 * get such a binding. inflate builds the row from R.layout.apply_log_item, and bind attaches to a
 * view already inflated from that layout. The views are handed in by a subclass constructor and
 * never change. The OperationLogDTO is held in mModel and written only through the abstract
 * setModel.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.reimburse.domain.OperationLogDTO;
import com.jalvetix.sme.dongfeng.R;

public abstract class ApplyLogItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView applyLogDate;
    @NonNull
    public final TextView applyLogDetail;
    @NonNull
    public final TextView applyLogName;
    @NonNull
    public final TextView operator;
    /**
     * Read back by getModel; the subclass setter writes it here before it schedules a rebind.
     */
    @Bindable
    protected OperationLogDTO mModel;

    protected ApplyLogItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView applyLogDate
        , TextView applyLogDetail
        , TextView applyLogName
        , TextView operator
    ) {
        // _localFieldCount is the number of observable slots the parent keeps for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.applyLogDate = applyLogDate;
        this.applyLogDetail = applyLogDetail;
        this.applyLogName = applyLogName;
        this.operator = operator;
    }
    /**
     * Implementations store the model and schedule a rebind, so the views change later, not during
     * this call.
     */
    public abstract void setModel(@Nullable OperationLogDTO Model);
    @Nullable
    public OperationLogDTO getModel() {
        return mModel;
    }

    @NonNull
    public static ApplyLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the overloads that take a component are marked
        // deprecated.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ApplyLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ApplyLogItemBinding>inflateInternal(inflater, R.layout.apply_log_item, root, attachToRoot, component);
    }
    @NonNull
    public static ApplyLogItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ApplyLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root to a
        // container itself.
        return ViewDataBinding.<ApplyLogItemBinding>inflateInternal(inflater, R.layout.apply_log_item, null, false, component);
    }

    public static ApplyLogItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ApplyLogItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (ApplyLogItemBinding)bind(component, view, R.layout.apply_log_item);
    }
}
