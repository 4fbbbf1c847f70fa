/*
 * Shows a title-less dialog holding the reimbursement search form. The form's model wraps the
 * result of param.clone() rather than the caller's object. When the form's handler reports a
 * result, the dialog dismisses itself and then passes the edited parameters to the caller's
 * callback.
 */
package com.jalvetix.smeclient.reimburse.list;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.sme.dongfeng.databinding.ExpensesClaimSearchDialogBinding;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem;
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItemHandler;

public class ReimburseListSearchDialog extends Dialog {
    
    public ReimburseListSearchDialog(Context context, ReimburseListParam param, final OnReturn<ReimburseListParam> callback) {
        super(context);
        // The window feature is requested before any content is added, which Android requires;
        // addContentView comes last in this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExpensesClaimSearchDialogBinding view = ExpensesClaimSearchDialogBinding.inflate(LayoutInflater.from(context));
        view.setModel(new ReimburseParamItem(param.clone()));
        // The handler takes a BaseActivity, so the context passed in must be one, or this cast
        // throws ClassCastException.
        view.setHandle(new ReimburseParamItemHandler(view.getModel(), (BaseActivity) context, new OnReturn<ReimburseListParam>() {
            @Override
            public void onComplete(ReimburseListParam result) {
                // Closes the dialog before handing the result on, so the callback runs with the
                // form already gone.
                dismiss();
                callback.onComplete(result);
            }
        }));
        addContentView(view.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
