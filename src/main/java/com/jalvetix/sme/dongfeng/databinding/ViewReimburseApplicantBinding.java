/*
 * Declares the typed binding for the applicant view layout. It holds the applicant model and
 * handler variables and the two views with ids, and it offers inflate and bind factories whose
 * result is a subclass that implements the abstract setters.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantModel;

public abstract class ViewReimburseApplicantBinding extends android.databinding.ViewDataBinding {
    /**
     * Stored by the subclass setters; getApplicant and getHandle just return the last values set.
     */
    @Bindable
    protected ReimburseApplicantModel mApplicant;
    @Bindable
    protected ReimburseApplicantHandler mHandle;
    public final android.widget.LinearLayout applicant;
    public final android.widget.RelativeLayout nameHolder;
    /**
     * The subclass passes in the views it found for these ids; localFieldCount is the number of
     * observed fields it tracks.
     */
    protected ViewReimburseApplicantBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout applicant
        , android.widget.RelativeLayout nameHolder
        ) {
        super(bindingComponent, root, localFieldCount);
        this.applicant = applicant;
        this.nameHolder = nameHolder;
    }
    public abstract void setApplicant(ReimburseApplicantModel Applicant);
    public ReimburseApplicantModel getApplicant() {
        return mApplicant;
    }

    public abstract void setHandle(ReimburseApplicantHandler Handle);
    public ReimburseApplicantHandler getHandle() {
        return mHandle;
    }

    /**
     * Uses the default binding component from DataBindingUtil.
     */
    public static ViewReimburseApplicantBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewReimburseApplicantBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates view_reimburse_applicant with root as parent, attaching only when attachToRoot
        // is true, and casts the binding created for it.
        return (ViewReimburseApplicantBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_reimburse_applicant, root, attachToRoot, bindingComponent);
    }
    public static ViewReimburseApplicantBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewReimburseApplicantBinding inflate(android.view.LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent, so the root view is not attached anywhere.
        return (ViewReimburseApplicantBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_reimburse_applicant, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from view_reimburse_applicant, using the default binding
     * component.
     */
    public static ViewReimburseApplicantBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewReimburseApplicantBinding bind(android.view.View view, Object bindingComponent) {
        return (ViewReimburseApplicantBinding)bind(bindingComponent, view, R.layout.view_reimburse_applicant);
    }
}
