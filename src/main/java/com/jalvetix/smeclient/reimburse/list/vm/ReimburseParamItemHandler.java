/*
 * Handles clicks in the reimbursement search form and writes the user's choices into the shared
 * ReimburseParamItem. Confirm hands the wrapped parameters to the callback. The department picker
 * fetches the departments from the server, drops placeholder entries and shows a single-choice
 * list. The date pickers write submit dates as yyyy-MM-dd strings. Each choice calls notifyChange
 * so the bound form refreshes. The activity is held weakly and checked before each use, including
 * inside async callbacks.
 */
package com.jalvetix.smeclient.reimburse.list.vm;

import android.content.DialogInterface;
import android.view.View;

import com.jalvetix.common.response.ApplyDepartmentsResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ReimburseParamItemHandler {

    private final ReimburseParamItem param;
    /**
     * A weak reference keeps a pending server response from holding the activity; each use calls
     * checkContext first and quietly returns if the activity is gone.
     */
    private final WeakReference<BaseActivity> context;
    private final OnReturn<ReimburseListParam> callback;

    public ReimburseParamItemHandler(ReimburseParamItem param, BaseActivity context, OnReturn<ReimburseListParam> callback) {
        this.param = param;
        this.context = new WeakReference<BaseActivity>(context);
        this.callback = callback;
    }

    public void confirm(View v) {
        // Passes the same param object the form edited, not a copy.
        callback.onComplete(param.param);
    }

    private boolean checkContext() {
        return context.get() != null;
    }

    public void chooseBelongDepartment(View v) {
        if (!checkContext())
            return;
        // The loading dialog opened here is dismissed on each outcome of the call: success,
        // failure or exception.
        context.get().showLoadingDialog("正在获取部门信息");
        FlightController.call(false, ClientService.SmeService.APPLY_DEPARTMENTS, new ControllerListener<ApplyDepartmentsResponse>() {
            @Override
            public void succeed(ApplyDepartmentsResponse response) {
                if (!checkContext())
                    return;
                final BaseActivity activity = context.get();
                activity.dismissLoadingDialog();
                // A null department list is treated as empty, which shows a choice dialog with no
                // options.
                List<ApplyDepartmentsResponse.ApplyDepartment> departments = response.getData().dptDataList;
                if (departments == null)
                    departments = new ArrayList<ApplyDepartmentsResponse.ApplyDepartment>();

                // Drop the "blank" placeholder entries
                for (Iterator<ApplyDepartmentsResponse.ApplyDepartment> iterator = departments.iterator(); iterator.hasNext();) {
                    ApplyDepartmentsResponse.ApplyDepartment department = iterator.next();
                    // Entries whose id equals "blank" are removed through the iterator, since
                    // removing from the list inside the loop would throw
                    // ConcurrentModificationException.
                    if ("blank".equals(department.getDptid())) {
                        iterator.remove();
                    }
                }

                // Names are added in the same order as choices, so the index "which" from the
                // dialog maps straight back to its department.
                List<CharSequence> array = new ArrayList<CharSequence>();
                for (ApplyDepartmentsResponse.ApplyDepartment department : departments) {
                    array.add(department.getName());
                }
                final List<ApplyDepartmentsResponse.ApplyDepartment> choices = departments;
                // The dialog has an empty title, and the item at index 0 is checked at first.
                DialogUtils.showSingleChoiceDialog(activity, "", array.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The chosen department is written into the parameters, and notifyChange
                        // then refreshes bound fields such as belongDep.
                        param.param.updateFeeDepartment(choices.get(which));
                        param.notifyChange();
                    }
                }, 0).show();
            }

            @Override
            public void fail(int code, String msg, ApplyDepartmentsResponse response) {
                if (!checkContext())
                    return;
                final BaseActivity activity = context.get();
                activity.dismissLoadingDialog();
                // The failure path and the exception path below both show the same toast.
                activity.showToast("获取部门信息失败");
            }

            @Override
            public void occurException(Exception e) {
                if (!checkContext())
                    return;
                final BaseActivity activity = context.get();
                activity.dismissLoadingDialog();
                activity.showToast("获取部门信息失败");
            }
        }, SmeCache.getLoginUser().getBelongCompanyId());
    }

    public void chooseStartDate(View v) {
        if (!checkContext())
            return;
        DateWidgetDlg.createForExpensesClaim(context.get(), new DateWidgetDlg.DateSelectDone() {
            @Override
            public void dateSelected(Calendar value) {
                String date = DateFormatUtils.format(value, "yyyy-MM-dd");
                // Writes the submit start date straight into the parameters rather than through
                // ReimburseParamItem.setStartDate, then calls notifyChange so the form shows the
                // new date.
                param.param.setSubmitStartDate(date);
                param.notifyChange();
            }
        }, false).show();
    }

    public void chooseEndDate(View v) {
        if (!checkContext())
            return;
        DateWidgetDlg.createForExpensesClaim(context.get(), new DateWidgetDlg.DateSelectDone() {
            @Override
            public void dateSelected(Calendar value) {
                String date = DateFormatUtils.format(value, "yyyy-MM-dd");
                // Works the same way as the start date, but sets the submit end date.
                param.param.setSubmitEndDate(date);
                param.notifyChange();
            }
        }, false).show();
    }

}
