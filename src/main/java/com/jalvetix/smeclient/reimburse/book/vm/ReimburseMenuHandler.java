/*
 * Click handlers for the reimbursement menu; the activity is held through a WeakReference. add
 * opens the import dialog for the current employee. save and submit both run
 * ReimburseInfoParamValidator, toast any message and stop if there is one. Otherwise they stamp a
 * status on the param (TEMP for save, CREATE for submit) and call repository.submit().
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.book.ImportMenuDialog;
import com.jalvetix.smeclient.reimburse.book.ReimburseBookRepository;
import com.jalvetix.smeclient.reimburse.book.ReimburseInfoParamValidator;

import java.lang.ref.WeakReference;

public class ReimburseMenuHandler {

    private final ReimburseInfoParam param;
    private final ReimburseBookRepository repository;
    private final WeakReference<BaseActivity> activity;

    public ReimburseMenuHandler(ReimburseInfoParam param, ReimburseBookRepository repository, BaseActivity activity) {
        this.param = param;
        this.repository = repository;
        this.activity = new WeakReference<>(activity);
    }

    public void add(View view) {
        int employeeId = param.getEmployeeId();
        // The claim counts as pre-applied when trip applications are off for the company or the
        // param is an update. The flag is passed on to the import dialog.
        boolean isPreApplied = !SmeCache.getCompany().getCompanyConfig().isOpenTripApply()
                || param.isUpdate();

        // An employee id of 0 stops here, and the import dialog is not opened.
        if (employeeId == 0) {
            activity.get().showToast("");
            return;
        }

        ImportMenuDialog.create(param, isPreApplied)
                .show(activity.get().getSupportFragmentManager(), "");
    }

    public void save(View view) {
        String errorMessage = new ReimburseInfoParamValidator(param).validate();
        if (errorMessage != null) {
            activity.get().showToast(errorMessage);
            return;
        }
        // The status is set on the param before repository.submit() is called. This value is the
        // only difference between save and submit.
        param.setStatus(ReimburseStatus.TEMP);
        repository.submit();
    }

    public void submit(View view) {
        String errorMessage = new ReimburseInfoParamValidator(param).validate();
        if (errorMessage != null) {
            activity.get().showToast(errorMessage);
            return;
        }
        param.setStatus(ReimburseStatus.CREATE);
        repository.submit();
    }
}
