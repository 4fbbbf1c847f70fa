/*
 * Abstract view binding for the reimbursement detail action bar layout. It holds one
 * ConstraintLayout container, seven buttons, a bindable ReimburseDetailAction model and a Handler
 * for clicks. Callers get an instance from the static inflate or bind factories, which pass the
 * layout resource to the data binding library; the library returns the concrete subclass, where
 * setModel and setHandle are implemented. The getters only return the last values stored in mModel
 * and mHandle, and these are null until the setters run.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction;

public abstract class ActivityReimburseDetailActionBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout action;
    @NonNull
    public final Button agreeButton;
    @NonNull
    public final Button editButton;
    @NonNull
    public final Button lockButton;
    @NonNull
    public final Button payButton;
    @NonNull
    public final Button rejectButton;
    @NonNull
    public final Button remarkButton;
    @NonNull
    public final Button revertButton;
    /**
     * Observable model the concrete subclass reads to decide which buttons are shown; null until
     * setModel is called.
     */
    @Bindable
    protected ReimburseDetailAction mModel;
    /**
     * Receives the button clicks; while it is null the concrete subclass leaves every button
     * without a click listener.
     */
    @Bindable
    protected ReimburseDetailAction.Handler mHandle;

    /**
     * The arguments must arrive in field order, because the subclass passes the views by position;
     * _localFieldCount is the number of observable slots the subclass will register.
     */
    protected ActivityReimburseDetailActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout action, Button agreeButton, Button editButton, Button lockButton, Button payButton,
            Button rejectButton, Button remarkButton, Button revertButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.action = action;
        this.agreeButton = agreeButton;
        this.editButton = editButton;
        this.lockButton = lockButton;
        this.payButton = payButton;
        this.rejectButton = rejectButton;
        this.remarkButton = remarkButton;
        this.revertButton = revertButton;
    }

    /**
     * Implemented by the concrete subclass, which stores the value and schedules a rebind; accepts
     * null.
     */
    public abstract void setModel(@Nullable ReimburseDetailAction model);

    @Nullable
    public ReimburseDetailAction getModel() {
        return mModel;
    }

    public abstract void setHandle(@Nullable ReimburseDetailAction.Handler handle);

    @Nullable
    public ReimburseDetailAction.Handler getHandle() {
        return mHandle;
    }

    /**
     * Shorthand for the four-argument form, using the default binding component.
     */
    @NonNull
    public static ActivityReimburseDetailActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates this layout and returns its binding; with attachToRoot false, root only supplies
     * layout parameters and the view is not added to it.
     */
    @NonNull
    @Deprecated
    public static ActivityReimburseDetailActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityReimburseDetailActionBinding>inflateInternal(inflater, R.layout.activity_reimburse_detail_action, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityReimburseDetailActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityReimburseDetailActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // A null parent with attach set to false means the root view comes back detached, with no
        // layout parameters from a parent.
        return ViewDataBinding.<ActivityReimburseDetailActionBinding>inflateInternal(inflater, R.layout.activity_reimburse_detail_action, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static ActivityReimburseDetailActionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityReimburseDetailActionBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (ActivityReimburseDetailActionBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_reimburse_detail_action);
    }
}
